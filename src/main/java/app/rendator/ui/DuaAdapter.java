/*
 * Shows daily duas as rows built from four parallel lists at the same index: Arabic text, English
 * text, Urdu text and an index label. The row count comes from arabicTexts, so the other three
 * lists must be at least as long. Each row's share icon sends that row's three texts as plain text
 * through an ACTION_SEND intent, started from the stored context. The play icon is given an
 * EmptyClickListener, so taps on it do nothing.
 */
package app.rendator.ui;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mimevo.qiblafinder.prayertimes.rendator.R;

import java.util.List;

public final class DuaAdapter extends RecyclerView.Adapter<DuaAdapter.DuaViewHolder> {

  public Context context;
  public List<String> arabicTexts;
  public List<String> englishTexts;
  public List<String> urduTexts;
  public List<String> indexes;
  public LayoutInflater inflater;

  public DuaAdapter(Context context, List<String> arabicTexts, List<String> englishTexts,
             List<String> urduTexts, List<String> indexes) {
    inflater = LayoutInflater.from(context);
    this.context = context;
    this.arabicTexts = arabicTexts;
    this.englishTexts = englishTexts;
    this.urduTexts = urduTexts;
    this.indexes = indexes;
  }

  @NonNull
  @Override
  public DuaAdapter.DuaViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    View rowView =
        inflater.inflate(R.layout.daily_dua_item_row, parent, false);
    return new DuaAdapter.DuaViewHolder(rowView);
  }

  @Override
  public void onBindViewHolder(@NonNull DuaAdapter.DuaViewHolder holder, int position) {
    String arabicText = arabicTexts.get(position);
    String englishText = englishTexts.get(position);
    String urduText = urduTexts.get(position);
    String index = indexes.get(position);
    holder.indexView.setText(index);
    holder.arabicView.setText(arabicText);
    holder.englishView.setText(englishText);
    holder.urduView.setText(urduText);
    // Play taps are consumed with no action.
    holder.playView.setOnClickListener(new EmptyClickListener());
  }

  @Override
  public int getItemViewType(int position) {
    // Each position gets its own view type, so holders are only recycled for the same position.
    return position;
  }

  @Override
  public int getItemCount() {
    // The count follows arabicTexts alone; a shorter English, Urdu or index list makes
    // onBindViewHolder throw IndexOutOfBoundsException.
    return arabicTexts.size();
  }



  public final class DuaViewHolder extends RecyclerView.ViewHolder
      implements View.OnClickListener {

    public TextView arabicView;
    public TextView englishView;
    public TextView urduView;
    public TextView indexView;
    public ImageView playView;
    public ImageView shareImg;

    public DuaViewHolder(View itemView) {
      super(itemView);
      arabicView = itemView.findViewById(R.id.tvArabic);
      englishView = itemView.findViewById(R.id.tvEnglish);
      urduView = itemView.findViewById(R.id.tvUrdu);
      TextView referenceView = itemView.findViewById(R.id.tvReferenceEnglish);
      indexView = itemView.findViewById(R.id.tvIndex);
      playView = itemView.findViewById(R.id.ivPlay);
      shareImg = itemView.findViewById(R.id.ivShareDua);
      TextView purposeView = itemView.findViewById(R.id.title_purpose);
      TextView purposeDetails = itemView.findViewById(R.id.purpose_details);
      // Only the share icon is wired to this holder, so the row itself and its other views do not
      // call onClick.
      shareImg.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
      if (v == shareImg) {
        // The position is read at tap time, so the shared text matches the item currently shown in
        // this holder.
        int adapterPosition = getAdapterPosition();
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        // FLAG_ACTIVITY_NEW_DOCUMENT makes the receiving activity open as its own document task in
        // the recent apps list.
        shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        String mShareBody = context.getResources().getString(R.string.app_name);
        // The texts are joined in the order Arabic, Urdu, English, after the app name. For
        // example, "App", "A", "U", "E" becomes "App:\n\nA.\n\nU.\n\nE", with no period after the
        // English text.
        shareIntent.putExtra(Intent.EXTRA_TEXT, mShareBody + ":\n\n" + arabicTexts.get(adapterPosition) + ".\n\n" +
            urduTexts.get(adapterPosition) + ".\n\n" +
            englishTexts.get(adapterPosition));
        context.startActivity(shareIntent);
      }
    }
  }
}
