/*
 * Runnable that dismisses the dialog passed to its constructor when it runs, for posting to a
 * Handler or a view.
 */
package app.prayer;

import android.app.Dialog;

public final class DismissDialogRunnable implements Runnable {
    public final Dialog dialog;
    public DismissDialogRunnable(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void run() {
        this.dialog.dismiss();
    }
}
