// Stand-in for Play services' location service: it answers from the device's LocationManager.
package app.location;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Collections;
import java.util.HashMap;

/**
 * Location updates from LocationManager's enabled providers, delivered to gms LocationCallbacks
 * at the request's interval.
 */
public class LocationProvider {
    public final LocationManager locationManager;
    /**
     * Holds one LocationManager listener per gms callback, so a callback can be unregistered later
     * by looking it up here.
     */
    public final HashMap<LocationCallback, LocationListener> listeners = new HashMap<>();

    public LocationProvider(Activity activity) {
        locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
    }

    @SuppressLint("MissingPermission")
    public Task<Void> requestLocationUpdates(LocationRequest request, final LocationCallback callback, Looper looper) {
        // Dropping any earlier registration first means that calling again with the same callback
        // replaces it instead of adding a second listener.
        removeLocationUpdates(callback);
        LocationListener listener = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                // Each fix, from either provider, arrives on its own as a one-item LocationResult.
                callback.onLocationResult(LocationResult.create(Collections.singletonList(location)));
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
            }

            @Override
            public void onProviderEnabled(String provider) {
            }

            @Override
            public void onProviderDisabled(String provider) {
            }
        };
        listeners.put(callback, listener);
        // When both GPS and network are enabled, both are registered, and the callback gets fixes
        // from each. With neither enabled, nothing is delivered, yet the task still succeeds.
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            if (locationManager.isProviderEnabled(provider)) {
                // The minimum time between fixes comes from the request's interval. Distance 0
                // lets every fix through, and calls run on the given looper.
                locationManager.requestLocationUpdates(provider, request.getInterval(), 0, listener, looper);
            }
        }
        // Returns a task that has already completed.
        return Tasks.forResult(null);
    }

    public Task<Void> removeLocationUpdates(LocationCallback callback) {
        // A callback that was never registered finds no listener, so removal does nothing and
        // still returns success.
        LocationListener listener = listeners.remove(callback);
        if (listener != null) {
            locationManager.removeUpdates(listener);
        }
        return Tasks.forResult(null);
    }
}
