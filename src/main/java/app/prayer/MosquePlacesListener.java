/*
 * Parses a Mapbox geocoding response and adds one marker per returned feature to the owning
 * MosqueMapFragment's map. Each feature's place_name becomes the marker title, and its center
 * array gives the position. One try block wraps the whole loop, so a JSONException keeps the
 * markers already added and skips the rest.
 */
package app.prayer;

import android.util.Log;

import com.android.volley.Response;
import com.mimevo.qiblafinder.prayertimes.rendator.R;
import com.mapbox.mapboxsdk.annotations.IconFactory;
import com.mapbox.mapboxsdk.annotations.MarkerOptions;
import com.mapbox.mapboxsdk.geometry.LatLng;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class MosquePlacesListener implements Response.Listener<String> {
    public final MosqueMapFragment mosqueFragment;

    @Override
    public void onResponse(String s) {
        try {
            // An empty response body adds no markers.
            if (!s.isEmpty()) {
                JSONObject jsonObject = new JSONObject(s);
                JSONArray places = jsonObject.getJSONArray("features");
                Log.i("TAG", "onResponse: " + places.length());
                for (int i = 0; i < places.length(); i++) {
                    JSONObject object = places.getJSONObject(i);
                    Log.i("TAG", "onResponse: " + object.getString("place_name") + "  ");

                    // The center array is ordered longitude, latitude: for [39.8, 21.4] the marker
                    // goes at LatLng(21.4, 39.8).
                    JSONArray centerCoordinate = object.getJSONArray("center");

                    double latitude = centerCoordinate.getDouble(1);
                    double longitude = centerCoordinate.getDouble(0);

                    LatLng myLatLng = new LatLng(latitude, longitude);
                    Log.i("TAG", "onResponse: " + myLatLng + "  " + centerCoordinate.get(0) + centerCoordinate.get(1));
                    MarkerOptions markerOptions = new MarkerOptions();
                    markerOptions.title(object.getString("place_name"));
                    markerOptions.position(myLatLng);
                    // Uses requireContext, so the fragment must still be attached when the
                    // response arrives.
                    markerOptions.icon(IconFactory.getInstance(mosqueFragment.requireContext()).fromResource(R.drawable.masjid_marker));
                    // mapboxMap is assigned in onMapReady before this request is sent.
                    mosqueFragment.mapboxMap.addMarker(markerOptions);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public MosquePlacesListener(MosqueMapFragment mosqueFragment) {
        this.mosqueFragment = mosqueFragment;
    }
}
