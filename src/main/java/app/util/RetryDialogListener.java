/*
 * Dialog click handler that, whichever button is pressed, asks the helper to request its
 * permissions again and then dismisses the dialog.
 */
package app.util;

import android.content.DialogInterface;

import util.PermissionHelper;

public final class RetryDialogListener implements DialogInterface.OnClickListener {
                    public final PermissionHelper host;

                    public RetryDialogListener(PermissionHelper host) {
                        this.host = host;
                    }

                    @Override
                    public final void onClick(DialogInterface dialogInterface, int i) {
                        // The manager's stored permissions, message and request code are reused
                        // unchanged.
                        host.requestPermissions(host.permissions, host.message, host.requestCode);
                        // The dialog is closed by hand once the new request has been made.
                        dialogInterface.dismiss();
                    }
                }
