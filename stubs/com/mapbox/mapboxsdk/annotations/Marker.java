// Stand-in for the Mapbox Maps SDK: keeps the markers and camera the app sets, draws nothing.
package com.mapbox.mapboxsdk.annotations;

import com.mapbox.mapboxsdk.geometry.LatLng;

public class Marker {
    private final String title;
    private final LatLng position;

    public Marker(MarkerOptions options) {
        this.title = options.title;
        this.position = options.position;
    }

    public String getTitle() {
        return title;
    }

    public LatLng getPosition() {
        return position;
    }
}
