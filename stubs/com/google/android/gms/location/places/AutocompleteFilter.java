// Stand-in for the retired Places API for Android (place autocomplete): its service is gone, so
// no picker ever answers; a result handed back in an intent is read as the API read it.
package com.google.android.gms.location.places;

import java.util.List;

/** Which places the picker offers: place types. */
public class AutocompleteFilter {
    public final List<Integer> typeFilter;

    public AutocompleteFilter(int versionCode, boolean includeQueryPredictions, List<Integer> typeFilter, String country) {
        this.typeFilter = typeFilter;
    }
}
