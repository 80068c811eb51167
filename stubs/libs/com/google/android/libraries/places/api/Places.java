// Stand-in for the Google Places SDK (com.google.android.libraries.places), which no registry here serves: initialisation state only.
package com.google.android.libraries.places.api;

import android.content.Context;

/** Holds the API key given to {@link #initialize}; nothing here talks to Google. */
public final class Places {
    private static volatile String apiKey;

    private Places() {
    }

    public static void initialize(Context context, String apiKey) {
        if (context == null) throw new NullPointerException("Context must not be null.");
        if (apiKey == null) throw new NullPointerException("API Key must not be null.");
        Places.apiKey = apiKey;
    }

    public static boolean isInitialized() {
        return apiKey != null;
    }
}
