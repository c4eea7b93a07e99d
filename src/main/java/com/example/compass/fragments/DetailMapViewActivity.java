/*
 * Shows a map with a yellow marker at the user's stored position and a red marker for each place
 * handed over by the launching intent, and opens a dialog with prayer timings when a place marker
 * is tapped. onCreate picks a Firebase Realtime Database node from the saved city, state or
 * country, indexes the places by placeId, fills a header with today's saved default timings and
 * asks for the map asynchronously. While the activity is started, a value listener rebuilds
 * timingsByKey from the database, keeping only entries for the shown places. onMapReady restores
 * the saved map type and places the markers, recording each marker id against its place so
 * onMarkerClick can find the place and then its timings. The map-type button opens a dialog
 * listing map modes, and setMapMode applies and saves a mode id.
 */
package com.example.compass.fragments;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.Gson;
import com.mimevo.qiblafinder.prayertimes.rendator.R;

import store.UserLocationStore;

import model.CalendarResponse;
import model.PlaceResult;
import model.PoiDetails;

import app.prayer.MapModeClickListener;

import app.util.MiscUtils;
import app.util.PreferencesUtil;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.TimeZone;

/**
 * Acts as its own marker-click, map-ready and view-click listener, so all three callbacks share
 * the fields below.
 */
public class DetailMapViewActivity extends FragmentActivity implements GoogleMap.OnMarkerClickListener, OnMapReadyCallback, View.OnClickListener
{
    /**
     * Tag for every log line written by this activity.
     */
    public final String logTag = DetailMapViewActivity.class.getCanonicalName();

    /**
     * Set to this in onCreate so the anonymous listeners and helper calls can refer to the
     * activity.
     */
    public DetailMapViewActivity activity;
    /**
     * Node chosen once in onCreate; onStart and onStop attach the listener to it and remove it
     * again.
     */
    public DatabaseReference repository;
    /**
     * Holds the listener returned in onStart, so onStop can remove that same instance.
     */
    public ValueEventListener repositoryListener;
    public ListView mapModeList;
    public LinearLayout defaultTimingLayout;
    public ImageView mapTypeButton;
    /**
     * Keyed by the value marker.getId() returns, so lookups in onMarkerClick must use that same value.
     * Entries are only added while markers are placed in onMapReady.
     */
    public HashMap<String, PlaceResult> markerIdToPoi = new HashMap<String, PlaceResult>();
    /**
     * Keyed by placeId, filled from the results in onCreate. Decides which database entries
     * onStart keeps in timingsByKey.
     */
    public HashMap poiByKey = new HashMap();
    /**
     * Keyed by PoiDetails.key; cleared and refilled on each database snapshot, then read by
     * onMarkerClick.
     */
    public HashMap timingsByKey = new HashMap<String, PoiDetails>();
    /**
     * Places from the launching intent; read in onCreate to fill poiByKey and in onMapReady to
     * place markers.
     */
    public List<PlaceResult> results;
    /**
     * Null until onMapReady runs and again after onDestroy; setMapMode and onMarkerClick use it
     * without a null check.
     */
    public GoogleMap googleMap;

    @Override
    public final void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

