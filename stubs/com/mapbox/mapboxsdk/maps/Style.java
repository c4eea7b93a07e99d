// Stand-in for the Mapbox Maps SDK: keeps the markers and camera the app sets, draws nothing.
package com.mapbox.mapboxsdk.maps;

/** The map style; the stand-in's is loaded from the start. */
public class Style {
    public interface OnStyleLoaded {
        void onStyleLoaded(Style style);
    }
}
