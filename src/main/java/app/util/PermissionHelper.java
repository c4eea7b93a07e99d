/*
 * Holds a permission request's activity, callback and request code, plus its grant/deny callback
 * interface.
 */
package app.util;

import android.app.Activity;

public final class PermissionHelper {
    public Activity activity;

    public Callback callback;
    public int requestCode;
    public interface Callback {
        void onPermissionGranted();

        void onPermissionDenied();
    }
}
