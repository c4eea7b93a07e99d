// Stand-in for the Mapbox Maps SDK: keeps the markers and camera the app sets, draws nothing.
package com.mapbox.mapboxsdk.annotations;

import android.content.Context;

public final class IconFactory {
    public static IconFactory getInstance(Context context) {
        return new IconFactory();
    }

    public Icon fromResource(int resourceId) {
        return new Icon();
    }
}
