// Stand-in for the Google Places SDK (com.google.android.libraries.places), which no registry here serves: a place's values.
package com.google.android.libraries.places.api.model;

import com.google.android.gms.maps.model.LatLng;

/** A chosen place. Every getter returns null when that value was not supplied. */
public final class Place {
    /** The values a caller can ask the place search for. */
    public enum Field { ID, NAME, LAT_LNG, ADDRESS, ADDRESS_COMPONENTS }

    private final String id;
    private final String name;
    private final String address;
    private final LatLng latLng;
    private final AddressComponents addressComponents;

    public Place(String id, String name, String address, LatLng latLng, AddressComponents addressComponents) {
        this.id = id;
        this.name = name;
        this.address = address;
        this.latLng = latLng;
        this.addressComponents = addressComponents;
    }

    public String getId() { return id; }

    public String getName() { return name; }

    public String getAddress() { return address; }

    public LatLng getLatLng() { return latLng; }

    public AddressComponents getAddressComponents() { return addressComponents; }

    @Override
    public String toString() {
        return "Place{id=" + id + ", name=" + name + ", address=" + address + ", latLng=" + latLng
                + ", addressComponents=" + addressComponents + "}";
    }
}
