// Stand-in for the Google Places SDK (com.google.android.libraries.places), which no registry here serves: a place's address parts.
package com.google.android.libraries.places.api.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The parts of a place's address, in the order given. */
public final class AddressComponents {
    private final List<AddressComponent> components;

    public AddressComponents(List<AddressComponent> components) {
        this.components = Collections.unmodifiableList(new ArrayList<>(components));
    }

    public List<AddressComponent> asList() { return components; }

    @Override
    public String toString() { return components.toString(); }
}
