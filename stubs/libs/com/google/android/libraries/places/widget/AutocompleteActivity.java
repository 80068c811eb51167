// Stand-in for the Google Places SDK (com.google.android.libraries.places), which no registry here serves: the search screen's result code.
package com.google.android.libraries.places.widget;

/** Only the result code survives: the search screen itself is an outside service, absent here. */
public final class AutocompleteActivity {
    /** Result code of a failed search; {@link Autocomplete#getStatusFromIntent} tells why. */
    public static final int RESULT_ERROR = 2;

    private AutocompleteActivity() {
    }
}
