/*
 * Opens a dialog for the tapped gallery image, showing it larger with close, download and share
 * actions. The hosting activity is reached by casting the adapter's listener to
 * IslamicGalleryActivity.GalleryItemHandler. The picture is read from the activity's galleryItems,
 * not from the adapter's items, so both lists must hold the same image at each position. The
 * download and share actions get the activity and the tapped position.
 */
package app.rendator.ui;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;

import com.bumptech.glide.Glide;

import app.ui.CancelDialogListener;
import app.ui.ShareImageListener;
import app.ui.StoragePermissionClickListener;

import com.example.compass.activities.IslamicGalleryActivity;
import com.mimevo.qiblafinder.prayertimes.rendator.R;

import java.util.Objects;

public final class GalleryDialogClickListener implements View.OnClickListener {

  public final GalleryAdapter adapter;
  public final GalleryAdapter.GalleryViewHolder holder;

  public GalleryDialogClickListener(GalleryAdapter adapter, GalleryAdapter.GalleryViewHolder holder) {
    this.adapter = adapter;
    this.holder = holder;
  }

  @Override
  public void onClick(View v) {
    GalleryAdapter.GalleryItemListener listener = adapter.listener;
    int adapterPosition = holder.getAdapterPosition();
    // The adapter's listener must be an IslamicGalleryActivity.GalleryItemHandler, or this cast
    // throws ClassCastException.
    IslamicGalleryActivity activity = ((IslamicGalleryActivity.GalleryItemHandler) listener).activity;
    Dialog dialog = new Dialog(activity, android.R.style.ThemeOverlay_Material_Dialog_Alert);
    // The window feature has to be requested before setContentView, or Android throws.
    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    // Back presses and outside taps do not close the dialog; only the close icon's
    // CancelDialogListener does.
    dialog.setCancelable(false);
    dialog.setContentView(R.layout.islamic_gallery_selected_image_dialog);
    ImageView selectedImage = dialog.findViewById(R.id.ivSelectedImage);
    ImageView downloadIcon = dialog.findViewById(R.id.ivDownload);
    ImageView downloadImage = dialog.findViewById(R.id.ivDownloadImage);
    ImageView closeView = dialog.findViewById(R.id.ivClose);
    ImageView shareView = dialog.findViewById(R.id.ivShare);
    CardView downloadCard = dialog.findViewById(R.id.downloadCard);
    CardView shareCard = dialog.findViewById(R.id.shareCard);
    // With no galleryItems the dialog still opens, just without the picture.
    if (activity.galleryItems != null) {
      Glide.with(activity)
          .load(activity.galleryItems.get(adapterPosition).imageResId)
          .into(selectedImage);
    }
    Window window = dialog.getWindow();
    // Throws NullPointerException if the dialog has no window, before any listeners are attached.
    Objects.requireNonNull(window);
    // A ColorDrawable of 0 is fully transparent, so only the layout's own views are drawn over the
    // dimmed screen.
    window.setBackgroundDrawable(new ColorDrawable(0));
    closeView.setOnClickListener(new CancelDialogListener(dialog));
    downloadImage.setOnClickListener(new StoragePermissionClickListener(activity, adapterPosition, dialog));
    shareView.setOnClickListener(new ShareImageListener(activity, adapterPosition));
    dialog.show();
  }
}
