/*
 * A button listener that holds the activity and the dialog it closes.
 */
package app.ui;

import android.app.Dialog;
import android.view.View;

import com.example.compass.activities.MainActivity;

/** Closes the exit dialog and the main screen with it. */
public final class ExitClickListener implements View.OnClickListener {
    public final MainActivity activity;
    public final Dialog dialog;

    public ExitClickListener(MainActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // The dialog goes first, so its window is not left attached to an activity that is
        // finishing.
        dialog.dismiss();
        activity.finish();
    }
}
