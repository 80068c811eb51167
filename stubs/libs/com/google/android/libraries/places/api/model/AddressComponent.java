// Stand-in for the Google Places SDK (com.google.android.libraries.places), which no registry here serves: one address part.
package com.google.android.libraries.places.api.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** One part of an address, e.g. name "Punjab" with types ["administrative_area_level_1", "political"]. */
public final class AddressComponent {
    private final String name;
    private final List<String> types;

    public AddressComponent(String name, List<String> types) {
        this.name = name;
        this.types = Collections.unmodifiableList(new ArrayList<>(types));
    }

    public String getName() { return name; }

    public List<String> getTypes() { return types; }

    @Override
    public String toString() { return "AddressComponent{name=" + name + ", types=" + types + "}"; }
}
