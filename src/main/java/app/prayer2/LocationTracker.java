/*
 * Sets up a location source on construction. It registers itself with LocationManager for each
 * enabled provider and starts from their last known fixes. Later fixes arrive through
 * onLocationChanged on the main thread and replace location. The getters read that field and
 * return 0 when there is no fix.
 */
package app.prayer2;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;

/**
 * The device location from LocationManager (GPS and network providers). canGetLocation is true
 * once a fix is known; showSettingsAlert offers the location settings when there is none.
 */
public class LocationTracker implements LocationListener {

    public final Context context;
    public LocationManager locationManager;
    public Location location;
    /**
     * Equals location != null after requestLocation, and becomes true on any later fix.
     */
    public boolean canGetLocation;

    public LocationTracker(Context context) {
        this.context = context;
        requestLocation();
    }

    /** Registers for updates on the enabled providers and takes their last known fix. */
    public Location requestLocation() {
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        try {
            // Network is checked before GPS, so when both have a last fix the GPS one is kept.
            for (String provider : new String[]{LocationManager.NETWORK_PROVIDER, LocationManager.GPS_PROVIDER}) {
                if (locationManager.isProviderEnabled(provider)) {
                    // At most one update per minute and per 10 metres moved, delivered on the main
                    // looper.
                    locationManager.requestLocationUpdates(provider, 60000, 10, this, Looper.getMainLooper());
                    Location last = locationManager.getLastKnownLocation(provider);
                    if (last != null) {
                        location = last;
                    }
                }
            }
        } catch (SecurityException | IllegalArgumentException e) {
            e.printStackTrace();
        }
        canGetLocation = location != null;
        return location;
    }

    public double getLatitude() {
        // A 0 with no fix can't be told apart from a real 0°, so check canGetLocation first.
        return location != null ? location.getLatitude() : 0;
    }

    public double getLongitude() {
        return location != null ? location.getLongitude() : 0;
    }

    /** Asks the user to turn on location and opens the location settings on "Settings". */
    public void showSettingsAlert() {
        // AlertDialog needs an activity context, so call this only when context is an Activity.
        new AlertDialog.Builder(context)
                .setTitle("Location settings")
                .setMessage("Your location is not available. Do you want to open the location settings?")
                .setPositiveButton("Settings", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        context.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                    }
                })
                .setNegativeButton("Cancel", null)
                .show();
    }

    @Override
    public void onLocationChanged(Location location) {
        // Every fix, from any provider, replaces the previous one whatever its accuracy.
        this.location = location;
        canGetLocation = true;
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
}
