/*
 * Shows nearby mosques in a list with a text filter, a distance slider, a place search and a panel
 * of today's prayer timings. At creation a nearby request is sent with coordinates from
 * UserLocationStore, or from saved preferences when those are empty. onPlaces then fills the
 * adapter and keeps the full list in allPlaces so queries can narrow it without losing entries.
 * Timings come from a calendar request whose JSON is cached in preferences together with the day
 * it was fetched; loadDefaultTimings either shows that cache or requests again, and onCalendar
 * stores the answer and calls loadDefaultTimings to display it. A Firebase listener held between
 * onStart and onStop keeps poiResults current, and a local broadcast held between onResume and
 * onPause triggers a refresh.
 */
package com.example.compass.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.SearchManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.rendator.ui.PoiAdapter;
import helpers.GeoUtils;
import store.UserLocationStore;
import model.CalendarResponse;
import model.Geometry;
import model.PlaceLocation;
import model.PlaceResult;
import model.PlacesResponse;
import model.PoiDetails;
import app.location2.NearbyMosqueRequester;
import app.location2.PrayerCalendarRequester;
import app.util.MiscUtils;
import app.util.PreferencesUtil;

import com.example.compass.activities.MainActivity;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.location.places.AutocompleteFilter;
import com.google.android.gms.location.places.PlaceAutocomplete;
import com.google.android.gms.location.places.internal.PlaceEntity;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.libraries.places.api.model.Place;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.Gson;
import com.mimevo.qiblafinder.prayertimes.rendator.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;

/**
 * Acts as its own listener for nearby results, calendar results, clicks, list item clicks and
 * search text, so every callback here updates the same view fields found in onCreate and
 * loadDefaultTimings.
 */
