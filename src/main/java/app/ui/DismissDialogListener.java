/*
 * The click calls cancel rather than dismiss, so the dialog's cancel listener runs as well as its
 * dismiss listener.
 */
package app.ui;

import android.app.Dialog;
import android.view.View;

public final class DismissDialogListener implements View.OnClickListener {
    public final Dialog dialog;

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        this.dialog.cancel();
    }

    public DismissDialogListener(Dialog dialog) {
        this.dialog = dialog;
    }
}
