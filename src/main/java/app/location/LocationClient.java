// Its body stands in for Play services' location service (the settings check): it answers from
// the device's LocationManager.
package app.location;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.List;

public final class LocationClient {
    public final Activity activity;
    public final LocationManager locationManager;

    /**
     * Client bound to the given activity; it reads the provider states from LocationManager.
     */
    public LocationClient(Activity activity) {
        this.activity = activity;
        this.locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * Succeeds when GPS or the network provider is on. Otherwise it fails with RESOLUTION_REQUIRED,
     * whose resolution opens the location settings, or with SETTINGS_CHANGE_UNAVAILABLE when the
     * device has neither provider.
     */
    public Task<ResultHolder> checkLocationSettings(LocationSettingsRequest request) {
        List<String> providers = locationManager.getAllProviders();
        LocationSettingsStates states = new LocationSettingsStates(
                locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER),
                locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER), false,
                providers.contains(LocationManager.GPS_PROVIDER),
                providers.contains(LocationManager.NETWORK_PROVIDER), false);
        TaskCompletionSource<ResultHolder> source = new TaskCompletionSource<>();
        if (states.gpsUsable || states.networkLocationUsable) {
            ResultHolder holder = new ResultHolder();
            holder.result = new LocationStatusResult(Status.RESULT_SUCCESS, states);
            source.setResult(holder);
        } else if (states.gpsPresent || states.networkLocationPresent) {
            PendingIntent settings = PendingIntent.getActivity(activity, 0,
                    new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), PendingIntent.FLAG_IMMUTABLE);
            source.setException(new ResolvableApiException(
                    new Status(CommonStatusCodes.RESOLUTION_REQUIRED, null, settings)));
        } else {
            source.setException(new ApiException(new Status(LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE)));
        }
        return source.getTask();
    }
}
