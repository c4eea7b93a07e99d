/*
 * Shows GalleryImage items as rows, each with a title and an image that Glide loads from the
 * item's imageResId. Binding a row hands its image a new GalleryDialogClickListener, which opens
 * the larger view. The stored listener is kept for that click listener to reach the hosting
 * activity.
 */
package app.rendator.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.model.GalleryImage;

import com.bumptech.glide.Glide;

import com.mimevo.qiblafinder.prayertimes.rendator.R;

import java.util.ArrayList;

public final class GalleryAdapter extends RecyclerView.Adapter<GalleryAdapter.GalleryViewHolder> {

  public ArrayList<GalleryImage> items;
  public Context context;
  public final GalleryItemListener listener;

  public GalleryAdapter(Context context, ArrayList<GalleryImage> items,
                 GalleryItemListener galleryItemListener) {
    this.items = items;
    this.context = context;
    this.listener = galleryItemListener;
  }

  @Override
  public int getItemCount() {
    return items.size();
  }

  @NonNull
  @Override
  public GalleryViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
    // Inflates with the parent's context rather than the stored one.
    View view = LayoutInflater.from(viewGroup.getContext())
        .inflate(R.layout.islamic_gallery_item_row, viewGroup, false);
    GalleryViewHolder holder = new GalleryViewHolder(view);
    return holder;
  }

  @Override
  public void onBindViewHolder(@NonNull GalleryViewHolder holder, int position) {
    holder.titleView.setText(items.get(position).title);
    // Any exception thrown while the Glide load is being started is printed and swallowed. The row
    // keeps its new title and whatever image the reused view held before.
    try {
      Glide.with(context)
          .load(items.get(position).imageResId)
          .into(holder.imageView);
    } catch (Exception e) {
      e.printStackTrace();
    }
    holder.imageView.setOnClickListener(new GalleryDialogClickListener(this, holder));
  }

  @Override
  public int getItemViewType(int position) {
    // Uses the default single view type, so every holder can be recycled for any position.
    return super.getItemViewType(position);
  }

  public final class GalleryViewHolder extends RecyclerView.ViewHolder {

    public TextView titleView;
    public ImageView imageView;

    public GalleryViewHolder(@NonNull View itemView) {
      super(itemView);
      titleView = itemView.findViewById(R.id.title);
      imageView = itemView.findViewById(R.id.img);
    }
  }

  public interface GalleryItemListener {
  }
}
