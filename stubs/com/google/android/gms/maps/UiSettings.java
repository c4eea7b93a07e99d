// Stand-in for the Google Maps SDK: keeps what the app adds, draws nothing.
package com.google.android.gms.maps;

/** The map's control switches; the compass one is kept as set. */
public final class UiSettings {
    public boolean compassEnabled;

    public void setCompassEnabled(boolean enabled) {
        compassEnabled = enabled;
    }

    /**
     * Not kept here, unlike the real settings, which store each switch.
     */
    public void setZoomControlsEnabled(boolean enabled) {
    }

    public boolean isCompassEnabled() {
        return compassEnabled;
    }

    public void setZoomGesturesEnabled(boolean enabled) {
    }

    public void setScrollGesturesEnabled(boolean enabled) {
    }

    public void setRotateGesturesEnabled(boolean enabled) {
    }
}
