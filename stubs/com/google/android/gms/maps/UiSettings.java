// Stand-in for the Google Maps SDK: keeps what the app adds, draws nothing.
package com.google.android.gms.maps;

/** The map's control switches, kept as set. */
public final class UiSettings {
    public boolean compassEnabled;
    public boolean zoomControlsEnabled;
    public boolean zoomGesturesEnabled;
    public boolean scrollGesturesEnabled;
    public boolean rotateGesturesEnabled;

    public void setCompassEnabled(boolean enabled) {
        compassEnabled = enabled;
    }

    public void setZoomControlsEnabled(boolean enabled) {
        zoomControlsEnabled = enabled;
    }

    public boolean isCompassEnabled() {
        return compassEnabled;
    }

    public void setZoomGesturesEnabled(boolean enabled) {
        zoomGesturesEnabled = enabled;
    }

    public void setScrollGesturesEnabled(boolean enabled) {
        scrollGesturesEnabled = enabled;
    }

    public void setRotateGesturesEnabled(boolean enabled) {
        rotateGesturesEnabled = enabled;
    }
}
