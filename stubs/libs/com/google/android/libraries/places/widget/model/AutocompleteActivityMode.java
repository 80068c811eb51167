// Stand-in for the Google Places SDK (com.google.android.libraries.places), which no registry here serves: how the search screen shows.
package com.google.android.libraries.places.widget.model;

public enum AutocompleteActivityMode { FULLSCREEN }
