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

/**
 * Downloads the page at position if storage write permission is held, otherwise shows a
 * pre-permission dialog. The calling dialog is cancelled either way.
 */
public final class StoragePermissionClickListener implements View.OnClickListener {
    public final IslamicGalleryActivity activity;
    public final Dialog dialog;
    public final int position;

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        boolean z = true;
        // The SDK check runs first, so checkSelfPermission is never called below SDK 23. Those
        // devices always get the explanation dialog.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || this.activity.checkSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
            z = false;
        }
        if (z) {
            this.activity.downloadPage(this.position);
        } else {
            Dialog dialog2 = new Dialog(this.activity, android.R.style.ThemeOverlay_Material_Dialog_Alert);
            // The no-title feature must be requested before setContentView.
            dialog2.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Back press and outside touches do not close it, so only the two buttons can.
            dialog2.setCancelable(false);
            dialog2.setContentView(R.layout.dialog_pre_permission);
            TextView textView = (TextView) dialog2.findViewById(R.id.tv_title);
            TextView textView2 = (TextView) dialog2.findViewById(R.id.tv_description);
            StringBuilder sb = new StringBuilder();
            sb.append(this.activity.getTitle());
            sb.append(" ");
            textView.setText(sb.toString());
            Objects.requireNonNull(dialog2.getWindow());
            // Fully transparent, so only the layout itself draws.
            dialog2.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            TextView textView3 = (TextView) dialog2.findViewById(R.id.positiveButton);
            TextView textView4 = (TextView) dialog2.findViewById(R.id.negativeButton);
            textView3.setText(this.activity.getResources().getString(R.string.ok));
            textView4.setText(this.activity.getResources().getString(R.string.cancel));
            textView3.setOnClickListener(new PermissionGrantedListener(this.activity, this.position, dialog2));
            textView4.setOnClickListener(new CloseDialogListener(dialog2));
            dialog2.show();
        }
        // Runs on both branches, after any new dialog has been shown.
        this.dialog.cancel();
    }

    public StoragePermissionClickListener(IslamicGalleryActivity islamicGalleryActivity, int i, Dialog dialog2) {
        this.activity = islamicGalleryActivity;
        this.position = i;
        this.dialog = dialog2;
    }
}
