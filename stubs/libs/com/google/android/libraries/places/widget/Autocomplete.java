// Stand-in for the Google Places SDK (com.google.android.libraries.places), which no registry here serves: place-search request and result intents.
package com.google.android.libraries.places.widget;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.libraries.places.api.model.AddressComponent;
import com.google.android.libraries.places.api.model.AddressComponents;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.widget.model.AutocompleteActivityMode;

import java.util.ArrayList;
import java.util.List;

/**
 * Place search is an outside service. {@link IntentBuilder#build} makes an Intent with action
 * "com.google.android.libraries.places.AUTOCOMPLETE" (nothing here answers it) carrying the extras
 * "mode" (the AutocompleteActivityMode name) and "fields" (ArrayList of Place.Field names).
 * <p>
 * A result Intent (e.g. made by a test) carries these extras, all optional:
 * "id", "name", "address" (String); "lat", "lng" (double; the LatLng is null unless both are set);
 * "component_names" (String[]) with "component_types" (String[] of the same length, each a
 * comma-separated type list such as "locality,political"), no components = an empty list;
 * for RESULT_ERROR: "status_code" (int, default CommonStatusCodes.ERROR) and "status_message" (String).
 */
public final class Autocomplete {
    private static final String ACTION = "com.google.android.libraries.places.AUTOCOMPLETE";

    private Autocomplete() {
    }

    public static final class IntentBuilder {
        private final AutocompleteActivityMode mode;
        private final List<Place.Field> fields;

        public IntentBuilder(AutocompleteActivityMode mode, List<Place.Field> fields) {
            if (mode == null || fields == null) throw new NullPointerException("mode and fields are required");
            this.mode = mode;
            this.fields = new ArrayList<>(fields);
        }

        public Intent build(Context context) {
            ArrayList<String> names = new ArrayList<>();
            for (Place.Field field : fields) names.add(field.name());
            return new Intent(ACTION).putExtra("mode", mode.name()).putStringArrayListExtra("fields", names);
        }
    }

    public static Place getPlaceFromIntent(Intent intent) {
        LatLng latLng = intent.hasExtra("lat") && intent.hasExtra("lng")
                ? new LatLng(intent.getDoubleExtra("lat", 0), intent.getDoubleExtra("lng", 0)) : null;
        String[] names = intent.getStringArrayExtra("component_names");
        String[] types = intent.getStringArrayExtra("component_types");
        List<AddressComponent> components = new ArrayList<>();
        for (int i = 0; names != null && i < names.length; i++) {
            List<String> typeList = new ArrayList<>();
            if (types != null && i < types.length && types[i] != null) {
                for (String type : types[i].split(",")) if (!type.trim().isEmpty()) typeList.add(type.trim());
            }
            components.add(new AddressComponent(names[i], typeList));
        }
        return new Place(intent.getStringExtra("id"), intent.getStringExtra("name"),
                intent.getStringExtra("address"), latLng, new AddressComponents(components));
    }

    public static Status getStatusFromIntent(Intent intent) {
        return new Status(intent.getIntExtra("status_code", CommonStatusCodes.ERROR),
                intent.getStringExtra("status_message"));
    }
}