public class DetailListViewActivity extends Activity
        implements NearbyMosqueRequester.NearbyListener, View.OnClickListener, AdapterView.OnItemClickListener,
        PrayerCalendarRequester.CalendarListener, SearchView.OnQueryTextListener {

    public final String logTAG = DetailListViewActivity.class.getCanonicalName();
    /**
     * Elapsed-realtime millis of the last click onClick accepted; zero lets the first click
     * through.
     */
    public long lastClickTime = 0L;

    public PoiAdapter adapter;
    public ProgressBar progressBar;
    public TextView noDataMsgView;
    public RelativeLayout mainLayout;
    public LinearLayout findNearbyMasjidLayout, defaultTimingLayout;
    public SeekBar rangeSeekBar;
    public TextView rangeText;
    public TextView salafiButton, hanafiButton;
    public DetailListViewActivity activity;
    public NearbyMosqueRequester placesFetcher;
    public RecyclerView recyclerView;
    /**
     * Details keyed by PoiDetails.key, rebuilt on each Firebase snapshot; onPlaces hands this same
     * map object to the adapter, so later snapshots change what the adapter holds without a new
     * assignment.
     */
    public HashMap<String, PoiDetails> poiResults = new HashMap<>();
    /**
     * Unfiltered nearby results; onQueryTextChange always filters from this list, never from
     * adapter.places, so deleting query text brings entries back.
     */
    public List<PlaceResult> allPlaces = new ArrayList<>();
    public DatabaseReference database;
    public ValueEventListener databaseListener;
    public ImageButton refreshButton;
    public CalendarResponse defaultTimings;
    public MenuItem searchMenuItem;
    public SearchView searchView;
    public Menu optionsMenu;


    @Override
    public final void onPlaces(final PlacesResponse places) {
        this.showList();
        if (places != null) {
            if (noDataMsgView != null)
                noDataMsgView.setVisibility(View.GONE);
            // Both references point at the same list here; a later query replaces only
            // adapter.places, leaving allPlaces whole.
            adapter.places = allPlaces = places.results;
            adapter.detailsByKey = poiResults;
            adapter.notifyDataSetChanged();
        } else {
            showNoData();
        }
    }

    @Override
    @SuppressLint("WrongConstant")
    public final void onError(String message) {
        // Any error message is ignored; the progress bar is hidden and the no-data text is shown.
        showNoData();
    }

    @Override
    @SuppressLint("WrongConstant")
    public final void onCalendar(CalendarResponse preparedCalendar) {
        if (preparedCalendar != null && preparedCalendar.data != null && !preparedCalendar.data.isEmpty()) {
            // Cached for the day, then shown from the cache
            PreferencesUtil.putStringPref("DefaultSalaahTimings", new Gson().toJson(preparedCalendar));
            // By the time a response arrives, loadDefaultTimings has already stored today's day,
            // so with the JSON now non-empty it takes the cache branch and fills the panel instead
            // of requesting again.
            loadDefaultTimings();
            return;
        }
        Log.d(logTAG, "Default Data empty or null...");
        // An empty or null calendar hides the timing panel, but only if it is currently shown;
        // nothing is written to preferences.
        if (defaultTimingLayout != null) {
            if (defaultTimingLayout.isShown())
                defaultTimingLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public final void onError() {
        // Calendar failure hides the panel the same way as an empty calendar and leaves any cached
        // JSON in place.
        Log.d(logTAG, "Default Data Failed...");
        if (defaultTimingLayout != null) {
            if (defaultTimingLayout.isShown())
                defaultTimingLayout.setVisibility(View.GONE);
        }
    }


    @SuppressLint("WrongConstant")
    public final void loadDefaultTimings() {
        try {
            defaultTimingLayout = (LinearLayout) findViewById(R.id.llDefaultTimingMainLayout);
            TextView defaultDateTextFirst = (TextView) findViewById(R.id.tvDefaultDateTimeFirst);
            TextView defaultDateCalenderTypeFirst = (TextView) findViewById(R.id.tvDefaultTimeCalenderTypeFirst);
            TextView defaultDateTextSecond = (TextView) findViewById(R.id.tvDefaultDateTimeSecond);
            TextView defaultDateCalenderTypeSecond = (TextView) findViewById(R.id.tvDefaultTimeCalenderTypeSecond);
            TextView timimgFajr = (TextView) findViewById(R.id.tvFajrTiming);
            TextView timimgDawn = (TextView) findViewById(R.id.tvDawnTiming);
            TextView timingZuhr = (TextView) findViewById(R.id.tvZuhrTiming);
            TextView timingAsr = (TextView) findViewById(R.id.tvAsrTiming);
            TextView timingDusk = (TextView) findViewById(R.id.tvDuskTiming);
            TextView timingMagrib = (TextView) findViewById(R.id.tvMagribTiming);
            TextView timingLateNight = (TextView) findViewById(R.id.tvEshaTiming);
            // Month, day and year come from this map; a missing key makes unboxing throw, which
            // the catch at the end of the method reports, so nothing is shown or requested.
            HashMap<String, Integer> datetime = (HashMap<String, Integer>) MiscUtils.getCurrentDate();
            int month = datetime.get("Month");
            int day = datetime.get("DayOfMonth");

            String calenderJson = PreferencesUtil.getStringPref("DefaultSalaahTimings", null);
            // The cache is reused only when JSON exists and was saved on the same day of the
            // month. For example, JSON saved on the 14th is ignored on the 15th, and a fresh
            // request is made. selectSchool clears the JSON to an empty string to force this
            // branch.
            if (calenderJson == null || calenderJson.isEmpty() || day != PreferencesUtil.getIntPref("DefaultSalaahTimingsDay", 0)) {

                // Coordinates come from the in-memory store first; if either is null or empty,
                // both are taken from preferences, which may still yield null.
                String defaultLatitude = UserLocationStore.latitude;
                String defaultLongitude = UserLocationStore.longitude;
                if (defaultLatitude == null || defaultLatitude.isEmpty() || defaultLongitude == null || defaultLongitude.isEmpty()) {
                    defaultLatitude = PreferencesUtil.getStringPref("userLatitude", null);
                    defaultLongitude = PreferencesUtil.getStringPref("userLongitude", null);
                    Log.d(logTAG, "2nd Longitude: " + defaultLongitude + " Latitude: " + defaultLatitude + " set from sharedprefs");
                }
                new PrayerCalendarRequester(this).requestCalendar(defaultLatitude, defaultLongitude, month, datetime.get("Year"));

                // The day is stored right after the request is sent, not when it succeeds. If the
                // request fails, the JSON stays empty or stale, and the cache check still fails on
                // the next call.
                PreferencesUtil.putIntPref("DefaultSalaahTimingsDay", day);

            } else {
                    defaultTimings = (new Gson()).fromJson(calenderJson, CalendarResponse.class);
                    if (defaultTimingLayout != null) {
                        defaultTimingLayout.setVisibility(View.VISIBLE);
                        // The month's data list is indexed by day of month minus one, so the 15th
                        // reads index 14. A list shorter than today's date throws, and the catch
                        // below reports it.
                        CalendarResponse.Day today = defaultTimings.data.get(Calendar.getInstance(TimeZone.getDefault()).get(Calendar.DAY_OF_MONTH) - 1);
                        defaultDateTextFirst.setText(today.date.readable);
                        defaultDateCalenderTypeFirst.setText("Gregorian");
                        defaultDateTextSecond.setText(today.date.hijri.date);
                        defaultDateCalenderTypeSecond.setText("Hijri");
                        timimgFajr.setText(today.timings.Fajr);
                        timimgDawn.setText(today.timings.Sunrise);
                        timingZuhr.setText(today.timings.Dhuhr);
                        timingAsr.setText(today.timings.Asr);
                        timingDusk.setText(today.timings.Sunset);
                        timingMagrib.setText(today.timings.Maghrib);
                        timingLateNight.setText(today.timings.Isha);
                    }
                    Log.d(logTAG, "Default Salaah Timings set from SharedPrefs...");
            }

            // Position 0 highlights the salafi button and any other stored value highlights the
            // hanafi one; the same drawables are swapped in selectSchool.
            if (PreferencesUtil.getIntPref("DefaultSchoolsPosition", 0) != 0) {
                salafiButton.setBackground(getResources().getDrawable(R.drawable.background_button_unselected));
                hanafiButton.setBackground(getResources().getDrawable(R.drawable.background_button));
            } else {
                salafiButton.setBackground(getResources().getDrawable(R.drawable.background_button));
                hanafiButton.setBackground(getResources().getDrawable(R.drawable.background_button_unselected));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Re-sends the nearby request with the current stored range and shows the spinner until
     * onPlaces or onError hides it.
     */
    public final void refreshList() {
        String defaultLatitude = UserLocationStore.latitude;
        String defaultLongitude = UserLocationStore.longitude;
        // Same fallback as onCreate: the store wins, and preferences are used only when either
        // coordinate is missing there.
        if (defaultLatitude == null || defaultLatitude.isEmpty() || defaultLongitude == null || defaultLongitude.isEmpty()) {
            defaultLatitude = PreferencesUtil.getStringPref("userLatitude", null);
            defaultLongitude = PreferencesUtil.getStringPref("userLongitude", null);
            Log.d(logTAG, "Longitude: " + defaultLongitude + " Latitude: " + defaultLatitude + " set from sharedprefs");
        }
        placesFetcher.latitude = defaultLatitude;
        placesFetcher.longitude = defaultLongitude;
        placesFetcher.requestNearbyMosques(UserLocationStore.range);

        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }
        if (noDataMsgView != null) {
            noDataMsgView.setVisibility(View.GONE);
        }
    }

    /**
     * Matched in onActivityResult to pick out the place-search result started from the find-nearby
     * layout.
     */
    int PLACE_AUTOCOMPLETE_REQUEST_CODE = 10003;

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == PLACE_AUTOCOMPLETE_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                // Both branches require an intent; a null one throws here instead of reaching
                // PlaceAutocomplete.
                Preconditions.checkNotNull(intent, "intent must not be null");
                PlaceEntity place = PlaceAutocomplete.getPlace(this, intent);
                Log.i(logTAG, "Place: " + place.getAddress());
                PlaceResult PoiResult;
                String type;
                // A place needs both a name and an address to be opened; otherwise only a log line
                // is written.
                if (place.getName() != null && place.getAddress() != null) {
                    try {
                        PoiResult = new PlaceResult();
                        // An empty place-type list makes get(0) throw, which the catch below
                        // reports, so no screen is opened.
                        type = MiscUtils.getPlaceTypeName(place.getPlaceTypes().get(0));
                        Log.d(logTAG, "Custom Searched Place Name : " + type);

                        PoiResult.name = place.getName();
                        PoiResult.id = place.getName();
                        PoiResult.placeId = place.getId();
                        // Concatenation with "" turns a null address, website or rating into the
                        // text "null" rather than leaving the field null.
                        PoiResult.address = place.getAddress() + "";

                        PoiResult.website = place.getWebsiteUri() + "";
                        PoiResult.rating = "" + place.getRating();

                        Geometry geometry = new Geometry();
                        PlaceLocation location = new PlaceLocation();
                        location.lat = String.valueOf(place.getLatLng().latitude);
                        location.lng = String.valueOf(place.getLatLng().longitude);
                        geometry.location = location;
                        PoiResult.geometry = geometry;
                        Intent i;
                        // place type 62: mosque
                        if (place.getPlaceTypes().get(0) == Place.TYPE_MOSQUE) {
                            i = new Intent(activity, MarkerDetailsActivity.class);
                        } else {
                            i = new Intent(activity, UtilityDetailedCarouselViewActivity.class);
                        }

                        i.putExtra("RESULT", PoiResult);
                        activity.startActivity(i);
                        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    Log.d(logTAG, "Error in place data");
                }
            } else if (resultCode == 2) {
                Preconditions.checkNotNull(intent, "intent must not be null");
                Status status = PlaceAutocomplete.getStatus(this, intent);
                Log.i(logTAG, status.getStatusMessage());
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Any click within 2000 ms of the last accepted one is dropped. For example, a click
        // accepted at 10,000 ms blocks one at 11,500 ms but allows one at 12,000 ms.
        if (SystemClock.elapsedRealtime() - lastClickTime < 2000) {
            return;
        }
        lastClickTime = SystemClock.elapsedRealtime();

        String defaultLatitude, defaultLongitude;

        // Views are compared by identity with the fields set in onCreate, so only those four views
        // do anything here.
        if (v == refreshButton) {
            Log.d(logTAG, "Refresh");
            refreshList();

        } else if (v == findNearbyMasjidLayout) {
            try {
                defaultLatitude = UserLocationStore.latitude;
                defaultLongitude = UserLocationStore.longitude;

                // Longitude is passed before latitude; bounds[0] is used as the southwest corner
                // and bounds[1] as the northeast one to bias search results toward the user.
                LatLng[] bounds = GeoUtils.getBounds(defaultLongitude, defaultLatitude);
                LatLng southwest = new LatLng(bounds[0].latitude, bounds[0].longitude);
                LatLng northeast = new LatLng(bounds[1].latitude, bounds[1].longitude);

                // The filter limits suggestions to the mosque place type; the chosen place comes
                // back through onActivityResult with PLACE_AUTOCOMPLETE_REQUEST_CODE.
                List<Integer> filterTypes = Arrays.asList(new Integer[]{Place.TYPE_MOSQUE});
                AutocompleteFilter autocompleteFilter = new AutocompleteFilter(1, false, filterTypes, "");

                PlaceAutocomplete.IntentBuilder builder = new PlaceAutocomplete.IntentBuilder(PlaceAutocomplete.MODE_OVERLAY);

                builder.setBoundsBias(new LatLngBounds(southwest, northeast));
                builder.setFilter(autocompleteFilter);
                Intent i = builder.build(this);
                startActivityForResult(i, PLACE_AUTOCOMPLETE_REQUEST_CODE);
            }
            catch (GooglePlayServicesRepairableException e) {
                e.printStackTrace();

            } catch (GooglePlayServicesNotAvailableException e) {
                e.printStackTrace();

            } catch (Exception e) {
                e.printStackTrace();

            }

        } else if (v == hanafiButton || v == salafiButton) {
            selectSchool((TextView) v);
        }

    }

    public final void selectSchool(TextView selectedView) {
        try {
            // The stored school position is 0 for salafi and 1 for hanafi; tapping the button that
            // is already selected returns without any change.
            int schoolPosition = PreferencesUtil.getIntPref("DefaultSchoolsPosition", 0);

            if (selectedView == salafiButton && schoolPosition == 0) {

                Log.d(logTAG, "No Action: view Salafi and Postion:" + schoolPosition);
                return;
            } else if (selectedView == hanafiButton && schoolPosition == 1) {

                Log.d(logTAG, "No Action: view Hanafi and Postion:" + schoolPosition);
                return;
            }
            if (selectedView == salafiButton) {
                PreferencesUtil.putIntPref("DefaultSchoolsPosition", 0);
                // Clearing the cached JSON to an empty string makes loadDefaultTimings see it as
                // missing and request a fresh calendar.
                PreferencesUtil.putStringPref("DefaultSalaahTimings", "");

                salafiButton.setBackground(getResources().getDrawable(R.drawable.background_button));
                hanafiButton.setBackground(getResources().getDrawable(R.drawable.background_button_unselected));
                loadDefaultTimings();

            } else if (selectedView == hanafiButton) {
                PreferencesUtil.putIntPref("DefaultSchoolsPosition", 1);
                PreferencesUtil.putStringPref("DefaultSalaahTimings", "");

                salafiButton.setBackground(getResources().getDrawable(R.drawable.background_button_unselected));
                hanafiButton.setBackground(getResources().getDrawable(R.drawable.background_button));
                loadDefaultTimings();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_detail_listview);

        AdView mAdView = (AdView) findViewById(R.id.adView);
        // An ad request is sent on each creation before the list views are set up.
        mAdView.loadAd(new AdRequest.Builder().build());
        this.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);

        activity = DetailListViewActivity.this;

        adapter = new PoiAdapter(this);
        placesFetcher = new NearbyMosqueRequester();
        placesFetcher.listener = this;

        String defaultLatitude = UserLocationStore.latitude;
        String defaultLongitude = UserLocationStore.longitude;
        if (defaultLatitude == null || defaultLatitude.isEmpty() || defaultLongitude == null || defaultLongitude.isEmpty()) {
            defaultLatitude = PreferencesUtil.getStringPref("userLatitude", null);
            defaultLongitude = PreferencesUtil.getStringPref("userLongitude", null);
            Log.d(logTAG, "2nd Longitude: " + defaultLongitude + " Latitude: " + defaultLatitude + " set from sharedprefs");
        }
        placesFetcher.latitude = defaultLatitude;
        placesFetcher.longitude = defaultLongitude;
        // The nearby request starts before any view is found; the callbacks null-check the
        // progress bar, message and layouts for that reason.
        placesFetcher.requestNearbyMosques(UserLocationStore.range);

        recyclerView = (RecyclerView) findViewById(R.id.recyclerViewDetailList);

        RecyclerView.LayoutManager recyclerViewLayoutManager = new GridLayoutManager(this, 1);

        recyclerView.setLayoutManager(recyclerViewLayoutManager);

        // Six density-independent pixels are converted to whole pixels; on a screen of density 2.0
        // this gives 12 px between items.
        int spacingInPixels = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, getResources().getDisplayMetrics()));
        recyclerView.addItemDecoration(new SpacingItemDecoration(spacingInPixels));

        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
        // The adapter is still empty here; rows appear when onPlaces assigns places and notifies
        // again.
        adapter.notifyDataSetChanged();
        recyclerView.setNestedScrollingEnabled(false);

        progressBar = (ProgressBar) findViewById(R.id.progressBarListView);
        noDataMsgView = (TextView) findViewById(R.id.noDataMsgDetail);

        mainLayout = (RelativeLayout) findViewById(R.id.rlDetailListViewMain);

        findNearbyMasjidLayout = (LinearLayout) findViewById(R.id.llFindNearbyMasjid);
        findNearbyMasjidLayout.setOnClickListener(this);
       refreshButton = (ImageButton) findViewById(R.id.imgButRefresh);

        refreshButton.setOnClickListener(this);
        rangeText = (TextView) findViewById(R.id.tvRange);
        rangeSeekBar = (SeekBar) findViewById(R.id.seekBarRange);
        rangeSeekBar.setOnSeekBarChangeListener(seekBarListener);

        salafiButton = (TextView) findViewById(R.id.tvSchoolSalafi);
        hanafiButton = (TextView) findViewById(R.id.tvSchoolHanafi);

        salafiButton.setOnClickListener(this);
        hanafiButton.setOnClickListener(this);


        String userCountry = PreferencesUtil.getStringPref("userCountry", "");
        String userCityName = PreferencesUtil.getStringPref("userCity", "");
        String userStateName = PreferencesUtil.getStringPref("userState", "");

        // The Firebase path is chosen from the most specific non-empty saved location: city, then
        // state, then country, then a fixed SalaahTimings node.
        if (!userCityName.isEmpty()) {
            database = FirebaseDatabase.getInstance().getReference(userCityName);
        } else if (!userStateName.isEmpty()) {
            database = FirebaseDatabase.getInstance().getReference(userStateName);
        } else if (!userCountry.isEmpty()) {
            database = FirebaseDatabase.getInstance().getReference(userCountry);
        } else {
            database = FirebaseDatabase.getInstance().getReference("SalaahTimings");
        }

        // Starts with no details so none remain from before this creation; onStart's listener
        // fills the map.
        poiResults.clear();
        Log.v(logTAG, "onCreate Called");
    }


    public final void openMapView() {
        try {
            Intent i = new Intent(this, DetailMapViewActivity.class);
            // Sends the adapter's current list, which is the filtered one while a query narrows
            // it; a list that cannot be cast to Serializable throws, and the catch reports it, so
            // the map screen is not opened.
            i.putExtra("RESULT_ARRAYLIST", (Serializable) adapter.places);
            activity.startActivity(i);
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @SuppressLint("WrongConstant")
    public final void showNoData() {
        if (progressBar != null) {
            // The progress bar is hidden only if it is currently shown; the no-data text is always
            // made visible.
            if (progressBar.isShown())
                progressBar.setVisibility(View.GONE);
        }
        if (noDataMsgView != null) {
            noDataMsgView.setVisibility(View.VISIBLE);
        }
    }

    @SuppressLint("WrongConstant")
    public final void showList() {
        if (progressBar != null) {
            if (progressBar.isShown())
                progressBar.setVisibility(View.GONE);
        }
        if (mainLayout != null) {
            // Unlike showNoData, this leaves the no-data message as it is; onPlaces hides it
            // separately when results exist.
            mainLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void onBackPressed() {
        // An open search field is closed first; only a second back press leaves for the main
        // screen and finishes this activity.
        if (!searchView.isIconified()) {
            searchView.setIconified(true);
        } else {
            startActivity(SystemClock.elapsedRealtime() - lastClickTime > 4000L ? new Intent(this, MainActivity.class)
                    : new Intent(this, MainActivity.class));
            finish();
        }
    }

    @Override
    public final void onPause() {
        // Pairs with the registration at the end of onResume, so pushes are handled only while the
        // activity is in the foreground.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(pushReceiver);
        super.onPause();
    }

    @Override
    public final void onResume() {
        super.onResume();

        // Timings are reloaded on every resume, so a day change while paused triggers a new
        // request.
        loadDefaultTimings();

        //Seekbar
        rangeSeekBar.setProgress(UserLocationStore.range);
        {
            // custom distance
            int progress = rangeSeekBar.getProgress();
            // The unit label follows the distanceType preference, defaulting to km; any other
            // stored value shows miles.
            if (  PreferencesUtil.getStringPref("distanceType", "km").equals("km") ) {
                rangeText.setText(progress+" km");
            } else {
                rangeText.setText(progress+" mile");
            }
        }

        // A changed distance mode triggers one refresh, and the flag is reset so the next resume
        // does not refresh again.
        if (PreferencesUtil.preferences.getBoolean("isDistanceModeChanged", false)==true){
            refreshList();
            Log.d(logTAG, "Refresing POI List");
            PreferencesUtil.preferences.edit().putBoolean("isDistanceModeChanged", false).apply();
        }

        LocalBroadcastManager.getInstance(this).registerReceiver(pushReceiver, new IntentFilter("pushNotificationReceived"));

    }

    // A pushed notification may bring new timings, so the list is fetched again.
    public BroadcastReceiver pushReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            refreshList();
        }
    };

    public SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {
        // Last range from the slider, kept at 1 or more; it is read when the touch ends.
        public int selectedRange = 0;

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Progress 0 becomes 1 so the range is never zero; any other value is kept, e.g. 5
            // stays 5.
            selectedRange = progress < 1 ? progress + 1 : progress;
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // If the user touches the slider without moving it, selectedRange keeps its earlier
            // value, which is still stored and fetched with.
            if (PreferencesUtil.getStringPref("distanceType", "km").equals("km") ) {
                rangeText.setText(selectedRange + " km");
            } else {
                rangeText.setText(selectedRange + " mile");
            }

            // The radius is stored before refreshList, which reads UserLocationStore.range for
            // the fetch.
            UserLocationStore.setRange(selectedRange);
            // Snaps the bar to the clamped value, so a drag to 0 shows 1.
            rangeSeekBar.setProgress(selectedRange);
            refreshList();
        }
    };

    @Override
    public final void onStart() {
        super.onStart();

        // Registered on every start and removed in onStop.
        databaseListener = database.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // Each snapshot replaces every entry; a child whose key repeats an earlier one
                // overwrites it, so the map holds the last child for each key.
                poiResults.clear();
                for (DataSnapshot child : dataSnapshot.getChildren()) {
                    // A child with no value yields null here, and reading its key then throws
                    // inside the listener.
                    PoiDetails poiDetails = child.getValue(PoiDetails.class);
                    poiResults.put(poiDetails.key, poiDetails);

                }

            }

            @Override
            public void onCancelled(DatabaseError error) {
                Log.v(logTAG, "database error....");
            }
        });
    }

    @Override
    public final void onStop() {
        // Removes the listener added in onStart; onStart adds a new one each time, so the two
        // calls must stay paired.
        database.removeEventListener(databaseListener);
        super.onStop();
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

        try {
            // always throws a NullPointerException, reported below
            throw null;
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {

        // Kept so onQueryTextSubmit can collapse the search item after a submit.
        optionsMenu = menu;
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.layout_menu, menu);

        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        searchMenuItem = menu.findItem(R.id.search);
        searchView = (SearchView) searchMenuItem.getActionView();
        // The searchable configuration is looked up for this activity's own component.
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        searchView.setSubmitButtonEnabled(true);
        searchView.setOnQueryTextListener(this);

        return true;
    }


    @Override
    public final boolean onQueryTextSubmit(String query) {
        searchView.setIconified(true);
        searchView.clearFocus();
        if (optionsMenu != null) {
            optionsMenu.findItem(R.id.search).collapseActionView();
        }
        // Filtering has already happened while typing; submitting only closes and collapses the
        // field. Returning false leaves the submit to the SearchView's default handling.
        return false;
    }

    @Override
    public final boolean onQueryTextChange(String newText) {
        // The match is a case-insensitive substring test on the name. An empty query matches every
        // place, so clearing the text restores the whole list.
        newText = newText.toLowerCase();
        final List<PlaceResult> filteredModelList = new ArrayList<>();
        // A place with a null name throws here; allPlaces is never changed by filtering.
        for (PlaceResult place : allPlaces) {
            if (place.name.toLowerCase().contains(newText))
                filteredModelList.add(place);
        }
        adapter.places = filteredModelList;
        adapter.notifyDataSetChanged();
        return true;
    }



    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case R.id.action_settings: {
                // Settings is consumed with no action; unknown items go to the superclass.
                return true;
            }
            case R.id.action_view_map: {
                openMapView();
                return true;
            }

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    public final class SpacingItemDecoration extends RecyclerView.ItemDecoration {

        public int spacing;

        public SpacingItemDecoration(int spacing) {
            this.spacing = spacing;
        }

        @Override
        public final void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

            // top margin only for the first item
            RecyclerView.ViewHolder holder = parent.getChildViewHolder(view);
            // A view without a holder, or one not yet bound to a position, gets NO_POSITION, which
            // is below 1 and therefore also receives top spacing.
            int position = holder != null ? holder.getAdapterPosition() : RecyclerView.NO_POSITION;
            int column = position % 1;
            // With a single column, position % 1 is 0 for every position, so left and right both
            // equal spacing. For example, at 12 px each row gets 12 px on both sides and 12 px
            // below, and only the first row gets 12 px above.
            outRect.left = spacing - column * spacing / 1;
            outRect.right = (column + 1) * spacing / 1;
            if (position < 1) {
                outRect.top = spacing;
            }
            outRect.bottom = spacing; // item bottom
        }
    }
}
