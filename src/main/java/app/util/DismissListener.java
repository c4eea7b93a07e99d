/*
 * Closes whichever dialog owns the pressed button; which button it was is ignored.
 */
package app.util;

import android.content.DialogInterface;

/**
 * Dialog button that dismisses its dialog.
 */
public final class DismissListener implements DialogInterface.OnClickListener {

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
