/*
 * Shows one selected place with its name, address, rating, straight-line and driving distance, and
 * a map with the user, the place and a route line between them. The place arrives as a serialized
 * intent extra in onCreate, and most later steps read its geometry. onStart attaches a Firebase
 * listener that overwrites the labels from a matching database record, and onStop detaches it.
 * onResume resets the default timings and starts the directions request; onMapReady then places
 * the markers and starts the route request. Results come back through onSuccess, onRouteResponse
 * and onRouteError.
 */
package com.example.compass.fragments;

import android.app.TimePickerDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import app.util.MiscUtils;
import app.util.PreferencesUtil;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.mimevo.qiblafinder.prayertimes.rendator.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.location2.DirectionsRequester;
import app.location2.RouteRequest;

import store.UserLocationStore;

import model.DirectionsResponse;
import model.PlaceLocation;
import model.PlaceResult;
import model.PoiDetails;
import model.TimeValue;

/**
 * Receives its own clicks, the map-ready and info-window callbacks, and the results of both
 * network helpers, so each helper's listener field is set to this activity.
 */
public class MarkerDetailsActivity extends FragmentActivity implements View.OnClickListener ,
        OnMapReadyCallback ,
        GoogleMap.OnInfoWindowClickListener ,
        RouteRequest.RouteListener,
        DirectionsRequester.Listener{
    public MarkerDetailsActivity activity;
    public TextView markerNameView;
    public TextView markerAddressView;
    public ImageView navMapButton;
    /**
     * Read from the "RESULT" extra; its geometry.location supplies the destination for the
     * distance label, the maps intent, the directions request and the map marker.
     */
    public PlaceResult placeResult;
    public GoogleMap googleMap;
    public RouteRequest routeFetcher;
    /**
     * Database root picked in onCreate from the stored user city, state or country.
     */
    public DatabaseReference prayerTimeRepository;
    /**
     * Handle kept from addValueEventListener so onStop can remove the same listener.
     */
    public ValueEventListener prayerTimeListener;
    public RelativeLayout drivingDistanceLayout;
    public TextView directDistanceView;
    public TextView drivingDistanceView;
    public TextView lastUpdateView;
    public TextView updatedByView;
    public TextView ratingValueView;
    public RatingBar ratingBar;
    public LinearLayout timingUpdatedInfo;
    /**
     * Each holds a time as colon-separated hour, minute and AM/PM, set to "12:00:AM" in onResume
     * and split by getPrayerTime.
     */
    public String fazrTime,zuharTime,asrTime,magribTime,eshaaTime,jumaaTime;
    /**
     * Set by the time picker callback; onKeyDown checks it when back is pressed.
     */
    public boolean timeChanged;
    /**
     * Milliseconds from SystemClock.elapsedRealtime of the last accepted click, used by onClick to
     * drop repeats.
     */
    public long lastClickTime = 0;
    public final String tag = MarkerDetailsActivity.class.getCanonicalName();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.marker_details_layout);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        activity = this;
        final Intent intent = getIntent();
        if (intent != null) {
            placeResult = (PlaceResult) intent.getSerializableExtra("RESULT");
        }

        AdView adView = findViewById(R.id.adView);
        adView.loadAd(new AdRequest.Builder().build());

        // The most specific non-empty location preference names the root: for example, an empty
        // city with state "X" reads root "X", and all three empty fall back to "SalaahTimings".
        String cityName = PreferencesUtil.getStringPref("userCity","");
        String countryName = PreferencesUtil.getStringPref("userCountry","");
        String stateName = PreferencesUtil.getStringPref("userState","");
        if(!cityName.isEmpty()){
            prayerTimeRepository = FirebaseDatabase.getInstance().getReference(cityName);
        }else if(!stateName.isEmpty()){
            prayerTimeRepository = FirebaseDatabase.getInstance().getReference(stateName);
        }else if(!countryName.isEmpty()){
            prayerTimeRepository = FirebaseDatabase.getInstance().getReference(countryName);
        }else{
            prayerTimeRepository = FirebaseDatabase.getInstance().getReference("SalaahTimings");
        }

        drivingDistanceLayout = findViewById(R.id.rlDrivingDistance);
        drivingDistanceView = findViewById(R.id.tvDirectionDistance);
        ratingBar = findViewById(R.id.ratingBarPlaceDetail);
        directDistanceView = findViewById(R.id.tvDirectDistance);
        ratingValueView = findViewById(R.id.tvRatingValue);
        navMapButton = findViewById(R.id.imgNavMap);
        navMapButton.setOnClickListener(this);
        drivingDistanceLayout.setOnClickListener(this);
        try{
            // The rating is a string parsed with Float.valueOf; a value that does not parse
            // throws, the catch below swallows it, and the bar and label stay unchanged.
            if(placeResult!=null && placeResult.rating!=null) {
                ratingBar.setRating(Float.valueOf(placeResult.rating));
                ratingValueView.setText(getResources().getString(R.string.txt_ratings) + ": " + placeResult.rating);
            }else{
                ratingBar.setRating(0);
                ratingValueView.setText(getResources().getString(R.string.txt_ratings) + ": " + 0);
            }
        }catch( Exception e){
            e.printStackTrace();
        }
        markerNameView = findViewById(R.id.tvMarkerName1);
        markerAddressView = findViewById(R.id.tvMarkerAddress);
        updatedByView = findViewById(R.id.tvUpdatedBy);
        updatedByView.setSelected(true);
        lastUpdateView = findViewById(R.id.tvLastUpdate);
        lastUpdateView.setSelected(true);

        timingUpdatedInfo = findViewById(R.id.llTimingUpdatedInfo);
        // This local variable shadows the LinearLayout field of the same name, so only the
        // tvTimingInfo text is selected here while the field keeps the layout.
        TextView timingUpdatedInfo = findViewById(R.id.tvTimingInfo);
        timingUpdatedInfo.setSelected(true);

        markerNameView.setText(placeResult.name);
        markerAddressView.setText(placeResult.address);
        // Any stored value other than "km" is labelled "mile".
        String distanceUnit = PreferencesUtil.getStringPref("distanceType", "km").equals("km") ? "km" : "mile";
        directDistanceView.setText("Distance"+": "+ MiscUtils.calculateDistance(placeResult.geometry.location.lat,placeResult.geometry.location.lng)+" "+distanceUnit);
        try {
            // If the fragment is not found, the null mapFragment throws, the catch swallows it,
            // and onMapReady never runs.
            SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map_MarkerDetails);
            mapFragment.getMapAsync(this);
        }catch (Exception e){

            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks less than 2000 ms after the last accepted one are ignored without moving
        // lastClickTime: clicks at 10000 and 11500 ms keep only the first, and a third at 12100 ms
        // is accepted.
        if (SystemClock.elapsedRealtime() - lastClickTime < 2000) {
            return;
        }
        lastClickTime = SystemClock.elapsedRealtime();
        String prayerName = "";
        TimeValue time = null;
        // only a null view opens the prayer time picker
        if (v == null) {
            prayerName = "FAZR";
            time = getPrayerTime("FAZR");
            if(time==null)return;
            showTimePicker(time,prayerName);
        } else if (v == navMapButton || v == drivingDistanceLayout) {
            try {
                if (placeResult != null&&placeResult.geometry!=null && placeResult.geometry.location!=null) {
                    // Directions URL with the stored user position as saddr and the place position
                    // as daddr.
                    String uri = "http://maps.google.com/maps?saddr="+ UserLocationStore.latitude+","+ UserLocationStore.longitude+"&daddr=" + placeResult.geometry.location.lat + "," + placeResult.geometry.location.lng;
                    Log.d(tag, "URL :" + uri);
                    Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(uri));
                    // Restricting the intent to the maps package makes startActivity throw
                    // ActivityNotFoundException when that app is missing, which triggers the
                    // fallback below.
                    intent.setPackage("com.google.android.apps.maps");
                    // Without the maps app, the plain intent opens the directions instead.
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        Intent intent1 = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
                        startActivity(intent1);
                    }
                }
            }catch(Exception e){
                e.printStackTrace();
            }
        }

           }

    @Override
    public void onStart() {
        super.onStart();

        // Each onStart registers the listener on the chosen root; onStop removes it.
        prayerTimeListener = prayerTimeRepository.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot aDataSnapshot) {
                // Each child is deserialized as PoiDetails; the first whose placeId equals the
                // place's placeId or id fills the views, and the return stops the scan. With no
                // match the views keep their current text.
                for (DataSnapshot dataSnapshot : aDataSnapshot.getChildren()) {
                    PoiDetails poiDetails = dataSnapshot.getValue(PoiDetails.class);
                    if ((placeResult.placeId!=null&&poiDetails.placeId.equals(placeResult.placeId)) || (placeResult.id != null && poiDetails.placeId.equals(placeResult.id))) {
                        markerNameView.setText(poiDetails.name);
                        markerAddressView.setText(poiDetails.address);
                        // INVISIBLE rather than GONE, so the hidden captions still keep their
                        // space in the layout.
                        if(poiDetails.lastUpdate!=null && poiDetails.lastUpdate.length()>0) {
                            lastUpdateView.setVisibility(View.VISIBLE);
                            lastUpdateView.setText(getResources().getString(R.string.txt_caption_last_udpate)+" "+poiDetails.lastUpdate);
                        }else{
                            lastUpdateView.setVisibility(View.INVISIBLE);
                        }
                        if(poiDetails.updatedBy!=null && poiDetails.updatedBy.length()>0){
                            updatedByView.setVisibility(View.VISIBLE);
                            updatedByView.setText(getResources().getString(R.string.txt_caption_udpatedby)+" "+poiDetails.updatedBy);
                        }else{
                            updatedByView.setVisibility(View.INVISIBLE);
                        }
                        formatTime(poiDetails.timings);

                        return;
                    }

                }
            }

            @Override
            public void onCancelled(DatabaseError error) {
                Log.v(tag, "database error....");
            }

        });

    }

    @Override
    public void onStop() {
        prayerTimeRepository.removeEventListener(prayerTimeListener);
        super.onStop();
    }

    public String formatTime(String time) {
        // Expects at least hour and minute; the optional third part counts as PM only when it
        // equals "PM" exactly, so "7:30" and "7:30:pm" both give AM.
        String[] splitTime = time.split(":");
        int first = Integer.parseInt(splitTime[0]);
        int second = Integer.parseInt(splitTime[1]);
        String aa = "AM";
        if(splitTime.length>2) {
            if (splitTime[2].equals("PM"))
                aa = "PM";
        }
        // For example, "1:05:PM" gives "01 : 05 PM".
        return String.format(Locale.US, "%02d : %02d %s", first, second, aa);
    }

    @Override
    public void onResume() {
        // Every resume restores all six timings to midnight defaults and hides the update captions
        // until the database listener fills them again.
        fazrTime = "12:00:AM";
        zuharTime = "12:00:AM";
        asrTime = "12:00:AM";
        magribTime = "12:00:AM";
        eshaaTime = "12:00:AM";
        jumaaTime = "12:00:AM";
        if(!timingUpdatedInfo.isShown())
            timingUpdatedInfo.setVisibility(View.VISIBLE);
        lastUpdateView.setVisibility(View.INVISIBLE);
        updatedByView.setVisibility(View.INVISIBLE);
        Log.d(tag,"Default Salaah Timings updated!!!");
        // onMapReady calls setCoordinates on routeFetcher, so routeFetcher has to exist before that
        // callback runs.
        try {
            // A new RouteRequest on each resume, with this activity as its listener for
            // onRouteResponse and onRouteError.
            routeFetcher = new RouteRequest();
            routeFetcher.listener = this;

            // Driving distance is requested separately; its result arrives in onSuccess or
            // onError. A missing geometry throws here and the catch skips both requests.
            DirectionsRequester directionsRequester = new DirectionsRequester();
            directionsRequester.listener = this;
            directionsRequester.requestDirections(UserLocationStore.latitude, UserLocationStore.longitude,
                    placeResult.geometry.location.lat,placeResult.geometry.location.lng);
        }catch (Exception e){
            e.printStackTrace();
        }
        super.onResume();
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        this.googleMap = googleMap;
        googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        googleMap.getUiSettings().setCompassEnabled(false);
        googleMap.getUiSettings().setZoomControlsEnabled(true);
        googleMap.getUiSettings().setZoomGesturesEnabled(true);
        googleMap.getUiSettings().setScrollGesturesEnabled(true);
        googleMap.getUiSettings().setRotateGesturesEnabled(true);

        // add user marker on map
        final LatLng latLng = new LatLng(Double.valueOf(UserLocationStore.latitude), Double.valueOf(UserLocationStore.longitude));
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.position(latLng);
        markerOptions.title("Me");
        markerOptions.snippet("at location");
        // Hue 60 marks the user and hue 0 below marks the place, so the two markers differ in
        // colour.
        markerOptions.icon(BitmapDescriptorFactory.defaultMarker(60f));
        googleMap.addMarker(markerOptions);
        googleMap.moveCamera(CameraUpdateFactory.newLatLng(latLng));
        // This call replaces the previous camera move, leaving the user centred at zoom 14.
        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 14));
        googleMap.getUiSettings().setZoomGesturesEnabled(true);

        final UiSettings uiSettings =  googleMap.getUiSettings();
        uiSettings.isCompassEnabled();

        // add marker on google map of the click place
        PlaceLocation geometry = placeResult.geometry.location;
        String latitude = geometry.lat;
        String longitude = geometry.lng;
        final LatLng placeLatLng = new LatLng(Double.valueOf(latitude), Double.valueOf(longitude));
        MarkerOptions placeMarkerOptions = new MarkerOptions();
        placeMarkerOptions.position(placeLatLng);
        placeMarkerOptions.title(placeResult.name);
        placeMarkerOptions.snippet(placeResult.address);
        placeMarkerOptions.icon(BitmapDescriptorFactory.defaultMarker(0f));
        googleMap.addMarker(placeMarkerOptions);
        // The route runs from the stored user position to the place coordinate strings; fetchRoute
        // reports back through onRouteResponse or onRouteError.
        routeFetcher.setCoordinates(UserLocationStore.latitude, UserLocationStore.longitude,
                latitude, longitude);
        routeFetcher.fetchRoute();
        this.googleMap.setOnInfoWindowClickListener(this);
    }

    @Override
    public void onRouteResponse(String response) {
        if (response != null && response.length() > 0) {
            try {
                //Tranform the string into a json object
                final JSONObject json = new JSONObject(response);
                // Only the first route's overview polyline is drawn; an empty "routes" array makes
                // getJSONObject(0) throw JSONException, which is caught and leaves the map without
                // a line.
                JSONArray routeArray = json.getJSONArray("routes");
                JSONObject routes = routeArray.getJSONObject(0);
                JSONObject overviewPolylines = routes
                        .getJSONObject("overview_polyline");
                String encodedString = overviewPolylines.getString("points");
                List<LatLng> list = decodePoly(encodedString);

                // Each pair of neighbouring points becomes its own two-point polyline, so n
                // decoded points give n - 1 segments and a single point draws nothing.
                for (int z = 0; z < list.size() - 1; z++) {
                    final LatLng src = list.get(z);
                    final LatLng dest = list.get(z + 1);
                    PolylineOptions line = new PolylineOptions();
                    line.add(new LatLng(src.latitude, src.longitude),
                            new LatLng(dest.latitude, dest.longitude));
                    // The width comes from a dimension resource, already in pixels.
                    line.width(getResources().getDimension(R.dimen.driving_path_width));
                    line.color(Color.BLUE);
                    line.geodesic(true);
                    googleMap.addPolyline(line);
                }
            } catch (final JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onError() {

    }

    @Override
    public void onSuccess(DirectionsResponse directions) {
        // The driving distance of the first route
        if (directions != null && directions.routes != null && !directions.routes.isEmpty())
            drivingDistanceView.setText(directions.routes.get(0).legs.get(0).distance.text);
    }

    /**
     * Decodes the encoded polyline format of the Directions response into coordinates. Each value
     * is a signed delta stored in 5-bit chunks, low chunk first, each char offset by 63, and a
     * chunk of 0x20 or more means more chunks follow. lat and lng are running sums, divided by 1E5
     * to give degrees.
     */
    private List<com.google.android.gms.maps.model.LatLng> decodePoly(final String encoded) {
        final List<com.google.android.gms.maps.model.LatLng> poly = new ArrayList<com.google.android.gms.maps.model.LatLng>();
        int index = 0;
        final int len = encoded.length();
        int lat = 0;
        int lng = 0;

        while (index < len) {
            int b;
            int shift = 0;
            int result = 0;
            do {
                // For example '?' is 63, so b is 0 and the value ends at once with result 0, while
                // 'A' gives b 2.
                b = encoded.charAt(index++) - 63;
                result |= (b & 0x1f) << shift;
                shift += 5;
            } while (b >= 0x20);
            // The low bit carries the sign: result 2 gives +1, result 1 gives ~0 = -1, so "@?"
            // decodes to the point (-0.00001, 0).
            final int dlat = (result & 1) != 0 ? ~(result >> 1) : (result >> 1);
            lat += dlat;

            shift = 0;
            result = 0;
            do {
                b = encoded.charAt(index++) - 63;
                result |= (b & 0x1f) << shift;
                shift += 5;
            } while (b >= 0x20);
            final int dlng = (result & 1) != 0 ? ~(result >> 1) : (result >> 1);
            lng += dlng;
            final double latitude = ((double) lat / 1E5);
            final double longitude = ((double) lng / 1E5);

            final LatLng p = new LatLng(latitude, longitude);
            poly.add(p);
        }
        return poly;
    }

    @Override
    public void onInfoWindowClick(Marker marker) {
        // Clicking an open info window closes it; a marker whose window is not shown is left as it
        // is.
        if (marker.isInfoWindowShown()) {
            marker.hideInfoWindow();
        }
    }

    @Override
    public void onRouteError(String errorMessage) {
        // Shows the message given by RouteRequest in a short toast; the map keeps its markers
        // without a route line.
        Toast.makeText(activity, errorMessage, Toast.LENGTH_SHORT)
                .show();
    }

    /**
     * Splits the named timing at colons and copies the first two parts as hour and minute; for
     * example "12:00:AM" gives hour "12" and minute "00". Every branch sets amPm to "AM", and an
     * unknown name returns null.
     */
    public TimeValue getPrayerTime(String prayerType){
        if(prayerType.equals("FAZR")) {
            TimeValue time = new TimeValue();
            String[] prayerTime = fazrTime.split(":");
            time.hour = prayerTime[0];
            time.minute = prayerTime[1];
            time.amPm = "AM";
            return time;
        }
        if(prayerType.equals("ZUHAR")) {
            TimeValue time = new TimeValue();
            String[] prayerTime = zuharTime.split(":");
            time.hour = prayerTime[0];
            time.minute = prayerTime[1];
            time.amPm = "AM";
            return time;
        }
        if(prayerType.equals("ASR")) {
            TimeValue time = new TimeValue();
            String[] prayerTime = asrTime.split(":");
            time.hour = prayerTime[0];
            time.minute = prayerTime[1];
            time.amPm = "AM";
            return time;
        }
        if(prayerType.equals("MAGRIB")) {
            TimeValue time = new TimeValue();
            String[] prayerTime = magribTime.split(":");
            time.hour = prayerTime[0];
            time.minute = prayerTime[1];
            time.amPm = "AM";
            return time;
        }
        if(prayerType.equals("ESHAA")) {
            TimeValue time = new TimeValue();
            String[] prayerTime = eshaaTime.split(":");
            time.hour = prayerTime[0];
            time.minute = prayerTime[1];
            time.amPm = "AM";
            return time;
        }
        if(prayerType.equals("JUMAA")) {
            TimeValue time = new TimeValue();
            String[] prayerTime = jumaaTime.split(":");
            time.hour = prayerTime[0];
            time.minute = prayerTime[1];
            time.amPm = "AM";
            return time;
        }
        return null;
    }


    public void showTimePicker(TimeValue timeValue,String sPrayerName) {
        int hour;
        // Converts to the 24-hour value the dialog takes: hour "5" with "PM" becomes 17, with any
        // other amPm it stays 5.
        if(timeValue.amPm.equals("PM")){
            hour = Integer.parseInt(timeValue.hour)+12;
        }else {
            hour = Integer.parseInt(timeValue.hour);
        }
        int minutes = Integer.parseInt(timeValue.minute);
        TimePickerDialog mTimePicker;
        mTimePicker = new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                Log.d(tag, "Select Time: "+selectedHour+":"+selectedMinute);
                timeChanged=true;
                // always throws a NullPointerException here
                throw null;
            }
        }, hour, minutes, false);
        mTimePicker.show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only back presses after the picker has set timeChanged show the alert; every other key,
        // or back without a change, goes to the default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK)&&timeChanged) {
            MiscUtils.showAlertDialog(activity,"Namaz Timings","Please updated changed timings");
            // always throws a NullPointerException here
            throw null;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
