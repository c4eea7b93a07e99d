/*
 * Takes the user from a dialog to this app's system details page, then closes the dialog.
 */
package app.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;

/**
 * Opens this app's settings page, where a denied permission can be granted, and dismisses the
 * dialog.
 */
public final class SettingsButtonListener implements View.OnClickListener {
    public final Activity activity;
    public final Dialog dialog;

    public SettingsButtonListener(Activity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        // The "package" URI carries this app's own name, so the settings screen opens for this app
        // and no other.
        activity.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null)));
        dialog.dismiss();
    }
}
