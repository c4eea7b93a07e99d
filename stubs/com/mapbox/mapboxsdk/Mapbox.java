// Stand-in for the Mapbox Maps SDK: keeps the markers and camera the app sets, draws nothing.
package com.mapbox.mapboxsdk;

import android.content.Context;

public final class Mapbox {
    /**
     * A new object comes back on each call, where the real class is a singleton.
     */
    public static Mapbox getInstance(Context context, String accessToken) {
        return new Mapbox();
    }
}
