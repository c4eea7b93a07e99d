/*
 * Lists PlaceResult entries as rows, each showing the rating, name, vicinity, distance and a
 * prayer time. The distance comes from MiscUtils.calculateDistance, and its unit label comes from
 * the "distanceType" preference. The prayer time is looked up in detailsByKey. Both places and
 * detailsByKey are public fields that callers set; places starts empty and detailsByKey starts
 * null. A tap on a row opens MarkerDetailsActivity with the tapped place in the "RESULT" extra and
 * applies a fade transition, which needs the stored context to be an Activity.
 */
package app.rendator.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import model.PlaceResult;
import model.PoiDetails;
import app.util.MiscUtils;
import app.util.PreferencesUtil;

import com.example.compass.fragments.MarkerDetailsActivity;
import com.mimevo.qiblafinder.prayertimes.rendator.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public final class PoiAdapter extends RecyclerView.Adapter<PoiAdapter.PoiViewHolder> {

  /**
   * Starts as an empty list; getItemCount also returns 0 if a caller sets it to null.
   */
  public List<PlaceResult> places = new ArrayList<>();
  public Context context;
  public Map<String, PoiDetails> detailsByKey;

  public PoiAdapter(Context context) {
    this.context = context;
    LayoutInflater.from(context);
  }

  @Override
  public int getItemCount() {
    if (places == null) return 0;
    return places.size();
  }

  @NonNull
  @Override
  public PoiViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
    LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
    View view = inflater.inflate(R.layout.poi_item_list, viewGroup, false);
    PoiViewHolder holder = new PoiViewHolder(view);
    return holder;
  }

  @Override
  public void onBindViewHolder(@NonNull PoiViewHolder poiViewHolder, int i) {
    Objects.requireNonNull(places.get(i));
    // The rating string is parsed with Float.valueOf, so a null rating shows 0 and "4.5" shows
    // 4.5. A non-numeric string throws NumberFormatException, which nothing in this method
    // catches.
    poiViewHolder.ratingBar
        .setRating(Float.valueOf(places.get(i).rating == null ? "0" : places.get(i).rating));
    poiViewHolder.nameView.setText(places.get(i).name);
    poiViewHolder.vicinityView.setText(places.get(i).vicinity);

    // Latitude and longitude are kept as strings and passed to calculateDistance unchanged.
    String lat = places.get(i).geometry.location.lat;
    String _long = places.get(i).geometry.location.lng;
    // Only the exact value "km" gives the "km" label; any other value, such as "miles", gives
    // "mile".
    if (PreferencesUtil.getStringPref("distanceType", "km").equals("km")) {
      poiViewHolder.distanceView.setText(MiscUtils.calculateDistance(lat, _long) + "km");
    } else {
      poiViewHolder.distanceView.setText(MiscUtils.calculateDistance(lat, _long) + "mile");
    }
    String placeId = places.get(i).placeId;
    String fallbackId = places.get(i).id;
    // The prayer time is looked up by placeId first, then id, and shows "Not updated! "
    // if neither key is present. A null map or a parse failure is caught and logged, and the label
    // shows "Not updated! " too.
    try {
      // When both keys are present, placeId wins and the id entry is never read.
      if (detailsByKey.containsKey(placeId)) {
        String prayerTime = detailsByKey.get(placeId).prayerTime;
        String friday_prayer = MiscUtils.parseTime(prayerTime);
        // Two trailing spaces are added after the parsed time.
        poiViewHolder.prayerView.setText(friday_prayer + "  ");
      } else if (detailsByKey.containsKey(fallbackId)) {
        String prayerTime = detailsByKey.get(fallbackId).prayerTime;
        String friday_prayer = MiscUtils.parseTime(prayerTime);
        poiViewHolder.prayerView.setText(friday_prayer + "  ");

      } else {
        poiViewHolder.prayerView.setText("Not updated! ");

      }
    } catch (Exception e) {
      e.printStackTrace();
      poiViewHolder.prayerView.setText("Not updated! ");
    }
    // Giving the label its own empty listener makes it clickable, so taps on it are consumed there
    // and do not reach the row's click.
    poiViewHolder.prayerView.setOnClickListener(new PlaceholderClickListener());
  }

  public final class PoiViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    public TextView nameView;
    public TextView vicinityView;
    public TextView distanceView;
    public RatingBar ratingBar;
    public TextView prayerView;

    public PoiViewHolder(@NonNull View itemView) {
      super(itemView);
      ImageView iconView = itemView.findViewById(R.id.poi_list_icon);
      nameView = itemView.findViewById(R.id.poi_list_name);
      vicinityView = itemView.findViewById(R.id.poi_list_vicinity);
      distanceView = itemView.findViewById(R.id.tvPoiItemDistance);
      ratingBar = itemView.findViewById(R.id.ratingBar1);
      prayerView = itemView.findViewById(R.id.tvFridayPrayer);
      // The whole row opens the details screen through onClick below.
      itemView.setOnClickListener(this);
    }


    /**
     * Opens the details screen for the clicked place.
     */
    @Override
    public void onClick(View v) {
      // Any exception on this path, including the casts and the list lookup, is printed and
      // swallowed, so a failed tap does nothing.
      try {
        {
          // get selected place to start the detail activity of that place
          RecyclerView recyclerView = (RecyclerView) v.getParent();
          Objects.requireNonNull(recyclerView);
          RecyclerView.ViewHolder clickedHolder = recyclerView.getChildViewHolder(v);
          // A null holder gives index -1, and get throws IndexOutOfBoundsException, which the
          // catch prints.
          PlaceResult  selectedPlace = places.get(
              clickedHolder != null ? clickedHolder.getLayoutPosition() : -1);
          Intent mapsIntent = new Intent(context, MarkerDetailsActivity.class);
          // putExtra only accepts the place here because PlaceResult is Serializable or
          // Parcelable.
          mapsIntent.putExtra("RESULT",  selectedPlace);
          // The fade animations must be set right after startActivity to apply to this transition.
          // A context that is not an Activity throws ClassCastException only after the details
          // screen has already been started.
          context.startActivity(mapsIntent);
          ((Activity) context)
              .overridePendingTransition(R.anim.fade_in,
                  R.anim.fade_out);
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
    }

  }
}
