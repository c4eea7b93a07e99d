// Stand-in for Play services' location service: it answers from the device's LocationManager.
package common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;

/**
 * Availability of the location client (api.GoogleApiClient), which needs the device's location
 * service rather than Play services: 0 when it is there, else 1 (service missing).
 */
public final class GoogleApiAvailability {
    /**
     * Created eagerly, and the class has no other field, so every caller gets the same behaviour.
     */
    private static final GoogleApiAvailability INSTANCE = new GoogleApiAvailability();

    public static GoogleApiAvailability getInstance() {
        return INSTANCE;
    }

    public int isGooglePlayServicesAvailable(Context context) {
        // Returns 0 when getSystemService gives a location service object and 1 when it gives
        // null, whether or not any provider is switched on.
        return context.getSystemService(Context.LOCATION_SERVICE) != null ? 0 : 1;
    }

    /** A missing location service cannot be fixed by the user. */
    public boolean isUserResolvableError(int errorCode) {
        // Returns false for every code, so callers never get a resolution path from here.
        return false;
    }

    public Dialog getErrorDialog(Activity activity, int errorCode) {
        // A code of 1 shows "Location service unavailable (1)". The dialog has no buttons, and the
        // caller must show it.
        return new AlertDialog.Builder(activity).setMessage("Location service unavailable (" + errorCode + ")").create();
    }
}
