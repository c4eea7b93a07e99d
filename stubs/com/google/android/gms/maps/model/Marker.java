// Stand-in for the Google Maps SDK: keeps what the app adds, draws nothing.
package com.google.android.gms.maps.model;

import java.util.List;

/** A marker on the map; remove() takes it off the map's list. */
public final class Marker {
    private static int count;
    final List<Marker> map;
    final MarkerOptions options;
    final String id = "m" + count++;
    boolean infoWindowShown;

    public Marker(List<Marker> map, MarkerOptions options) {
        this.map = map;
        this.options = options;
    }

    public LatLng getPosition() {
        return options.position;
    }

    public String getTitle() {
        return options.title;
    }

    public String getId() {
        return id;
    }

    public String getSnippet() {
        return options.snippet;
    }

    /**
     * Always false, since nothing here sets it; the real marker reports true while its info window
     * is open.
     */
    public boolean isInfoWindowShown() {
        return infoWindowShown;
    }

    public void hideInfoWindow() {
        infoWindowShown = false;
    }

    public void remove() {
        map.remove(this);
    }
}
