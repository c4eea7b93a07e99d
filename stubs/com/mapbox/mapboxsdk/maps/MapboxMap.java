// Stand-in for the Mapbox Maps SDK: keeps the markers and camera the app sets, draws nothing.
package com.mapbox.mapboxsdk.maps;

import com.mapbox.mapboxsdk.annotations.Marker;
import com.mapbox.mapboxsdk.annotations.MarkerOptions;
import com.mapbox.mapboxsdk.camera.CameraPosition;
import com.mapbox.mapboxsdk.geometry.LatLng;

import java.util.ArrayList;
import java.util.List;

/** Keeps the markers and the camera the app sets; camera moves end at once. */
public final class MapboxMap {
    private final List<Marker> markers = new ArrayList<>();
    private final Style style = new Style();
    private CameraPosition cameraPosition = new CameraPosition(new LatLng(0, 0), 0, 0, 0, null);

    /**
     * The answer comes at once, inside this call; the real map calls back once its style has
     * loaded.
     */
    public void getStyle(Style.OnStyleLoaded onStyleLoaded) {
        onStyleLoaded.onStyleLoaded(style);
    }

    public Marker addMarker(MarkerOptions markerOptions) {
        Marker marker = new Marker(markerOptions);
        markers.add(marker);
        return marker;
    }

    public List<Marker> getMarkers() {
        return markers;
    }

    public void setCameraPosition(CameraPosition position) {
        CameraPosition now = cameraPosition;
        cameraPosition = new CameraPosition(position.target != null ? position.target : now.target, position.zoom,
                position.tilt < 0 ? now.tilt : position.tilt, position.bearing < 0 ? now.bearing : position.bearing, null);
    }

    public CameraPosition getCameraPosition() {
        return cameraPosition;
    }
}
