/*
 * Checks a list of runtime permissions for an activity and either reports success to that activity
 * at once or starts one system request for the whole list. The activity doubles as the listener,
 * so the result of a real request arrives later in the activity's own callback, not here;
 * requestPermissions stores its arguments in the public fields so they are still at hand when that
 * callback runs.
 */
package util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;

/**
 * Asks for a list of runtime permissions for an activity that implements PermissionListener. The
 * activity hands the result back through its onRequestPermissionsResult.
 */
public final class PermissionHelper {

    public interface PermissionListener {
        void onPermissionGranted();

        void onPermissionDenied();

        void onPermissionPartiallyGranted(ArrayList<String> deniedPermissions);

        void onPermissionNeverAskAgain();
    }

    public Activity activity;
    public Context context;
    public PermissionListener listener;
    public ArrayList<String> permissions;
    public String message;
    public int requestCode;

    /**
     * The activity is cast to PermissionListener, so passing an activity that does not implement
     * it throws ClassCastException here, before any request is made.
     */
    public PermissionHelper(Activity activity) {
        this.activity = activity;
        this.context = activity;
        this.listener = (PermissionListener) activity;
    }

    /** Tells the listener at once when all are held; otherwise asks for the whole list. */
    public void requestPermissions(ArrayList<String> permissions, String message, int requestCode) {
        this.permissions = permissions;
        this.message = message;
        this.requestCode = requestCode;
        // The first permission not yet held triggers a request for the full list, including
        // permissions already held, and the return keeps onPermissionGranted from firing too; an
        // empty list skips the loop and counts as fully granted.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(activity, permissions.toArray(new String[0]), requestCode);
                return;
            }
        }
        listener.onPermissionGranted();
    }
}
