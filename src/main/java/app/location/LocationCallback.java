/*
 * Callback base with empty handlers for availability changes and location results; subclasses
 * override only the ones they need.
 */
package app.location;

import com.google.android.gms.location.LocationAvailability;
import com.google.android.gms.location.LocationResult;

public class LocationCallback {
    public void onLocationAvailability(LocationAvailability locationAvailability) {
    }
    public void onLocationResult(LocationResult locationResult) {
    }
}
