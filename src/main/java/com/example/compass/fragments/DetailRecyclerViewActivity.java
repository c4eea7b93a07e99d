/*
 * Lists nearby places for the user's location and shows today's prayer timings above the list. The
 * location comes from UserLocationStore or, failing that, from saved preferences;
 * NearbyMosqueRequester fetches places and reports back through onPlaces or onError(String). A
 * Firebase reference chosen from the saved city, state or country fills the items map, and
 * onPlaces hands that map to the adapter. Timings come from a month calendar cached in preferences
 * for one day; a miss asks PrayerCalendarRequester, whose onCalendar stores the JSON and reloads.
 * The database listener lives from onStart to onStop, and the push receiver from onResume to
 * onPause.
 */
package com.example.compass.fragments;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.Gson;
import com.mimevo.qiblafinder.prayertimes.rendator.R;

import app.rendator.ui.PoiAdapter;
import app.location2.NearbyMosqueRequester;
import app.location2.PrayerCalendarRequester;
import app.util.MiscUtils;
import app.util.PreferencesUtil;

import store.UserLocationStore;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.TimeZone;

import model.CalendarResponse;
import model.PlacesResponse;
import model.PoiDetails;

/**
 * The activity is the listener for its own requests: onPlaces and onError(String) answer the
 * nearby request, while onCalendar and onError() answer the calendar request.
 */
