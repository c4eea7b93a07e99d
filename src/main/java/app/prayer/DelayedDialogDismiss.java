/*
 * Runnable that dismisses the dialog it was given; DuaMenuFragment posts one with a one-second
 * delay to close its loader.
 */
package app.prayer;

import android.app.Dialog;

public final class DelayedDialogDismiss implements Runnable {
    public final Dialog dialog;

    public DelayedDialogDismiss(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void run() {
        this.dialog.dismiss();
    }
}
