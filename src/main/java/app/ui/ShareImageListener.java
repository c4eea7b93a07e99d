/*
 * Shares the gallery image at a fixed position. The drawable is saved into the media store, and
 * the returned URL string is sent through a chooser as an image/jpeg SEND intent. The image is
 * inserted again on every click.
 */
package app.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Toast;

import com.example.compass.activities.IslamicGalleryActivity;

public final class ShareImageListener implements View.OnClickListener {
    public final IslamicGalleryActivity activity;
    public final int position;

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // galleryItems.get throws if the position is out of range. The cast below needs the
        // resource to decode to a BitmapDrawable, not a vector or shape drawable.
        Drawable drawable = this.activity.getResources().getDrawable(this.activity.galleryItems.get(this.position).imageResId.intValue());
        Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
        // insertImage gives null when the media store takes no image; then there is nothing to share.
        String path = MediaStore.Images.Media.insertImage(this.activity.getContentResolver(), bitmap, "Image Description", (String) null);
        if (path == null) {
            Toast.makeText(this.activity, "Unable to share image", Toast.LENGTH_SHORT).show();
            return;
        }
        Uri parse = Uri.parse(path);
        Intent intent = new Intent("android.intent.action.SEND");
        intent.setType("image/jpeg");
        intent.putExtra("android.intent.extra.STREAM", parse);
        // The chooser lets the user pick the receiving app each time.
        this.activity.startActivity(Intent.createChooser(intent, "Share Image"));
    }

    public ShareImageListener(IslamicGalleryActivity islamicGalleryActivity, int i) {
        this.activity = islamicGalleryActivity;
        this.position = i;
    }
}
