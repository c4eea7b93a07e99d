// Stand-in for Play services' location service: it answers from the device's LocationManager.
package locationimpl;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

/** Reads the device's last known location from LocationManager. */
public final class LocationClient {
    public final LocationManager locationManager;

    public LocationClient(Context context) {
        // GoogleApiAvailability reports 1 when this lookup gives null, and getLastLocation needs a
        // manager that is not null.
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    /** The newest last known fix of any provider, or null. Throws SecurityException without permission. */
    public Location getLastLocation() {
        // Starts as null so that when no provider has a cached fix the method returns null.
        Location best = null;
        // All providers are included, disabled ones too, and a cached fix from any of them counts.
        for (String provider : locationManager.getAllProviders()) {
            Location location = locationManager.getLastKnownLocation(provider);
            // Keeps the newest fix by time: a GPS fix at 1000 ms and a network fix at 2000 ms give
            // the network one. On equal times the provider seen first stays.
            if (location != null && (best == null || location.getTime() > best.getTime())) {
                best = location;
            }
        }
        return best;
    }
}
