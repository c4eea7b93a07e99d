/*
 * OK handler for the pre-permission dialog that StoragePermissionClickListener builds. It asks the
 * gallery activity to download the page at the stored position, then cancels that dialog.
 */
package app.ui;

import android.app.Dialog;
import android.view.View;

import com.example.compass.activities.IslamicGalleryActivity;

public final class PermissionGrantedListener implements View.OnClickListener {
    public final IslamicGalleryActivity activity;
    public final Dialog dialog;
    public final int position;

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        this.activity.downloadPage(this.position);
        this.dialog.cancel();
    }

    public PermissionGrantedListener(IslamicGalleryActivity activity, int position, Dialog dialog) {
        this.activity = activity;
        this.position = position;
        this.dialog = dialog;
    }
}
