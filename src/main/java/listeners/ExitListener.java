/*
 * Keeps an activity and finishes it when the button is pressed, whatever the button index.
 */
package listeners;

import android.app.Activity;
import android.content.DialogInterface;

/** Dialog button that closes the screen. */
public final class ExitListener implements DialogInterface.OnClickListener {
    public final Activity activity;

    public ExitListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Only this activity ends, and the other activities in its task stay.
        activity.finish();
    }
}
