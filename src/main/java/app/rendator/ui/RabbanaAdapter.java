/*
 * Binds parallel text lists to inflated dua rows and gives every row a fresh play listener that
 * knows both this adapter and that row's holder. The lists are held by reference, so a change to
 * them shows once the adapter is notified.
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

/**
 * Rabbana dua list. The five text lists are parallel by position; the row count comes from
 * arabicTexts. Each row's play icon plays raw rabbana(position + 1).
 */
public final class RabbanaAdapter extends RecyclerView.Adapter<RabbanaAdapter.RabbanaViewHolder> {

  public final DuaItemListener listener;
  public List<String> arabicTexts;
  public List<String> englishTexts;
  public List<String> urduTexts;
  public List<String> references;
  public List<String> purposes;
  /**
   * Built once from the constructor's context and reused for every row.
   */
  public LayoutInflater inflater;

  public RabbanaAdapter(Context context, List<String> arabicTexts, List<String> englishTexts,
                 List<String> urduTexts, List<String> references, List<String> purposes,
                 DuaItemListener duaItemListener) {
    inflater = LayoutInflater.from(context);
    this.arabicTexts = arabicTexts;
    this.englishTexts = englishTexts;
    this.urduTexts = urduTexts;
    this.references = references;
    this.purposes = purposes;
    this.listener = duaItemListener;
  }

  @NonNull
  @Override
  public RabbanaViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    // attachToRoot is false because the RecyclerView adds the row itself; the parent is still
    // passed so the row's layout parameters are read.
    return new RabbanaViewHolder(inflater.inflate(R.layout.rabbana_dua_item_row, parent, false));
  }

  @Override
  public void onBindViewHolder(@NonNull RabbanaViewHolder holder, int position) {
    // Every list must have at least getItemCount entries, or get throws IndexOutOfBoundsException
    // for the later rows.
    holder.arabicView.setText(arabicTexts.get(position));
    holder.englishView.setText(englishTexts.get(position));
    holder.urduView.setText(urduTexts.get(position));
    holder.referenceView.setText(references.get(position));
    holder.purposeView.setText(purposes.get(position));
    // This replaces the play icon's previous listener, so a rebound holder never keeps one for an
    // older position.
    holder.playView.setOnClickListener(new RabbanaPlayClickListener(this, holder));
  }

  @Override
  public int getItemViewType(int position) {
    // One view type per position, so a holder keeps its row's play icon state.
    return position;
  }

  @Override
  public int getItemCount() {
    // Only arabicTexts sets the row count; the other four lists are never checked against it.
    return arabicTexts.size();
  }

  /**
   * An inner class, so each holder keeps a reference to its adapter.
   */
  public final class RabbanaViewHolder extends RecyclerView.ViewHolder {

    public TextView arabicView;
    public TextView englishView;
    public TextView urduView;
    public TextView referenceView;
    public TextView purposeView;
    public ImageView playView;

    public RabbanaViewHolder(View itemView) {
      super(itemView);
      arabicView = itemView.findViewById(R.id.tvArabic);
      englishView = itemView.findViewById(R.id.tvEnglish);
      urduView = itemView.findViewById(R.id.tvUrdu);
      referenceView = itemView.findViewById(R.id.tvReferenceEnglish);
      purposeView = itemView.findViewById(R.id.purpose_details);
      playView = itemView.findViewById(R.id.ivPlay);
    }
  }

  public interface DuaItemListener {
  }
}
