// Stand-in for the Google Places SDK's Place: only the place-type codes the app names by reflection.
package com.google.android.libraries.places.api.model;

public abstract class Place {
    public static final int TYPE_OTHER = 0;
    public static final int TYPE_ESTABLISHMENT = 1;
    public static final int TYPE_PLACE_OF_WORSHIP = 2;
    public static final int TYPE_MOSQUE = 62;
}
