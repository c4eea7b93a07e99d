package app.util;

import android.content.DialogInterface;

/**
 * Dialog button that requests the same permissions again and then closes the dialog.
 */
public final class RetryDialogListener implements DialogInterface.OnClickListener {
                    public final PermissionManager host;

                    public RetryDialogListener(PermissionManager host) {
                        this.host = host;
                    }

                    @Override
                    public final void onClick(DialogInterface dialogInterface, int i) {
                        PermissionManager manager = this.host;

                        // The manager's stored permissions, rationale and settings are reused
                        // unchanged.
                        manager.request(manager.permissions, manager.rationale, manager.settings);
                        dialogInterface.dismiss();
                    }
                }