		/* Hide Title */
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // The map fragment and the default-timing views looked up below all come from this layout,
        // so it must be set first.
        setContentView(R.layout.google_map);

        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);

        // From here on the activity reads its saved location preferences, and an empty string
        // stands for "not set".
        activity = this;
       String country = PreferencesUtil.getStringPref("userCountry", "");
       String location = PreferencesUtil.getStringPref("userCity", "");
       String state = PreferencesUtil.getStringPref("userState", "");

        // Uses the most specific saved location for the node name: city first, then state, then
        // country, and "SalaahTimings" when all three are empty.
        if (!location.isEmpty()) {
            repository = FirebaseDatabase.getInstance().getReference(location);
        } else if (!state.isEmpty()){
            repository = FirebaseDatabase.getInstance().getReference(state);
        } else if (!country.isEmpty()){
            repository = FirebaseDatabase.getInstance().getReference(country);
        } else {
            repository = FirebaseDatabase.getInstance().getReference("SalaahTimings");
        }

        timingsByKey.clear();
        poiByKey.clear();
        // The launching intent must carry this extra, because results is used without a null check
        // here and in onMapReady.
        results = (List<PlaceResult>) getIntent().getSerializableExtra("RESULT_ARRAYLIST");
        Log.d(logTag, "LIST POI RESULT SIZE: " + results.size());
        // Filled before the database listener starts, so a snapshot that comes before the map
        // keeps the shown places' timings.
        for (PlaceResult result : results) {
            poiByKey.put(result.placeId, result);
        }

        mapTypeButton = (ImageView) findViewById(R.id.imgMapType);
        mapTypeButton.setOnClickListener(this);

        // If anything in the default-timing header fails, for example malformed JSON or a missing
        // day entry, the stack trace is printed and the header keeps the visibility it has in the
        // layout.
        try {
            defaultTimingLayout = (LinearLayout)findViewById(R.id.llDefaultTimingMainLayout);
            TextView dateFirst = (TextView)findViewById(R.id.tvDefaultDateTimeFirst);
            TextView dateFirstCalender = (TextView)findViewById(R.id.tvDefaultTimeCalenderTypeFirst);
            TextView dateSecond = (TextView)findViewById(R.id.tvDefaultDateTimeSecond);
            TextView dateSecondCalender = (TextView)findViewById(R.id.tvDefaultTimeCalenderTypeSecond);

            TextView fajarTime = (TextView)findViewById(R.id.tvFajrTiming);
            TextView dawnTime = (TextView)findViewById(R.id.tvDawnTiming);
            TextView zuharTime = (TextView)findViewById(R.id.tvZuhrTiming);
            TextView asrTime = (TextView)findViewById(R.id.tvAsrTiming);
            TextView duskTime = (TextView)findViewById(R.id.tvDuskTiming);
            TextView maqribTime = (TextView)findViewById(R.id.tvMagribTiming);
            TextView eshaTime = (TextView)findViewById(R.id.tvEshaTiming);

            HashMap currentDate = (HashMap) MiscUtils.getCurrentDate();
            int defaultTimingDayOfMonth = (Integer) currentDate.get("DayOfMonth");

             /* Check if Default Timings for Salaah set in Shared preferences */
            String defaultSalaahTimingsJson = PreferencesUtil.getStringPref("DefaultSalaahTimings", null);
            // Saved timings are shown only when they exist and were stored for today's day of
            // month. The default of 0 can never equal a real day (1 to 31), so a missing day
            // setting hides the header.
            if (defaultSalaahTimingsJson != null && !defaultSalaahTimingsJson.isEmpty()
                    && (defaultTimingDayOfMonth == PreferencesUtil.getIntPref("DefaultSalaahTimingsDay", 0))) {
                CalendarResponse defaultSalaahTiming =
                    new Gson().fromJson(defaultSalaahTimingsJson, CalendarResponse.class);

                if (defaultTimingLayout != null) {
                    defaultTimingLayout.setVisibility(View.VISIBLE);

                    Calendar now = Calendar.getInstance(TimeZone.getDefault());
                    // The data list is read as a month of days, so the 1-based day of month
                    // becomes a 0-based index; on the 15th the entry at index 14 is used.
                    CalendarResponse.Day today = defaultSalaahTiming.data.get(now.get(Calendar.DATE) - 1);

                    dateFirst.setText(today.date.readable);
                    dateFirstCalender.setText("Gregorian");
                    dateSecond.setText(today.date.hijri.date);
                    dateSecondCalender.setText("Hijri");
                    fajarTime.setText(today.timings.Fajr);
                    dawnTime.setText(today.timings.Sunrise);
                    zuharTime.setText(today.timings.Dhuhr);
                    asrTime.setText(today.timings.Asr);
                    duskTime.setText(today.timings.Sunset);
                    maqribTime.setText(today.timings.Maghrib);
                    eshaTime.setText(today.timings.Isha);
                }
                Log.d(logTag, "Default Salaah Timings set from SharedPrefs...");
            } else  {
                if (defaultTimingLayout != null) {
                    defaultTimingLayout.setVisibility(View.GONE);
                }
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // Marker ids are only added in onMapReady, so this map starts empty for every new map.
        this.markerIdToPoi.clear();

        //START: map view
        SupportMapFragment mapFragment =
                (SupportMapFragment)getSupportFragmentManager().findFragmentById(R.id.map_detailView);
        // The map arrives later through onMapReady; until then googleMap stays null.
        mapFragment.getMapAsync(this);
        //END: map view
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Clearing the map removes its markers. Setting the field to null makes later code see the
        // map as gone.
        if (googleMap != null) {
            googleMap.clear();
            googleMap = null;
        }
    }

    @Override
    public final void onBackPressed() {
        super.onBackPressed();
        // Passing 0 for both animations turns off the transition when the activity closes, unlike
        // the fade used when it opens.
        overridePendingTransition(0, 0);
    }

    @Override
    public void onClick(View v) {
        // Only the map-type button is handled; clicks from any other view that uses this listener
        // are ignored.
        if (v == mapTypeButton) {
            final Dialog dialog = new Dialog(DetailMapViewActivity.this);
            dialog.setTitle("Select Map Mode");
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
            dialog.setContentView(R.layout.dialog_select_map_mode);
            mapModeList = (ListView) dialog.findViewById(R.id.lvMapModes);

            // The adapter fills each row's textViewMaps with one string from list_map_modes, in
            // array order.
            String[] mapModeValues = getResources().getStringArray(R.array.list_map_modes);

            ArrayAdapter<String> listAdapter  = new ArrayAdapter<String>
                    (this, R.layout.item_layout_map_modes, R.id.textViewMaps, mapModeValues);

            mapModeList.setAdapter(listAdapter);
            // The listener receives both the activity and the dialog, so its handler can reach
            // either of them.
            mapModeList.setOnItemClickListener(new MapModeClickListener(this, dialog));

            dialog.show();
        }
    }

    @Override
    public final void onResume() {
        super.onResume();

    }

    @Override
    public final void onStart() {
        super.onStart();

        // Read database content; the listener is removed in onStop
        repositoryListener = repository.addValueEventListener(new ValueEventListener() {
            @Override
            public final void onDataChange(final DataSnapshot snapshot) {
                // Each snapshot replaces the whole map, so entries deleted in the database also
                // disappear here.
                timingsByKey.clear();
                for (DataSnapshot timingSnapshot : snapshot.getChildren()) {
                    PoiDetails timingPoi = timingSnapshot.getValue(PoiDetails.class);

                    // Keeps only timings whose key matches a placeId of a shown place; with
                    // database keys A, B and C and places {B}, only B is stored.
                    if (poiByKey.containsKey(timingPoi.key)) {
                        timingsByKey.put(timingPoi.key, timingPoi);
                    }
                }
            }

            @Override
            public final void onCancelled(DatabaseError error) {
                Log.v(logTag, "database error....");
            }
        });
    }

    @Override
    public final void onStop() {
        // Must run before super.onStop, and only after onStart has set repositoryListener.
        repository.removeEventListener(repositoryListener);
        super.onStop();
    }

    /**
     * Needs googleMap to be set, which onMapReady does before it calls this method.
     */
    public final void setMapMode(int modeId) {
        // Negative ids change nothing and are not saved.
        if (modeId >= 0) {
            // Map type values: 1 normal, 2 satellite, 3 terrain, 4 hybrid
            switch (modeId) {
                // Ids 0 to 3 select normal, satellite, hybrid and terrain in that order. An id of
                // 4 or above leaves the map type as it is but is still saved below.
                case 0:
                    googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                    break;
                case 1:
                    googleMap.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
                    break;
                case 2:
                    googleMap.setMapType(GoogleMap.MAP_TYPE_HYBRID);
                    break;
                case 3:
                    googleMap.setMapType(GoogleMap.MAP_TYPE_TERRAIN);
                default:
                    break;

            }
            // Saved so that onMapReady can apply the same mode the next time the map loads.
            PreferencesUtil.putIntPref("selectedMapMode", modeId);
        }
    }

    @Override
    @SuppressLint("WrongConstant")
    public final void onMapReady(GoogleMap map) {
        // Stored first, because setMapMode and every later marker call read the field rather than
        // the parameter.
        googleMap = map;
        // Any exception stops the setup at that point and is only printed. For example, a bad
        // coordinate stops the loop, so later places get no marker, and the click listener is
        // never set.
        try {
            // With no saved choice, mode 0, the normal map, is used.
            int selectedMapModeId = PreferencesUtil.getIntPref("selectedMapMode", 0);
            setMapMode(selectedMapModeId);

            googleMap.getUiSettings().setCompassEnabled(false);
            googleMap.getUiSettings().setZoomControlsEnabled(true);
            googleMap.getUiSettings().setZoomGesturesEnabled(true);
            googleMap.getUiSettings().setScrollGesturesEnabled(true);
            googleMap.getUiSettings().setRotateGesturesEnabled(true);
            googleMap.getUiSettings().setZoomGesturesEnabled(true);

            UiSettings uiSettings = googleMap.getUiSettings();
            uiSettings.isCompassEnabled();

            LatLng currentLocation = new LatLng(Double.valueOf(UserLocationStore.latitude),
                    Double.valueOf(UserLocationStore.longitude));
            MarkerOptions userLocationMarker = new MarkerOptions();
            userLocationMarker.position(currentLocation);
            // onMarkerClick recognises the user's marker by this exact title, so a result named
            // "You" gets the same toast.
            userLocationMarker.title("You");
            // Hue 60 is the library's yellow default marker; place markers use hue 0, which is
            // red.
            userLocationMarker.icon(BitmapDescriptorFactory.defaultMarker(60.0F));
            userLocationMarker.snippet("You are here!!!");
            googleMap.addMarker(userLocationMarker);
            // The second move both centres the camera again and sets zoom level 14 on the user's
            // position.
            googleMap.moveCamera(CameraUpdateFactory.newLatLng(currentLocation));
            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(currentLocation, 14.0f));

            int resultsSize = results.size();
            for (int i = 0; i < resultsSize; ++i) {
                MarkerOptions poiMarker = new MarkerOptions();
                poiMarker.position(new LatLng(
                        Double.valueOf(results.get(i).geometry.location.lat),
                        Double.valueOf(results.get(i).geometry.location.lng)));
                poiMarker.title(results.get(i).name);
                poiMarker.icon(BitmapDescriptorFactory.defaultMarker(0.0F));
                poiMarker.snippet(results.get(i).address);
                // The id the map gives the new marker becomes the key, which onMarkerClick later
                // uses to find the place.
                markerIdToPoi.put(googleMap.addMarker(poiMarker).getId(), results.get(i));
            }
            // Set last, so taps arrive only after every marker and its entry in markerIdToPoi
            // exist.
            googleMap.setOnMarkerClickListener(this);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public final boolean onMarkerClick(final Marker marker) {
        // The method always returns true, which consumes the tap, so the map's default info window
        // and camera move do not happen.
        String markerSnippet;
        markerSnippet = marker.getSnippet();
        // Markers with no snippet only zoom the camera in by one step. The user marker always has
        // a snippet, but a place with a null address lands here and gets no dialog.
        if (markerSnippet == null) {
            GoogleMap map = this.googleMap;
            CameraUpdate cameraUpdate;
            cameraUpdate = CameraUpdateFactory.zoomIn();
            Objects.requireNonNull(cameraUpdate, "null reference");
            map.animateCamera(cameraUpdate);
            return true;
        } else {
            String markerTitle = marker.getTitle();
            if (markerTitle.equals("You")) {
                MiscUtils.showToast(activity, "Your current location!!!");
                return true;
            } else {
                // Dialog for a place marker, with the place's details, its timings and two
                // buttons.
                final Dialog dialog = new Dialog(this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
                dialog.setContentView(R.layout.marker_info_content);
                Button closeDialoguebtn = (Button) dialog.findViewById(R.id.btnMarkerClose);
                closeDialoguebtn.setOnClickListener(new CloseDialogListener(dialog));

                final Button detailsButton = (Button) dialog.findViewById(R.id.btnMarkerView);
                detailsButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View v) {

                        // The extra is always the edit mode, whether the button shows View or
                        // Edit. The place is looked up again by marker id when the button is
                        // pressed.
                        Intent intent = new Intent(activity, MarkerDetailsActivity.class);
                        intent.putExtra("MarkerDetailsMode", "MarkerDetailsEditMode");
                        PlaceResult poiResult = markerIdToPoi.get(marker.getId());
                        intent.putExtra("RESULT", poiResult);
                        startActivity(intent);
                        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                        dialog.dismiss();
                    }
                });

                TextView title = (TextView) dialog.findViewById(R.id.tvMarkerName);
                TextView name = (TextView) dialog.findViewById(R.id.markerDetailsName);
                TextView address = (TextView) dialog.findViewById(R.id.markerAddress);
                TextView distance = (TextView) dialog.findViewById(R.id.markerDrivingDistance);
                TextView directDistance = (TextView) dialog.findViewById(R.id.markerDirectDistance);
                TextView dateTime = (TextView) dialog.findViewById(R.id.tvLastUpdate);
                dateTime.setSelected(true);
                TextView dateTimeUpdatedBy = (TextView) dialog.findViewById(R.id.tvUpdatedBy);
                LinearLayout markerTimingInfoMainLayout = (LinearLayout) dialog.findViewById(R
                    .id.llTimingUpdatedInfo);

                TextView NoTimingAvailable = (TextView) dialog.findViewById(R.id.tvTimingInfo);
                NoTimingAvailable.setSelected(true);

                //Set Prayer timings
                TextView fajr = (TextView) dialog.findViewById(R.id.tvFajrTiming);
                TextView zuhrTime = (TextView) dialog.findViewById(R.id.tvZuhrTiming);
                TextView asrTime = (TextView) dialog.findViewById(R.id.tvAsrTiming);
                TextView maqrib = (TextView) dialog.findViewById(R.id.tvMagribTiming);
                TextView eshaTime = (TextView) dialog.findViewById(R.id.tvEshaTiming);
                TextView jumaaTime = (TextView) dialog.findViewById(R.id.tvJumaaTiming);

                title.setText(marker.getTitle());
                name.setText(marker.getTitle());
                String snippet;
                snippet = marker.getSnippet();
                address.setText(snippet);

                // This is the marker id, not a place key; it is only used to find the place in
                // markerIdToPoi.
                String poiKey = marker.getId();
                try {
                    PlaceResult poiResult = this.markerIdToPoi.get(poiKey);
                    // A marker with no recorded place, such as one added without an entry, gets a
                    // toast, and its dialog still opens with only the title and address filled.
                    if (poiResult != null) {
                        // Timings are looked up by placeId first, because onDataChange keeps only
                        // keys found in poiByKey; the place's id is tried next.
                        PoiDetails poiDetails = (PoiDetails)timingsByKey.get(poiResult.placeId);
                        if (poiDetails == null) {
                            try {
                                poiDetails = (PoiDetails)timingsByKey.get(poiResult.id);
                            } catch (Exception e) {
                                e.printStackTrace();
                                poiDetails = null;
                            }
                        }

                        // Timings count as set only when an entry exists and has a non-empty key;
                        // otherwise the else branch shows the no-timing layout.
                        if (poiDetails != null && poiDetails.key != null
                            && !poiDetails.key.isEmpty()) {
                                fajr.setText(MiscUtils.parseTime(
                                    poiDetails.fajrTime));

                            zuhrTime.setText(MiscUtils.parseTime(
                                    poiDetails.zuharTime));

                            asrTime.setText(MiscUtils.parseTime(
                                    poiDetails.asrTime));

                            maqrib.setText(MiscUtils.parseTime(
                                    poiDetails.maqribTime));

                            eshaTime.setText(MiscUtils.parseTime(
                                    poiDetails.eshaTime));

                            jumaaTime.setText(MiscUtils.parseTime(
                                    poiDetails.jumaahTime));

                            // The last-update and updated-by lines are each shown only when their
                            // text is non-empty. INVISIBLE still keeps their space in the layout.
                            if (poiDetails.lastUpdate != null && poiDetails.lastUpdate.length() > 0) {
                                dateTime.setVisibility(View.VISIBLE);
                                dateTime.setText(this.getResources().getString(R.string.txt_caption_last_udpate)
                                    + " " + poiDetails.lastUpdate);
                            } else {
                                dateTime.setVisibility(View.INVISIBLE);
                            }

                            if (poiDetails.updatedBy != null && poiDetails.updatedBy.length() > 0) {
                                dateTimeUpdatedBy.setVisibility(View.VISIBLE);
                                dateTimeUpdatedBy.setText(this.getResources().getString(
                                      R.string.txt_caption_udpatedby) + " " + poiDetails.updatedBy);
                            } else {
                                dateTimeUpdatedBy.setVisibility(View.INVISIBLE);
                            }

                            // When timings are shown, the layout with the no-timing message is
                            // hidden.
                            if (markerTimingInfoMainLayout.getVisibility() == View.VISIBLE) {
                                markerTimingInfoMainLayout.setVisibility(View.GONE);
                            }

                            // With timings present the details button reads View; without them it
                            // reads Edit.
                            detailsButton.setText(this.activity.getResources().getString(R.string.txtView));

                        } else  {
                            if (markerTimingInfoMainLayout.getVisibility() != View.VISIBLE) {
                                markerTimingInfoMainLayout.setVisibility(View.VISIBLE);
                            }

                            dateTimeUpdatedBy.setVisibility(View.INVISIBLE);
                            dateTime.setVisibility(View.INVISIBLE);
                            detailsButton.setText(this.activity.getResources().getString(R.string.txtEdit));

                            MiscUtils.showToast(this.activity, "Timings not set for this Masjid!");
                        }

                    } else {
                        MiscUtils.showToast(activity, "Results Not Found!");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Shown after every branch above, including when the lookup threw or found no
                // place.
                dialog.show();

                return true;

            }
        }
    }
}
