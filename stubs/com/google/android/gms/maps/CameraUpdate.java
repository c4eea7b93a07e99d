// Stand-in for the Google Maps SDK: keeps what the app adds, draws nothing.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLngBounds;

/** A camera move: to a position, to the centre of bounds, or else a zoom step. */
public final class CameraUpdate {
    final CameraPosition position;
    final LatLngBounds bounds;
    float zoomBy;

    CameraUpdate(CameraPosition position, LatLngBounds bounds) {
        this.position = position;
        this.bounds = bounds;
    }
}
