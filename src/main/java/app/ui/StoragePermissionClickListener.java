/*
 * Click handler bound to a gallery position and a first dialog. If storage write permission is
 * already granted it downloads the page at once. Otherwise it opens a custom pre-permission
 * dialog: its OK button downloads through PermissionGrantedListener and its cancel button closes
 * it. Either way the first dialog is cancelled at the end.
 */
package app.ui;

import android.app.Dialog;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.example.compass.activities.IslamicGalleryActivity;
import com.mimevo.qiblafinder.prayertimes.rendator.R;

import java.util.Objects;

public final class StoragePermissionClickListener implements View.OnClickListener {
    public final IslamicGalleryActivity activity;
    public final Dialog dialog;
    public final int position;

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        boolean hasPermission = true;
        // Below Android M (API 23) hasPermission is set to false, so those devices always get the
        // pre-permission dialog.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || this.activity.checkSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
            hasPermission = false;
        }
        if (hasPermission) {
            this.activity.downloadPage(this.position);
        } else {
            Dialog permissionDialog = new Dialog(this.activity, android.R.style.ThemeOverlay_Material_Dialog_Alert);
            // The no-title feature must be requested before setContentView.
            permissionDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Not cancellable, so back presses and outside taps do nothing; only the two buttons
            // close it.
            permissionDialog.setCancelable(false);
            permissionDialog.setContentView(R.layout.dialog_pre_permission);
            TextView titleView = (TextView) permissionDialog.findViewById(R.id.tv_title);
            TextView descriptionView = (TextView) permissionDialog.findViewById(R.id.tv_description);
            StringBuilder sb = new StringBuilder();
            // The title is the activity's title followed by one space.
            sb.append(this.activity.getTitle());
            sb.append(" ");
            titleView.setText(sb.toString());
            // Throws NullPointerException here if the dialog has no window, before the background
            // is set.
            Objects.requireNonNull(permissionDialog.getWindow());
            // Fully transparent, so only the layout itself draws.
            permissionDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            TextView okButton = (TextView) permissionDialog.findViewById(R.id.positiveButton);
            TextView cancelButton = (TextView) permissionDialog.findViewById(R.id.negativeButton);
            okButton.setText(this.activity.getResources().getString(R.string.ok));
            cancelButton.setText(this.activity.getResources().getString(R.string.cancel));
            // Both buttons act on the new dialog, not this.dialog, which is cancelled below in
            // both paths.
            okButton.setOnClickListener(new PermissionGrantedListener(this.activity, this.position, permissionDialog));
            cancelButton.setOnClickListener(new CloseDialogListener(permissionDialog));
            permissionDialog.show();
        }
        this.dialog.cancel();
    }

    public StoragePermissionClickListener(IslamicGalleryActivity activity, int position, Dialog dialog) {
        this.activity = activity;
        this.position = position;
        this.dialog = dialog;
    }
}
