/*
 * Cancels the stored dialog on click, the same cancel call the feedback submit listener makes
 * after sending.
 */
package app.ui;

import android.app.Dialog;
import android.view.View;

public final class DismissFeedbackListener implements View.OnClickListener {
    public final Dialog dialog;

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        this.dialog.cancel();
    }

    public DismissFeedbackListener(Dialog dialog2) {
        this.dialog = dialog2;
    }
}