public class DetailRecyclerViewActivity extends AppCompatActivity implements NearbyMosqueRequester.NearbyListener,
        View.OnClickListener, AdapterView.OnItemClickListener, PrayerCalendarRequester.CalendarListener, SearchView.OnQueryTextListener {

    /**
     * Holds a reference to this activity, used as the Context for the adapter, toasts and starting
     * the map screen.
     */
    public DetailRecyclerViewActivity context;
    public PoiAdapter adapter;
    public ProgressBar progressBar;
    public TextView noDataMessage;
    public NearbyMosqueRequester locator;
    public RecyclerView recyclerView;
    public Menu menu;
    public LinearLayout defaultTimingLayout;
    public RelativeLayout detailListLayout;
    /**
     * Set only when timings are read from the cached JSON, not when a request is made.
     */
    public CalendarResponse defaultTimings;
    public final String TAG = DetailRecyclerViewActivity.class.getCanonicalName();
    /**
     * Holds the elapsedRealtime of the last accepted refresh click; it starts at 0, so the first
     * click passes once the device has been up over two seconds.
     */
    public long lastClickTime;
    public DatabaseReference salaahTimings;
    public ValueEventListener timingsListener;
    /**
     * Database entries keyed by their PoiDetails.key field; onPlaces gives the adapter this same
     * map instance, not a copy.
     */
    public HashMap<String, PoiDetails> items = new HashMap<>();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.details_recyclerview_main);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        this.context = this;
        recyclerView = findViewById(R.id.recycler_view);
        adapter = new PoiAdapter(context);

        locator = new NearbyMosqueRequester();
        locator.listener = this;
        // The store's coordinates win; an empty or null value in either one makes both come from
        // preferences, where they stay null if never saved.
        String latitude = UserLocationStore.latitude;
        String longitude = UserLocationStore.longitude;
        if (latitude == null || latitude.isEmpty() || longitude == null || longitude.isEmpty()) {
            latitude = PreferencesUtil.getStringPref("userLatitude", null);
            longitude = PreferencesUtil.getStringPref("userLongitude", null);
            Log.d(TAG, "2nd Longitude: " + longitude + " Latitude: " + latitude + " set from sharedprefs");
        }
        locator.latitude = latitude;
        locator.longitude = longitude;
        // progressBar, noDataMessage and detailListLayout are only assigned after this request
        // starts, so the callbacks null-check each of them.
        locator.requestNearbyMosques(UserLocationStore.range);
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        progressBar = findViewById(R.id.progressBarListView);
        noDataMessage = findViewById(R.id.noDataMsgDetail);
        detailListLayout = findViewById(R.id.rlDetailListViewMain);


        String country = PreferencesUtil.getStringPref("userCountry", "");
        String city = PreferencesUtil.getStringPref("userCity", "");
        String state = PreferencesUtil.getStringPref("userState", "");

        // The first non-empty of city, state and country names the reference; for example, city ""
        // and state "X" read the node "X", and all empty read "SalaahTimings".
        FirebaseDatabase repository = FirebaseDatabase.getInstance();

        // check city
        if (!city.isEmpty()) {
            salaahTimings = repository.getReference(city);
        } else if (!state.isEmpty()) {
            // check state
            salaahTimings = repository.getReference(state);
        } else if (!country.isEmpty()) {
            // check country
            salaahTimings = repository.getReference(country);
        } else {
            // no info available
            salaahTimings = repository.getReference("SalaahTimings");
        }
        items.clear();
        Log.v(TAG, "onCreate Called");
    }

    // Get Data From DB
    @Override
    public final void onStart() {
        super.onStart();
        // Removed again in onStop.
        timingsListener = salaahTimings.addValueEventListener(new ValueEventListener() {
            @Override
            public final void onDataChange(DataSnapshot result) {
                // Every snapshot rebuilds the map from scratch, so children deleted in the
                // database drop out too.
                items.clear();
                Iterable<DataSnapshot> entries = result.getChildren();

                for (DataSnapshot entry : entries) {
                    // The entry is keyed by the object's own key field rather than the snapshot
                    // key; entries with equal keys keep the last one read.
                    PoiDetails place = entry.getValue(PoiDetails.class);
                    DetailRecyclerViewActivity.this.items.put(place.key, place);
                }

            }

            @Override
            public final void onCancelled(DatabaseError error) {
                Log.v(TAG, "database error....");
            }
        });

    }

    @Override
    public final void onResume() {
        super.onResume();
        // Runs on every resume, so returning on a new day triggers a fresh calendar request.
        loadDefaultTimings();

        // The flag is set elsewhere; it is reset right after the refresh so that one change causes
        // only one refresh.
        if (PreferencesUtil.preferences.getBoolean("isDistanceModeChanged", false)) {
            refreshList();
            Log.d(TAG, "Refresing POI List");
            PreferencesUtil.preferences.edit().putBoolean("isDistanceModeChanged", false).apply();
        }

        // Paired with the unregister in onPause, so push broadcasts only refresh the list while
        // the screen is in the foreground.
        LocalBroadcastManager.getInstance(this).registerReceiver(pushReceiver,
                new IntentFilter("pushNotificationReceived"));
    }

    // A pushed notification may bring new timings, so the list is fetched again.
    public BroadcastReceiver pushReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            refreshList();
        }
    };

    /**
     * Uses the cached calendar when its JSON is present and the saved day equals today's day of
     * month. For example, saved 14 and today 14 parses the cache, while today 15 requests the
     * month again. Any exception is caught and only printed.
     */
    public final void loadDefaultTimings() {
        try {
            defaultTimingLayout = findViewById(R.id.llDefaultTimingMainLayout);
            TextView dateFirst = findViewById(R.id.tvDefaultDateTimeFirst);
            TextView dateFirstCalender = findViewById(R.id.tvDefaultTimeCalenderTypeFirst);
            TextView dateSecond = findViewById(R.id.tvDefaultDateTimeSecond);
            TextView dateSecondCalender = findViewById(R.id.tvDefaultTimeCalenderTypeSecond);
            TextView fajrTiming = findViewById(R.id.tvFajrTiming);
            TextView dawnTiming = findViewById(R.id.tvDawnTiming);
            TextView zuhrTiming = findViewById(R.id.tvZuhrTiming);
            TextView asrTiming = findViewById(R.id.tvAsrTiming);
            TextView duskTiming = findViewById(R.id.tvDuskTiming);
            TextView magribTiming = findViewById(R.id.tvMagribTiming);
            TextView eshaTiming = findViewById(R.id.tvEshaTiming);

            HashMap<String, Integer> datePrepared = (HashMap<String, Integer>) MiscUtils.getCurrentDate();
            int MonthNumber = datePrepared.get("Month");
            int DayNumber = datePrepared.get("DayOfMonth");
            String defaultTimingsCachedData = PreferencesUtil.getStringPref("DefaultSalaahTimings", null);
            // The day preference defaults to 0, which no day of month equals, so a first run
            // always takes the request path.
            if (defaultTimingsCachedData != null && !defaultTimingsCachedData.isEmpty() && DayNumber == PreferencesUtil.getIntPref("DefaultSalaahTimingsDay", 0)) {
                defaultTimings = new Gson().fromJson(defaultTimingsCachedData, CalendarResponse.class);
                if (defaultTimingLayout != null) {
                    defaultTimingLayout.setVisibility(View.VISIBLE);
                    // The calendar data is indexed by day of month minus one, so the 1st reads
                    // entry 0 and the 31st reads entry 30.
                    CalendarResponse.Day today = defaultTimings.data.get(Calendar.getInstance(TimeZone.getDefault()).get(Calendar.DATE) - 1);
                    Objects.requireNonNull(defaultTimings);
                    dateFirst.setText(today.date.readable);
                    dateFirstCalender.setText("Gregorian");
                    dateSecond.setText(today.date.hijri.date);
                    dateSecondCalender.setText("Hijri");
                    fajrTiming.setText(today.timings.Fajr);
                    dawnTiming.setText(today.timings.Sunrise);
                    zuhrTiming.setText(today.timings.Dhuhr);
                    asrTiming.setText(today.timings.Asr);
                    duskTiming.setText(today.timings.Sunset);
                    magribTiming.setText(today.timings.Maghrib);
                    eshaTiming.setText(today.timings.Isha);
                } else {
                    // Reached when the cache is valid but the layout lacks the timings block;
                    // defaultTimings is still parsed.
                    Log.d(TAG, "Default Salaah Timings set from SharedPrefs...");
                }
            } else {
                String latitude = UserLocationStore.latitude;
                String longitude = UserLocationStore.longitude;
                if (latitude == null || latitude.isEmpty() || longitude == null || longitude.isEmpty()) {
                    latitude = PreferencesUtil.getStringPref("userLatitude", null);
                    longitude = PreferencesUtil.getStringPref("userLongitude", null);
                    Log.d(TAG, "2nd Longitude: " + longitude + " Latitude: " + latitude + " set from sharedprefs");
                }
                // The answer arrives in onCalendar or onError(), and the request uses the current
                // month and year.
                new PrayerCalendarRequester(this).requestCalendar(latitude, longitude, MonthNumber, datePrepared.get("Year"));
                // The day is saved before any answer arrives. onCalendar then writes the JSON and
                // calls back here, and the cache check passes.
                PreferencesUtil.putIntPref("DefaultSalaahTimingsDay", DayNumber);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onPause() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(pushReceiver);
        super.onPause();
    }

    @Override
    public final void onStop() {
        // Detaches the listener attached in onStart, so no snapshots update items while the
        // activity is stopped.
        salaahTimings.removeEventListener(timingsListener);
        super.onStop();
    }

    @SuppressLint("WrongConstant")
    public final void showList() {
        // The progress bar is hidden only if currently shown; the list layout is then made visible
        // whatever its state.
        if (progressBar != null) {
            if (progressBar.isShown()) {
                progressBar.setVisibility(View.GONE);
            }
        }
        if (detailListLayout != null) {
            detailListLayout.setVisibility(View.VISIBLE);
        }
    }

    @SuppressLint("WrongConstant")
    public final void showNoData() {
        if (progressBar != null) {
            if (progressBar.isShown()) {
                progressBar.setVisibility(View.GONE);
            }
        }
        if (noDataMessage != null) {
            noDataMessage.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void onPlaces(PlacesResponse response) {

        // The list layout is shown even for a null response; showNoData then adds the message
        // above it.
        showList();
        if (response != null) {
            if (noDataMessage != null) {
                noDataMessage.setVisibility(View.GONE);
            }
            // Replaces the adapter's places with this response's results and pairs them with the
            // database entries for detail lookup.
            adapter.places = response.results;
            adapter.detailsByKey = items;
            adapter.notifyDataSetChanged();
        } else {
            showNoData();
        }
    }


    @Override
    @SuppressLint("WrongConstant")
    public final void onError(String errorMessage) {

        showNoData();
        // The error text from the requester is shown as is in a short toast.
        Toast.makeText(context, errorMessage, Toast.LENGTH_SHORT).show();
    }


    @Override
    public void onClick(View view) {

        // Clicks within 2000 ms of the last accepted one are dropped without updating the time.
        // For example, an accepted click at 10,000 ms makes 11,500 ignored and 12,100 accepted.
        if (SystemClock.elapsedRealtime() - lastClickTime < 2000) {
            return;
        }
        lastClickTime = SystemClock.elapsedRealtime();
        // Only a real view triggers the refresh, but the click time has already been recorded.
        if (view != null) {
            Log.d(TAG, "Refresh");
            refreshList();
        }
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.

        this.menu = menu;
        // The menu is kept so onQueryTextSubmit can collapse the search item.
        getMenuInflater().inflate(R.menu.layout_menu, menu);

        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_view_map) {
            try {
                Intent intent = new Intent(DetailRecyclerViewActivity.this, DetailMapViewActivity.class);
                // The current places travel as a Serializable extra to the map screen. A failing
                // cast or start is caught and printed, and the item still counts as handled.
                intent.putExtra("RESULT_ARRAYLIST", (Serializable) adapter.places);
                context.startActivity(intent);
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        } else if (id == R.id.action_settings) {
            // Settings is consumed here with no action.
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

        try {
            // item clicks always fail; the failure is only logged
            throw new NullPointerException();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Repeats the location fallback from onCreate, reissues the nearby request and shows the
     * progress bar again. The result replaces the list through onPlaces or onError(String).
     */
    public final void refreshList() {

        String latitude = UserLocationStore.latitude;
        String longitude = UserLocationStore.longitude;
        if (latitude == null || latitude.isEmpty() || longitude == null || longitude.isEmpty()) {
            latitude = PreferencesUtil.getStringPref("userLatitude", null);
            longitude = PreferencesUtil.getStringPref("userLongitude", null);
            Log.d(TAG, "Longitude: " + longitude + " Latitude: " + latitude + " set from sharedprefs");
        }
        locator.latitude = latitude;
        locator.longitude = longitude;
        locator.requestNearbyMosques(UserLocationStore.range);
        if (progressBar != null)
            progressBar.setVisibility(View.VISIBLE);
        if (noDataMessage != null)
            noDataMessage.setVisibility(View.GONE);
    }

    /**
     * A calendar with days is cached for the day and shown; an empty one, like onError below,
     * hides the default timings block.
     */
    @Override
    @SuppressLint("WrongConstant")
    public final void onCalendar(CalendarResponse calendar) {
        if (calendar != null && calendar.data != null && !calendar.data.isEmpty()) {
            // The whole calendar is stored as JSON, and the reload reads it back because the day
            // was saved when the request was made.
            PreferencesUtil.putStringPref("DefaultSalaahTimings", new Gson().toJson(calendar));
            loadDefaultTimings();
            return;
        }
        Log.d(TAG, "Default Data empty or null...");
        // Also hides a block left visible by earlier cached timings, but only while it is shown.
        if (defaultTimingLayout != null) {
            if (defaultTimingLayout.isShown()) {
                defaultTimingLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    @SuppressLint("WrongConstant")
    public final void onError() {

        // Reached when the calendar request fails; the screen keeps working without the timings
        // block.
        Log.d(TAG, "Default Data Failed...");
        if (defaultTimingLayout != null) {
            if (defaultTimingLayout.isShown()) {
                defaultTimingLayout.setVisibility(View.GONE);
            }
        }

    }


    @Override
    public final boolean onQueryTextSubmit(String query) {
        // Collapses the search field once a query is submitted.
        if (menu != null) {
            menu.findItem(R.id.search).collapseActionView();
        }
        // Returning false lets the SearchView carry on with its default handling of the submitted
        // query.
        return false;
    }

    @Override
    public final boolean onQueryTextChange(String newText) {
        // An empty query is reported as handled and leaves the list as it is.
        if(newText.isEmpty()) {
            return true;
        }

        newText = newText.toLowerCase();
        List<PoiDetails> filteredList = new ArrayList<>();

        return true;

    }

    @Override
    public final void onBackPressed() {
        super.onBackPressed();
    }
}
