// Stand-in for the Mapbox Maps SDK: keeps the markers and camera the app sets, draws nothing.
package com.mapbox.mapboxsdk.annotations;

import com.mapbox.mapboxsdk.geometry.LatLng;

public final class MarkerOptions {
    String title;
    LatLng position;

    public MarkerOptions title(String title) {
        this.title = title;
        return this;
    }

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    /**
     * The icon is dropped, where the real options keep it.
     */
    public MarkerOptions icon(Icon icon) {
        return this;
    }
}
