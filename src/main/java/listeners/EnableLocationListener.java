/*
 * Keeps the activity it is given and, on a press of any button, starts the system screen where
 * location providers are switched on.
 */
package listeners;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

/** Dialog button that opens the device's location settings. */
public final class EnableLocationListener implements DialogInterface.OnClickListener {
    public final Activity activity;

    public EnableLocationListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The activity is not finished, so it is still there when the user comes back from
        // settings.
        activity.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
    }
}
