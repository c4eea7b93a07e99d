/*
 * Shows a list of drawable resource IDs as rows, one image each. Binding a row hands its image a
 * new CompassFrameClickListener that holds this adapter and the holder. The stored listener is
 * kept for that click listener to use.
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

import com.mimevo.qiblafinder.prayertimes.rendator.R;

import java.util.List;

public final class CompassFrameAdapter extends RecyclerView.Adapter<CompassFrameAdapter.CompassFrameViewHolder> {

  public final CompassFrameListener listener;

  public List<Integer> frames;
  public LayoutInflater inflater;

  public CompassFrameAdapter(Context context, List<Integer> frames,
                      CompassFrameListener itemListener) {
    inflater = LayoutInflater.from(context);
    this.frames = frames;
    this.listener = itemListener;
  }

  @NonNull
  @Override
  public CompassFrameAdapter.CompassFrameViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    View rowView =
        inflater.inflate(R.layout.compass_design_item_row, parent, false);
    return new CompassFrameAdapter.CompassFrameViewHolder(rowView);
  }

  @Override
  public void onBindViewHolder(@NonNull CompassFrameAdapter.CompassFrameViewHolder holder, int position) {
    Integer frame = frames.get(position);
    // Each element is a drawable resource ID; a null element throws NullPointerException when it
    // is unboxed here.
    holder.imageView.setImageResource(frame);
    holder.imageView.setOnClickListener(new CompassFrameClickListener(this, holder));
  }

  @Override
  public int getItemViewType(int position) {
    // Each position gets its own view type, so holders are only recycled for the same position.
    return position;
  }

  @Override
  public int getItemCount() {
    return frames.size();
  }

  public final class CompassFrameViewHolder extends RecyclerView.ViewHolder
      implements View.OnClickListener {

    public ImageView imageView;

    public CompassFrameViewHolder(View itemView) {
      super(itemView);
      imageView = itemView.findViewById(R.id.img_Compass_frame);
      TextView infoText = itemView.findViewById(R.id.tv_Compass_frame);
      // Taps on the row reach the empty onClick below; the click that matters is the one set on
      // imageView during binding.
      itemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
    }
  }

  public interface CompassFrameListener {
  }
}
