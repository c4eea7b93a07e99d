/*
 * Shows two parallel string lists as rows, one per index, with the name and the Arabic name.
 * Binding a row hands its play icon a new AsmaPlayClickListener that holds this adapter and the
 * holder, and that listener does the playback. The listener passed to the constructor is stored
 * only so that click listener can reach it. The row count comes from names alone, so arabicNames
 * must be at least as long or binding throws IndexOutOfBoundsException.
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

public final class AsmaListAdapter extends RecyclerView.Adapter<AsmaListAdapter.AsmaViewHolder> {

  public final AsmaItemListener listener;
  public List<String> names;
  public List<String> arabicNames;
  public LayoutInflater layoutInflater;

  public AsmaListAdapter(Context context, List<String> names, List<String> arabicNames,
                  AsmaItemListener asmaItemListener) {
    layoutInflater = LayoutInflater.from(context);
    this.names = names;
    this.arabicNames = arabicNames;
    this.listener = asmaItemListener;
  }

  @NonNull
  @Override
  public AsmaViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    View rowView =
        layoutInflater.inflate(R.layout.asma_ul_husna_item_row, parent, false);
    return new AsmaViewHolder(rowView);
  }

  @Override
  public void onBindViewHolder(@NonNull AsmaViewHolder holder, int position) {
    String name = names.get(position);
    String arabicName = arabicNames.get(position);
    holder.nameView.setText(name);
    holder.arabicView.setText(arabicName);
    // A new click listener is made on every bind and replaces the one from the holder's last bind,
    // so a tap always sees the current holder.
    holder.playView.setOnClickListener(new AsmaPlayClickListener(this, holder));
  }

  @Override
  public int getItemViewType(int position) {
    // Each position is its own view type, and RecyclerView pools holders by type, so a holder is
    // only reused for the same position.
    return position;
  }

  @Override
  public int getItemCount() {
    return names.size();
  }


  public final class AsmaViewHolder extends RecyclerView.ViewHolder
      implements View.OnClickListener {

    public TextView nameView;
    public TextView arabicView;
    public ImageView playView;

    public AsmaViewHolder(View itemView) {
      super(itemView);
      nameView = itemView.findViewById(R.id.tvName);
      arabicView = itemView.findViewById(R.id.tv_arabic_name);
      ImageView iconView = itemView.findViewById(R.id.ivIcon);
      playView = itemView.findViewById(R.id.ivPlay);
      // Taps on the row itself reach the empty onClick below; only the play icon does anything.
      itemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
    }

  }

  /**
   * Empty marker type; AsmaPlayClickListener casts the stored listener to AsmaAdapterListener to
   * reach its fragment.
   */
  public interface AsmaItemListener {
  }
}
