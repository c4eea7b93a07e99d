package com.example.compass.fragments;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.mimevo.qiblafinder.prayertimes.rendator.R;

import g7.b_2;

import java.util.ArrayList;
import java.util.List;

import location.CurrentLocation;

import model.PlaceResult;

import app.location2.DirectionsRequester;
import app.location2.RouteRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows the user's position and one place on a map, draws the route between them, and opens
 * external directions when the distance bar is tapped. It expects a PlaceResult under the "RESULT"
 * extra with geometry.location set. Without it, onCreate throws.
 */
public class POIDetailMapViewActivity extends FragmentActivity implements g7.d_2, b_2.b_3,
        RouteRequest.RouteListener, View.OnClickListener, DirectionsRequester.Listener {
    public final String TAG = POIDetailMapViewActivity.class.getCanonicalName();
    public ProgressBar progressBar;
    public b_2 googleMap;
    public RouteRequest routeRequest;
    public RelativeLayout drivingDistanceLayout;
    public POIDetailMapViewActivity self;
    public PlaceResult placeResult;
    /**
     * True only between onResume and onPause. Route responses that arrive outside that window are
     * ignored.
     */
    public boolean resumed;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.detail_google_map);
        self = this;
        placeResult = (PlaceResult) getIntent().getSerializableExtra("RESULT");
        Log.d(TAG, "Results Obtained...");
        progressBar = findViewById(R.id.progressBarLoader);
        drivingDistanceLayout = findViewById(R.id.rlDrivingDistance);
        drivingDistanceLayout.setOnClickListener(this);
        TextView txtDirectionDistance = findViewById(R.id.tvDirectionDistance);
        // If the map fragment is missing, the failure is only logged. d() then never runs, so no
        // markers are placed and no route is drawn.
        try {
            ((SupportMapFragment) getSupportFragmentManager()
                    .findFragmentById(R.id.map_detail)).j(this);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // routeRequest is only configured here. d() supplies its coordinates and runs it once the
        // map is ready, so its response can rely on googleMap being set.
        routeRequest = new RouteRequest();
        routeRequest.listener = this;
        DirectionsRequester requester = new DirectionsRequester();
        requester.listener = this;
        requester.requestDirections(CurrentLocation.latitude, CurrentLocation.longitude,
                placeResult.geometry.location.latitude, placeResult.geometry.location.longitude);
    }

    @Override
    public final void onResume() {
        super.onResume();
        resumed = true;
    }


    @Override
    public final void d(b_2 googleMap) {
        POIDetailMapViewActivity.this.googleMap = googleMap;
        googleMap.e(1);
        googleMap.c().f(false);
        googleMap.c().d();
        googleMap.c().c();
        googleMap.c().e();
        googleMap.c().g();
        LatLng myPoint = new LatLng(Double.valueOf(CurrentLocation.latitude),
                Double.valueOf(CurrentLocation.longitude));
        i7.d_2 myMarker = new i7.d_2();
        myMarker.I(myPoint);
        myMarker.p = "Me";
        myMarker.r = c0.b_2.h(60.0F);
        myMarker.q = "at location";
        googleMap.a(myMarker);
        googleMap.d(x.d_2.d(myPoint));
        googleMap.d(x.d_2.e(myPoint, 13));
        String placeLatitude = placeResult.geometry.location.latitude;
        String placeLongitude = placeResult.geometry.location.longitude;
        i7.d_2 placeMarker = new i7.d_2();
        placeMarker.I(new LatLng(Double.valueOf(placeLatitude), Double.valueOf(placeLongitude)));
        placeMarker.p = placeResult.name;
        placeMarker.r = c0.b_2.h(0.0F);
        placeMarker.q = placeResult.vicinity;
        googleMap.a(placeMarker);
        // The place coordinates are the same strings parsed for the marker above.
        routeRequest.setCoordinates(
                CurrentLocation.latitude,
                CurrentLocation.longitude,
                placeLatitude,
                placeLongitude
        );
        routeRequest.execute();
        googleMap.f(this);
    }

    @Override
    public void onClick(View v) {
        if (v == drivingDistanceLayout) {
            try {
                if (placeResult != null && placeResult.geometry != null &&
                        placeResult.geometry.location != null) {
                    StringBuilder sb = new StringBuilder();
                    sb.append("http://maps.google.com/maps?saddr=")
                            .append(CurrentLocation.latitude)
                            .append(",").append(CurrentLocation.longitude)
                            .append("&daddr=")
                            .append(placeResult.geometry.location.latitude)
                            .append(",").append(placeResult.geometry.location.longitude);
                    Log.d(TAG, "URL :" + sb.toString());
                    Intent intent = new Intent(android.content.Intent.ACTION_VIEW,
                            Uri.parse(sb.toString()));
                    // With the package set, startActivity throws if no such app handles the
                    // intent. The catch below absorbs it, and the following line is not reached.
                    intent.setPackage("com.google.android.apps.maps");
                    startActivity(intent);
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(sb.toString())));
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
        // Skips clearing on a second call, or when destruction happens before d() ran.
        if (googleMap != null) {
            try {
                googleMap.a.clear();
            } catch (RemoteException e) {
                throw new i7.h_2(e);
            }
            googleMap = null;
        }
    }

    @Override
    public final void onRouteResponse(String res) {
        // The loader is hidden on every response, including ones that are then ignored.
        if (progressBar != null && progressBar.isShown()) {
            progressBar.setVisibility(View.GONE);
        }
        // onPause always precedes onDestroy, so requiring resumed also keeps googleMap from being
        // used after it is cleared.
        if (res != null && res.length() > 0 && resumed) {
            try {
                final JSONObject json = new JSONObject(res);
                JSONArray routeArray = json.getJSONArray("routes");
                // An empty routes array makes this throw JSONException, which is caught below, and
                // nothing is drawn.
                JSONObject routes = routeArray.getJSONObject(0);
                JSONObject overviewPolylines = routes.getJSONObject("overview_polyline");
                String encodedString = overviewPolylines.getString("points");
                // Decodes the encoded overview polyline into points
                List<LatLng> list = new ArrayList<>();
                int len = encodedString.length();
                int index = 0;
                int lat = 0;
                int lng = 0;
                // Each value is a run of 5-bit chunks, low bits first, stored as characters offset
                // by 63. A chunk of 0x20 or more means another chunk follows. Values are deltas
                // from the previous point, so lat and lng accumulate.
                while (index < len) {
                    int shift = 0;
                    int result = 0;
                    while (true) {
                        int b = encodedString.charAt(index++) - 63;
                        result |= (b & 0x1f) << shift;
                        shift += 5;
                        if (b < 0x20) {
                            break;
                        }
                    }
                    // The low bit holds the sign: result 4 gives 2, and result 3 gives ~1, which
                    // is -2.
                    int dlat = ((result & 1) != 0 ? ~(result >> 1) : (result >> 1));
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
                    // Totals are in units of 1e-5 degrees, so a lat total of 3850000 becomes 38.5.
                    LatLng p = new LatLng((double) (((double) lat / 1E5)),
                            (double) (((double) lng / 1E5)));
                    list.add(p);
                }
                // n points give n-1 two-point segments, so an empty string or a single point draws
                // nothing.
                for (int i = 0; i < list.size() - 1; i++) {
                    LatLng src = list.get(i);
                    LatLng dest = list.get(i + 1);
                    i7.g_2 polyline = new i7.g_2();
                    polyline.I(new LatLng[]{new LatLng(src.latitude, src.longitude),
                            new LatLng(dest.latitude, dest.longitude)});
                    polyline.p = 20;
                    polyline.q = Color.BLUE;
                    polyline.t = true;
                    googleMap.b(polyline);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public final void onSuccess() {

    }

    @Override
    public final void onError() {

    }

    @SuppressLint("WrongConstant")
    @Override
    public final void onRouteError(String message) {
        if (progressBar != null && progressBar.isShown()) {
            progressBar.setVisibility(View.GONE);
        }
        Toast.makeText(self, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public final void o(i7.c_2 marker) {
        try {
            if (marker.a.J0()) {
                marker.a.R3();
            }
        } catch (RemoteException e) {
            // The remote failure is wrapped in i7.h_2 and rethrown rather than swallowed.
            throw new i7.h_2(e);
        }
    }

}
