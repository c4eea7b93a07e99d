/*
 * Dialog click handler for refused permissions that runs the same way whichever button is pressed:
 * it logs, then tells the helper's listener about a full denial or a partial grant.
 */
package app.util;

import android.content.DialogInterface;
import android.util.Log;

import java.util.ArrayList;

import util.PermissionHelper;

public final class PermissionDialogListener implements DialogInterface.OnClickListener {
                            public final PermissionHelper host;

                            public final ArrayList missingPermissions;

                            public PermissionDialogListener(PermissionHelper host, ArrayList missingPermissions) {
                                this.host = host;
                                this.missingPermissions = missingPermissions;
                            }

                            @Override
                            public final void onClick(DialogInterface dialogInterface, int i) {
                                Log.i("permisson", "not fully given");
                                // Equal sizes mean none of the requested permissions were granted.
                                // For example, 3 requested and 3 missing gives a denial, while 3
                                // requested and 1 missing passes that one on.
                                if (host.permissions.size() == missingPermissions.size()) {
                                    host.listener.onPermissionDenied();
                                } else {
                                    host.listener.onPermissionPartiallyGranted(missingPermissions);
                                }
                            }
                        }
