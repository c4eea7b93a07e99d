/*
 * Handles the answer to a location settings check. Only RESOLUTION_REQUIRED starts the system
 * dialog, and any other status, success included, is just logged.
 */
package listeners;

import android.app.Activity;
import android.content.IntentSender;
import android.util.Log;

import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;

/**
 * Answer of the location settings check: when the settings can be fixed from a dialog it is shown,
 * and its result comes back to the activity with request code 2000.
 */
public final class LocationSettingsCallback implements ResultCallback<LocationSettingsResult> {
    public final Activity activity;

    public LocationSettingsCallback(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(LocationSettingsResult result) {
        Status status = result.getStatus();
        if (status.getStatusCode() == LocationSettingsStatusCodes.RESOLUTION_REQUIRED) {
            try {
                // The activity sees the user's choice in onActivityResult with request code 2000.
                status.startResolutionForResult(activity, 2000);
            } catch (IntentSender.SendIntentException e) {
                // If the resolution intent cannot be sent, the failure is only printed and the
                // user sees nothing.
                e.printStackTrace();
            }
        } else {
            // Success also ends up here, logged under the tag "LocationSettings".
            Log.d("LocationSettings", "Status: " + status.getStatusCode());
        }
    }
}
