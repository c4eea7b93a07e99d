/*
 * Closes the dialog it was built with whenever the view it listens to is clicked.
 */
package com.example.compass.fragments;

import android.app.Dialog;
import android.view.View;

public final class CloseDialogListener implements View.OnClickListener {
   public final Dialog dialog;

    public CloseDialogListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        this.dialog.dismiss();
    }
}
