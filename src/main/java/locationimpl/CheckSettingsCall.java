// Stand-in for Play services' location service: it answers from the device's LocationManager.
package locationimpl;

import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;

import internal.GoogleApiClientImpl;

/**
 * Checks the location settings on LocationManager: success when the GPS or network provider is
 * on. This client cannot switch them on from a dialog, so otherwise it answers that the settings
 * cannot be changed here.
 */
public final class CheckSettingsCall {
    /**
     * Taken from the client's LocationClient, so both use one manager.
     */
    public final LocationManager locationManager;

    /**
     * The request is never read, so the answer depends only on which providers are on.
     */
    public CheckSettingsCall(GoogleApiClientImpl client, LocationSettingsRequest request) {
        locationManager = client.locationClient.locationManager;
    }

    public void setResultCallback(final ResultCallback<LocationSettingsResult> callback) {
        // Provider state is read when setResultCallback is called, not at construction, so a
        // provider switched on in between counts.
        boolean on = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        // With neither GPS nor network on, the status is SETTINGS_CHANGE_UNAVAILABLE, never
        // RESOLUTION_REQUIRED, so LocationSettingsCallback only logs it and shows no dialog.
        final Status status = new Status(on ? LocationSettingsStatusCodes.SUCCESS
                : LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE);
        // Posting makes delivery asynchronous, so the callback runs on the main thread after this
        // method has returned.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onResult(new LocationSettingsResult(status));
            }
        });
    }
}
