/*
 * Builds a latitude/longitude box around a point from the search range kept in UserLocationStore.
 */
package helpers;

import com.google.android.gms.maps.model.LatLng;

import store.UserLocationStore;

public final class GeoUtils {

    /**
     * The south-west and north-east corners of a box around a point, reaching the search range
     * (km) each way.
     */
    public static LatLng[] getBounds(String longitude, String latitude) {
        // Note that the parameters come longitude first, and text that is not a number throws
        // NumberFormatException.
        double lat = Double.parseDouble(latitude), lng = Double.parseDouble(longitude);
        // One degree of latitude is about 111 km, so a range of 10 gives a dLat of about 0.09.
        double dLat = UserLocationStore.range / 111.0;
        // Degrees of longitude shrink with cos(lat): at 60° dLng is twice dLat, and near the poles
        // it grows without bound.
        double dLng = dLat / Math.cos(Math.toRadians(lat));
        return new LatLng[]{new LatLng(lat - dLat, lng - dLng), new LatLng(lat + dLat, lng + dLng)};
    }
}
