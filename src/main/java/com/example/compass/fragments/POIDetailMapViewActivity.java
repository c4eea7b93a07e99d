/*
 * Shows a map with the user's stored location and a chosen place, draws the driving route between
 * them and shows its distance. onCreate reads the PlaceResult from the intent's "RESULT" extra,
 * wires the views and starts a DirectionsRequester whose onSuccess fills the distance text, while
 * the map loads asynchronously. Once onMapReady has the map, it adds both markers and runs the
 * RouteRequest, whose onRouteResponse decodes the overview polyline and draws it. Coordinates come
 * from UserLocationStore both times, and the resumed flag, set in onResume and cleared in onPause,
 * gates the drawing. Tapping the distance layout hands the trip to an external maps app.
 */
package com.example.compass.fragments;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.mimevo.qiblafinder.prayertimes.rendator.R;

import java.util.ArrayList;
import java.util.List;

import store.UserLocationStore;

import model.DirectionsResponse;
import model.PlaceResult;

import app.location2.DirectionsRequester;
import app.location2.RouteRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class POIDetailMapViewActivity extends FragmentActivity implements OnMapReadyCallback, GoogleMap.OnInfoWindowClickListener,
        RouteRequest.RouteListener, View.OnClickListener, DirectionsRequester.Listener {
    public final String TAG = POIDetailMapViewActivity.class.getCanonicalName();
    public ProgressBar progressBar;
    public GoogleMap googleMap;
    public RouteRequest routeRequest;
    public RelativeLayout drivingDistanceLayout;
    public TextView txtDirectionDistance;
    /**
     * Holds this activity so onRouteError can pass it to Toast as the context.
     */
    public POIDetailMapViewActivity self;
    public PlaceResult placeResult;
    /**
     * True only between onResume and onPause; onRouteResponse draws only while it is true, so a
     * route that arrives while paused is dropped and is not drawn later.
     */
    public boolean resumed;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.detail_google_map);
        self = this;
        // onCreate and onMapReady read this place's geometry directly, so the activity expects the
        // "RESULT" extra to be present.
        placeResult = (PlaceResult) getIntent().getSerializableExtra("RESULT");
        Log.d(TAG, "Results Obtained...");
        progressBar = findViewById(R.id.progressBarLoader);
        drivingDistanceLayout = findViewById(R.id.rlDrivingDistance);
        drivingDistanceLayout.setOnClickListener(this);
        txtDirectionDistance = findViewById(R.id.tvDirectionDistance);
        // If the map fragment is missing, the failure is only logged. onMapReady() then never runs,
        // so no markers are placed and no route is drawn.
        try {
            ((SupportMapFragment) getSupportFragmentManager()
                    .findFragmentById(R.id.map_detail)).getMapAsync(this);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // routeRequest is only configured here. onMapReady() supplies its coordinates and runs it
        // once the map is ready, so its response can rely on googleMap being set.
        routeRequest = new RouteRequest();
        routeRequest.listener = this;
        DirectionsRequester requester = new DirectionsRequester();
        requester.listener = this;
        // This distance request runs independently of the map and of routeRequest; its result
        // comes back through onSuccess or onError.
        requester.requestDirections(UserLocationStore.latitude, UserLocationStore.longitude,
                placeResult.geometry.location.lat, placeResult.geometry.location.lng);
    }

    @Override
    public final void onResume() {
        super.onResume();
        resumed = true;
    }


    @Override
    public final void onMapReady(GoogleMap googleMap) {
        POIDetailMapViewActivity.this.googleMap = googleMap;
        googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        googleMap.getUiSettings().setCompassEnabled(false);
        googleMap.getUiSettings().setZoomControlsEnabled(true);
        googleMap.getUiSettings().setZoomGesturesEnabled(true);
        googleMap.getUiSettings().setScrollGesturesEnabled(true);
        googleMap.getUiSettings().setRotateGesturesEnabled(true);
        LatLng myPoint = new LatLng(Double.valueOf(UserLocationStore.latitude),
                Double.valueOf(UserLocationStore.longitude));
        MarkerOptions myMarker = new MarkerOptions();
        myMarker.position(myPoint);
        myMarker.title("Me");
        // Hue 60 gives the user a yellow default marker, so it is set apart from the red place
        // marker below.
        myMarker.icon(BitmapDescriptorFactory.defaultMarker(60.0F));
        myMarker.snippet("at location");
        googleMap.addMarker(myMarker);
        googleMap.moveCamera(CameraUpdateFactory.newLatLng(myPoint));
        // This zoomed update at level 13 is the one that sets the final view, centred on the user.
        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(myPoint, 13));
        String placeLatitude = placeResult.geometry.location.lat;
        String placeLongitude = placeResult.geometry.location.lng;
        MarkerOptions placeMarker = new MarkerOptions();
        // The place coordinates arrive as strings; a non-numeric value makes Double.valueOf throw
        // NumberFormatException, which stops the rest of this setup, route included.
        placeMarker.position(new LatLng(Double.valueOf(placeLatitude), Double.valueOf(placeLongitude)));
        placeMarker.title(placeResult.name);
        // Hue 0 gives the place a red default marker.
        placeMarker.icon(BitmapDescriptorFactory.defaultMarker(0.0F));
        placeMarker.snippet(placeResult.vicinity);
        googleMap.addMarker(placeMarker);
        // The route is fetched only now, after googleMap is assigned, because onRouteResponse
        // draws onto it.
        routeRequest.setCoordinates(
                UserLocationStore.latitude,
                UserLocationStore.longitude,
                placeLatitude,
                placeLongitude
        );
        routeRequest.fetchRoute();
        googleMap.setOnInfoWindowClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == drivingDistanceLayout) {
            try {
                if (placeResult != null && placeResult.geometry != null &&
                        placeResult.geometry.location != null) {
                    StringBuilder sb = new StringBuilder();
                    // Builds a maps URL with saddr and daddr each given as "lat,lng", e.g.
                    // saddr=38.5,-9.1&daddr=38.6,-9.2.
                    sb.append("http://maps.google.com/maps?saddr=")
                            .append(UserLocationStore.latitude)
                            .append(",").append(UserLocationStore.longitude)
                            .append("&daddr=")
                            .append(placeResult.geometry.location.lat)
                            .append(",").append(placeResult.geometry.location.lng);
                    Log.d(TAG, "URL :" + sb.toString());
                    Intent intent = new Intent(android.content.Intent.ACTION_VIEW,
                            Uri.parse(sb.toString()));
                    // With the package set, startActivity throws if no such app handles the
                    // intent; the plain intent then opens the directions instead.
                    intent.setPackage("com.google.android.apps.maps");
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(sb.toString())));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    @Override
    public final void onPause() {
        super.onPause();
        resumed = false;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Skips clearing on a second call, or when destruction happens before onMapReady() ran.
        if (googleMap != null) {
            // Removes the markers and route polylines added to the map before the reference is
            // dropped.
            googleMap.clear();
            googleMap = null;
        }
    }

    @Override
    public final void onRouteResponse(String res) {
        // The spinner is hidden whether or not the response turns out to be usable.
        if (progressBar != null && progressBar.isShown()) {
            progressBar.setVisibility(View.GONE);
        }
        // An empty or null response, or one that arrives while paused, leaves the map without a
        // route.
        if (res != null && res.length() > 0 && resumed) {
            try {
                final JSONObject json = new JSONObject(res);
                JSONArray routeArray = json.getJSONArray("routes");
                // Only the first route is drawn; a missing "routes" key or an empty array throws
                // JSONException, which is caught below, so nothing is drawn.
                JSONObject routes = routeArray.getJSONObject(0);
                JSONObject overviewPolylines = routes.getJSONObject("overview_polyline");
                String encodedString = overviewPolylines.getString("points");
                // Decodes the encoded overview polyline into points
                List<LatLng> list = new ArrayList<>();
                int len = encodedString.length();
                int index = 0;
                int lat = 0;
                int lng = 0;
                // Each point is two variable-length numbers, a latitude delta and then a longitude
                // delta, read one after the other from the string.
                while (index < len) {
                    int shift = 0;
                    int result = 0;
                    while (true) {
                        // Subtracting 63 turns a character into a 6-bit chunk: the low five bits
                        // carry data, least significant first, and the 0x20 bit means more chunks
                        // follow; '?' (63) gives 0, a final chunk of value 0.
                        int b = encodedString.charAt(index++) - 63;
                        result |= (b & 0x1f) << shift;
                        shift += 5;
                        if (b < 0x20) {
                            break;
                        }
                    }
                    // Undoes the sign folding: an odd result is negative, so 3 gives ~1 = -2,
                    // while 4 gives 2.
                    int dlat = ((result & 1) != 0 ? ~(result >> 1) : (result >> 1));
                    // Deltas accumulate, so each point is stored relative to the one before it.
                    lat += dlat;
                    shift = 0;
                    result = 0;
                    while (true) {
                        int b = encodedString.charAt(index++) - 63;
                        result |= (b & 0x1f) << shift;
                        shift += 5;
                        if (b < 0x20) {
                            break;
                        }
                    }
                    int dlng = ((result & 1) != 0 ? ~(result >> 1) : (result >> 1));
                    lng += dlng;
                    // Values are in units of 1e-5 degrees, so an accumulated 3850000 becomes 38.5.
                    LatLng p = new LatLng((double) lat / 1E5,
                            (double) lng / 1E5);
                    list.add(p);
                }
                // Draws one two-point polyline per consecutive pair; a route that decodes to fewer
                // than two points draws nothing.
                for (int i = 0; i < list.size() - 1; i++) {
                    LatLng src = list.get(i);
                    LatLng dest = list.get(i + 1);
                    PolylineOptions polyline = new PolylineOptions();
                    polyline.add(new LatLng[]{new LatLng(src.latitude, src.longitude),
                            new LatLng(dest.latitude, dest.longitude)});
                    polyline.width(20);
                    polyline.color(Color.BLUE);
                    polyline.geodesic(true);
                    googleMap.addPolyline(polyline);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public final void onSuccess(DirectionsResponse directions) {
        // The driving distance of the first route
        if (directions != null && directions.routes != null && !directions.routes.isEmpty())
            txtDirectionDistance.setText(directions.routes.get(0).legs.get(0).distance.text);
    }

    /**
     * A failed distance request does nothing, so the distance text keeps its layout value.
     */
    @Override
    public final void onError() {

    }

    @SuppressLint("WrongConstant")
    @Override
    public final void onRouteError(String message) {
        // As on success, the spinner is hidden before the error message is shown.
        if (progressBar != null && progressBar.isShown()) {
            progressBar.setVisibility(View.GONE);
        }
        Toast.makeText(self, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public final void onInfoWindowClick(Marker marker) {
        // A click on an open info window closes it.
        if (marker.isInfoWindowShown()) {
            marker.hideInfoWindow();
        }
    }

}
