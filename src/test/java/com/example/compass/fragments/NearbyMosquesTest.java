/*
 * End-to-end tests of the nearby-mosque screens under Robolectric. A local web API server, started
 * for each test, answers place searches, details, photos, directions and prayer timings, and a
 * JSON file named by the firebase.data property can supply the jamaat-timing data instead. The
 * user starts at New York City Hall through UserLocationStore and the userCity preference, and
 * FetchLocationActivity turns a GPS fix into that address before opening the list. From the list
 * the tests reach the map, the per-mosque details and the carousel by building each next activity
 * from the intent just started. await polls the main looper until background results arrive.
 */
package com.example.compass.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.example.compass.FetchLocationActivity;
import com.example.compass.activities.MainActivity;
import com.google.android.gms.location.places.internal.PlaceEntity;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.gson.Gson;
import com.mimevo.qiblafinder.prayertimes.rendator.R;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.time.chrono.HijrahDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import app.util.PreferencesUtil;
import model.PlaceResult;
import store.UserLocationStore;
import webapi.WebApiServer;

/** From the device location to the nearby-mosque screens, against the web-API and database stand-ins; the user is in New York. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = NearbyMosquesTest.CityHall.class)
public class NearbyMosquesTest {
    /**
     * Started before and stopped after every test; one test also stops it midway.
     */
    HttpServer server;

    /** The phone's geocoder: the address at New York's City Hall. */
    @Implements(Geocoder.class)
    public static class CityHall {
        /**
         * Ignores the coordinates and answers every reverse lookup with City Hall's address.
         */
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            Address address = new Address(Locale.US);
            address.setAddressLine(0, "1 Centre St");
            address.setLocality("New York");
            address.setPostalCode("10007");
            address.setAdminArea("New York");
            address.setCountryName("United States");
            return Collections.singletonList(address);
        }
    }

    @Before
    public void startServer() throws Exception {
        // this test's own preferences (the helper keeps the first application's otherwise)
        PreferencesUtil.preferences = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        server = WebApiServer.start(0);
        // Points the app's web requests at the server's free port.
        System.setProperty("webapi.host", "http://127.0.0.1:" + server.getAddress().getPort());
        // Coordinates are held as strings; tests that need another place overwrite them.
        UserLocationStore.latitude = "40.7128";
        UserLocationStore.longitude = "-74.0060";
        // "newyork" is the key under which the timings data groups this city's mosques, as in the
        // file written by aJamaatTimeWithoutAmPmKeepsItsHour.
        PreferencesUtil.putStringPref("userCity", "newyork");
    }

    @After
    public void stopServer() {
        System.clearProperty("webapi.host");
        // Cleared here as well, because only one test sets it and a value left behind would change
        // the other tests' timings data.
        System.clearProperty("firebase.data");
        server.stop(0);
    }

    static void await(BooleanSupplier done) throws InterruptedException {
        // Up to 1000 rounds of 20 ms looper time plus 10 ms real sleep, about 10 s of real
        // waiting; the loop stops as soon as the condition holds.
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(10);
        }
        // Checks again after the loop so that a timeout fails here rather than at a later, less
        // clear assertion.
        assertTrue(done.getAsBoolean());
    }

    static String text(View parent, int id) {
        // Throws ClassCastException if the id does not belong to a TextView; returns a String so
        // the result can be compared with equals.
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    DetailRecyclerViewActivity loadedList() throws Exception {
        DetailRecyclerViewActivity list = Robolectric.buildActivity(DetailRecyclerViewActivity.class).setup().get();
        // Two rows within the default 2 km and a filled Isha time mean both the place search and
        // the timings request have answered.
        await(() -> list.recyclerView.getChildCount() == 2 && text(list.getWindow().getDecorView(), R.id.tvEshaTiming).length() > 0);
        return list;
    }

    @Test
    public void listShowsMosquesInRangeWithJamaatTimesAndTodaysTimings() throws Exception {
        DetailRecyclerViewActivity list = loadedList();
        // 2 km around the user: two mosques, the one with saved timings shows its jamaat time
        View first = list.recyclerView.getChildAt(0), second = list.recyclerView.getChildAt(1);
        assertEquals("Masjid Al-Falah", text(first, R.id.poi_list_name));
        // The jamaat time has spaces around the colon and two trailing spaces, and it is compared
        // exactly.
        assertEquals("01 : 30 PM  ", text(first, R.id.tvFridayPrayer));
        assertEquals("Downtown Islamic Center", text(second, R.id.poi_list_name));
        // A mosque with no timing record gets this placeholder, trailing space included.
        assertEquals("Not updated! ", text(second, R.id.tvFridayPrayer));
        View root = list.getWindow().getDecorView();
        // Today's date in the Hijri calendar from java.time, formatted dd-MM-yyyy, must match the
        // list header.
        assertEquals(HijrahDate.now().format(DateTimeFormatter.ofPattern("dd-MM-yyyy")), text(root, R.id.tvDefaultDateTimeSecond));
        // Only the shape is checked, two-digit hour and minute with a lower-case am, because the
        // value depends on the day.
        assertTrue(text(root, R.id.tvFajrTiming).matches("\\d\\d:\\d\\d am"));

        // a row opens that mosque's details
        first.performClick();
        Intent details = shadowOf(list).getNextStartedActivity();
        assertEquals(MarkerDetailsActivity.class.getName(), details.getComponent().getClassName());
        // The details screen receives the chosen PlaceResult as a Serializable under "RESULT".
        assertEquals("nyc-falah", ((PlaceResult) details.getSerializableExtra("RESULT")).placeId);

        // next time today's timings come from the cache, with the server gone
        server.stop(0);
        // With the server stopped, this second list can get today's timings only from what the
        // first one stored.
        DetailRecyclerViewActivity again = Robolectric.buildActivity(DetailRecyclerViewActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // root still belongs to the first activity, so the two Isha times are compared directly.
        assertEquals(text(root, R.id.tvEshaTiming), text(again.getWindow().getDecorView(), R.id.tvEshaTiming));
    }

    @Test
    public void mapShowsMarkersAndAMosquesTimingsThenItsDetails() throws Exception {
        DetailRecyclerViewActivity list = loadedList();
        // Opens the map from the list's menu; the map activity is built from the intent the list
        // started.
        shadowOf(list).clickMenuItem(R.id.action_view_map);
        DetailMapViewActivity map = Robolectric.buildActivity(DetailMapViewActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        // googleMap is set once the map is ready and timingsByKey once the jamaat timings have
        // loaded; a marker tap needs both to show times.
        await(() -> map.googleMap != null && !map.timingsByKey.isEmpty());
        List<Marker> markers = map.googleMap.markers;
        // The user's marker comes first, then one marker per mosque.
        assertEquals(3, markers.size());
        assertEquals("You", markers.get(0).getTitle());
        // today's timings, from the list's cache
        assertEquals(text(list.getWindow().getDecorView(), R.id.tvFajrTiming), text(map.getWindow().getDecorView(), R.id.tvFajrTiming));

        map.findViewById(R.id.imgMapType).performClick();
        ListView modes = ShadowDialog.getLatestDialog().findViewById(R.id.lvMapModes);
        // Picks position 1 of the map-mode list, which must set map type 2.
        modes.performItemClick(null, 1, 1);
        assertEquals(2, map.googleMap.getMapType());

        // Calls the marker listener directly with the first mosque's marker.
        map.onMarkerClick(markers.get(1));
        Dialog dialog = ShadowDialog.getLatestDialog();
        View info = dialog.getWindow().getDecorView();
        assertEquals("Masjid Al-Falah", text(info, R.id.tvMarkerName));
        assertEquals("05 : 45 AM", text(info, R.id.tvFajrTiming));
        assertEquals("01 : 30 PM", text(info, R.id.tvJumaaTiming));
        assertEquals("Last update: 01-03-2026", text(info, R.id.tvLastUpdate));
        // The dialog's view button opens the same mosque's details.
        info.findViewById(R.id.btnMarkerView).performClick();
        Intent details = shadowOf(map).getNextStartedActivity();
        assertEquals("nyc-falah", ((PlaceResult) details.getSerializableExtra("RESULT")).placeId);

        MarkerDetailsActivity mosque = Robolectric.buildActivity(MarkerDetailsActivity.class, details).setup().get();
        View page = mosque.getWindow().getDecorView();
        // Waits for the route distance, the route polyline and the last-update line, which arrive
        // through separate requests.
        await(() -> text(page, R.id.tvDirectionDistance).length() > 0 && mosque.googleMap != null
                && !mosque.googleMap.polylines.isEmpty() && text(page, R.id.tvLastUpdate).length() > 0);
        assertEquals("Masjid Al-Falah", text(page, R.id.tvMarkerName1));
        // From 40.7128,-74.0060 to 40.7150,-74.0020 is about 0.24 km north and 0.34 km east,
        // roughly 0.42 km in a straight line; the route distance below is shown with one decimal.
        assertEquals("Distance: 0.42 km", text(page, R.id.tvDirectDistance));
        assertEquals("0.4 km", text(page, R.id.tvDirectionDistance));
        // Point 1 of the polyline is the mosque end of the route.
        assertEquals(40.715, mosque.googleMap.polylines.get(0).getPoints().get(1).latitude, 1e-9);
        assertEquals("Last update: 01-03-2026", text(page, R.id.tvLastUpdate));
        // Advances the looper clock 3 s before the navigation tap, as the other tests here do
        // before theirs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        mosque.navMapButton.performClick();
        // Coordinates are written with four decimals, so -74.006 appears as -74.0060.
        assertTrue(shadowOf(mosque).getNextStartedActivity().getDataString()
                .endsWith("saddr=40.7128,-74.0060&daddr=40.7150,-74.0020"));
    }

    @Test
    public void carouselNavigationOpensTheRouteMapWithBothPlacesTheRouteAndDrivingDistance() throws Exception {
        // Gson reads this relaxed JSON with unquoted names and single quotes, with the coordinates
        // given as strings.
        PlaceResult place = new Gson().fromJson(
                "{place_id:'nyc-noor',name:'Masjid An-Noor',geometry:{location:{lat:'40.7400',lng:'-73.9900'}}}", PlaceResult.class);
        UtilityDetailedCarouselViewActivity carousel = Robolectric.buildActivity(UtilityDetailedCarouselViewActivity.class,
                new Intent().putExtra("RESULT", place)).setup().get();
        carousel.navigationButton.performClick();
        POIDetailMapViewActivity route = Robolectric.buildActivity(POIDetailMapViewActivity.class,
                shadowOf(carousel).getNextStartedActivity()).setup().get();
        // Waits for two separate arrivals: the map with its route polyline, and the route distance
        // text.
        await(() -> route.googleMap != null && !route.googleMap.polylines.isEmpty()
                && route.txtDirectionDistance.getText().length() > 0);
        // Two markers: the user and the mosque.
        assertEquals(2, route.googleMap.markers.size());
        assertEquals("Masjid An-Noor", route.googleMap.markers.get(1).getTitle());
        // The straight line to 40.7400,-73.9900 is about 3.0 km north and 1.35 km east, close to
        // the 3.3 km shown.
        assertEquals("3.3 km", route.txtDirectionDistance.getText().toString());
        route.drivingDistanceLayout.performClick();
        // The driving-distance row must open directions that end at the mosque.
        assertTrue(shadowOf(route).getNextStartedActivity().getDataString().endsWith("daddr=40.7400,-73.9900"));
    }

    @Test
    public void carouselShowsPhotosAndReviewsAndOpensTheFullImage() throws Exception {
        // Only the id is given, so the carousel must fetch the name, photos and reviews from the
        // server.
        PlaceResult place = new Gson().fromJson("{place_id:'nyc-falah'}", PlaceResult.class);
        UtilityDetailedCarouselViewActivity carousel = Robolectric.buildActivity(UtilityDetailedCarouselViewActivity.class,
                new Intent().putExtra("RESULT", place)).setup().get();
        await(() -> carousel.tvPlaceName.getText().length() > 0);
        assertEquals("Masjid Al-Falah", carousel.tvPlaceName.getText().toString());
        // Two photos in the pager adapter and two reviews, so the no-reviews view stays hidden.
        assertEquals(2, carousel.carouselAdapter.getCount());
        assertEquals(2, carousel.reviewsList.getAdapter().getCount());
        assertEquals(View.GONE, carousel.noReviewsView.getVisibility());

        // Pages are added to the pager only after layout, so the test waits for a child before
        // tapping.
        await(() -> carousel.carouselPager.getChildCount() > 0);
        carousel.carouselPager.getChildAt(0).performClick();
        Intent full = shadowOf(carousel).getNextStartedActivity();
        String url = full.getStringExtra("URL");
        // The full-size photo URL must point at the local server and carry the photo's reference;
        // url doubles as the failure message.
        assertTrue(url, url.startsWith("http://127.0.0.1:") && url.contains("photoreference=falah-front"));
        DisplayFullImageActivity image = Robolectric.buildActivity(DisplayFullImageActivity.class, full).setup().get();
        // The full-image activity must load that URL into its ImageView.
        await(() -> image.imageView.getDrawable() != null);
    }

    @Test
    public void savedPlaceStandsInForAnEmptyOneAndBackAndSearchWork() throws Exception {
        // no mosques in the data around Makkah, so the list stays empty; the timings still come
        UserLocationStore.latitude = "";
        // Empty strings in the store make the list fall back to the saved userLatitude and
        // userLongitude preferences.
        UserLocationStore.longitude = "";
        PreferencesUtil.putStringPref("userLatitude", "21.4225");
        PreferencesUtil.putStringPref("userLongitude", "39.8262");
        DetailRecyclerViewActivity list = Robolectric.buildActivity(DetailRecyclerViewActivity.class).setup().get();
        View root = list.getWindow().getDecorView();
        // A hidden progress bar marks the end of the loading.
        await(() -> text(root, R.id.tvFajrTiming).length() > 0 && list.progressBar.getVisibility() == View.GONE);

        // a pushed notification fetches the list again
        LocalBroadcastManager.getInstance(list).sendBroadcastSync(new Intent("pushNotificationReceived"));
        // sendBroadcastSync dispatches to the receivers before it returns, so the bar can be
        // checked right away.
        assertEquals(View.VISIBLE, list.progressBar.getVisibility());

        // Submitting a query returns false, which leaves the search view its default handling.
        assertFalse(list.onQueryTextSubmit("noor"));
        list.onBackPressed();
        assertTrue(list.isFinishing());
    }

    @Test
    public void locationWestOfGreenwichGivesAddressThenNearbyMosques() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Storage is granted as well, so nothing is left to ask for before the fix is read.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        LocationManager manager = app.getSystemService(LocationManager.class);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(40.7128);
        fix.setLongitude(-74.0060);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);

        FetchLocationActivity fetch = Robolectric.buildActivity(FetchLocationActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Address line, then locality and postal code joined by " - ", then admin area and
        // country, one per line.
        assertEquals("1 Centre St\nNew York - 10007\nNew York\nUnited States", fetch.addressView.getText().toString());
        // Stored from the double -74.006, which drops the fix's trailing zero.
        assertEquals("-74.006", UserLocationStore.longitude);
        // The admin area "New York" is saved as the state key "newyork".
        assertEquals("newyork", PreferencesUtil.getStringPref("userState", ""));
        assertTrue(fetch.isFinishing());
        Intent next = shadowOf(fetch).getNextStartedActivity();
        assertEquals(DetailListViewActivity.class.getName(), next.getComponent().getClassName());

        DetailListViewActivity list = Robolectric.buildActivity(DetailListViewActivity.class, next).setup().get();
        View root = list.getWindow().getDecorView();
        // Two mosques in the adapter, a laid-out row and an Asr time mean both the places and the
        // timings have answered.
        await(() -> list.adapter.getItemCount() == 2 && list.recyclerView.getChildCount() > 0
                && text(root, R.id.tvAsrTiming).length() > 0);
        assertEquals("01 : 30 PM  ", text(list.recyclerView.getChildAt(0), R.id.tvFridayPrayer));
    }

    @Test
    public void permissionsGrantedAfterConnectingFetchTheLocationEvenWithStorageDenied() throws Exception {
        // Unlike the previous test, nothing is granted before setup, so the activity has to ask.
        Application app = RuntimeEnvironment.getApplication();
        LocationManager manager = app.getSystemService(LocationManager.class);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(40.7128);
        fix.setLongitude(-74.0060);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        String[] asked = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // the person allows all three once the client has connected
        FetchLocationActivity fetch = Robolectric.buildActivity(FetchLocationActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(app).grantPermissions(asked);
        // Request code 1 with all three results 0, which is PERMISSION_GRANTED.
        fetch.onRequestPermissionsResult(1, asked, new int[]{0, 0, 0});
        assertEquals(DetailListViewActivity.class.getName(), shadowOf(fetch).getNextStartedActivity().getComponent().getClassName());

        // a newer system denies storage by itself, location is allowed
        shadowOf(app).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        FetchLocationActivity again = Robolectric.buildActivity(FetchLocationActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // -1 is PERMISSION_DENIED, for storage only; the list must still open because location was
        // allowed.
        again.onRequestPermissionsResult(1, asked, new int[]{0, 0, -1});
        assertEquals(DetailListViewActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aJamaatTimeWithoutAmPmKeepsItsHour() throws Exception {
        File data = File.createTempFile("timings", ".json");
        data.deleteOnExit();
        // One timing record under the "newyork" key for the falah mosque, with a 24-hour time and
        // no AM or PM.
        Files.write(data.toPath(), "{newyork:{t1:{key:'nyc-falah',placeId:'nyc-falah',prayerTime:'13:30'}}}".getBytes());
        // The timings are read from this file for this test only; stopServer clears the property.
        System.setProperty("firebase.data", data.getPath());
        DetailListViewActivity list = Robolectric.buildActivity(DetailListViewActivity.class).setup().get();
        await(() -> list.recyclerView.getChildCount() > 0);
        // 13:30 must show as 01 : 30 PM (13 - 12 = 1 in the afternoon), not as a morning time.
        assertEquals("01 : 30 PM  ", text(list.recyclerView.getChildAt(0), R.id.tvFridayPrayer));
    }

    @Test
    public void aNavigationTapOpensOneDirectionsScreenAndThePlainOneWithoutTheMapsApp() throws Exception {
        Intent start = new Intent().putExtra("RESULT", new Gson().fromJson(
                "{place_id:'nyc-noor',name:'Masjid An-Noor',geometry:{location:{lat:'40.7400',lng:'-73.9900'}}}", PlaceResult.class));
        // Both screens are built from the same intent, so both tap targets lead to the same
        // mosque.
        MarkerDetailsActivity mosque = Robolectric.buildActivity(MarkerDetailsActivity.class, start).setup().get();
        POIDetailMapViewActivity route = Robolectric.buildActivity(POIDetailMapViewActivity.class, start).setup().get();
        Application app = RuntimeEnvironment.getApplication();
        ComponentName browser = new ComponentName("a.browser", "a.browser.Main");
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addDataScheme("http");
        web.addCategory(Intent.CATEGORY_DEFAULT);
        // A browser that handles http VIEW intents, so a directions intent without a package can
        // still resolve.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(browser);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(browser, web);
        for (String mapsApp : new String[]{"com.google.android.apps.maps", null}) {
            // With checkActivities(true), Robolectric throws ActivityNotFoundException for an
            // intent that no installed activity handles, which is the case for the maps package
            // here; each screen must then fall back to a plain intent.
            shadowOf(app).checkActivities(mapsApp == null); // the maps app is missing the second time
            // Advances the looper clock 3 s before each round of taps.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            for (View tapped : new View[]{mosque.navMapButton, route.drivingDistanceLayout}) {
                tapped.performClick();
                Intent directions = shadowOf(app).getNextStartedActivity();
                assertEquals(mapsApp, directions.getPackage());
                assertTrue(directions.getDataString().endsWith("daddr=40.7400,-73.9900"));
                // Exactly one activity per tap, so a fallback may not also start the first intent.
                assertNull(shadowOf(app).getNextStartedActivity());
            }
        }
    }

    @Test
    public void radiusInMilesAndSchoolChangeTheRequests() throws Exception {
        DetailListViewActivity list = Robolectric.buildActivity(DetailListViewActivity.class).setup().get();
        View root = list.getWindow().getDecorView();
        await(() -> list.adapter.getItemCount() == 2 && list.recyclerView.getChildCount() > 0
                && text(root, R.id.tvAsrTiming).length() > 0);
        String shafiAsr = text(root, R.id.tvAsrTiming);

        // 3 miles reach the mosque 3.3 km away
        PreferencesUtil.putStringPref("distanceType", "mile");
        // In miles, progress 3 is 3 × 1.609344 ≈ 4.83 km, more than 3.3 km.
        list.seekBarListener.onProgressChanged(list.rangeSeekBar, 3, true);
        // The new range takes effect when tracking stops, which sends the new request.
        list.seekBarListener.onStopTrackingTouch(list.rangeSeekBar);
        assertEquals("3 mile", list.rangeText.getText().toString());
        await(() -> list.adapter.getItemCount() == 3);

        // Hanafi Asr comes later
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // The school button must store its position, and the Asr time must then differ from the
        // Shafi value read earlier.
        list.hanafiButton.performClick();
        await(() -> !text(root, R.id.tvAsrTiming).equals(shafiAsr));
        assertEquals(1, PreferencesUtil.getIntPref("DefaultSchoolsPosition", 0));

        // a mosque picked in the place search opens its details
        Intent picked = new Intent().putExtra("selected_place", new PlaceEntity("nyc-noor", "Masjid An-Noor", "210 E 23rd St",
                null, 4.8f, new LatLng(40.74, -73.99), new ArrayList<>(Collections.singletonList(62))));
        // Delivers request code 10003 directly with a mosque from the place picker, which must
        // open that mosque's details.
        list.onActivityResult(10003, Activity.RESULT_OK, picked);
        assertEquals(MarkerDetailsActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void listActionBarSearchesTheRowsOpensTheMapAndBackOpensTheCompass() throws Exception {
        DetailListViewActivity list = Robolectric.buildActivity(DetailListViewActivity.class).setup().get();
        await(() -> list.adapter.getItemCount() == 2 && list.recyclerView.getChildCount() > 0 && list.searchView != null);
        assertTrue(list.getActionBar().isShowing());
        // The search view exists only after the menu is built, which is why the wait above checks
        // searchView.
        list.searchMenuItem.expandActionView();
        list.searchView.setQuery("islamic", false);
        // Only names matching "islamic" stay; clearing the query below brings both rows back at
        // once.
        await(() -> list.adapter.getItemCount() == 1
                && text(list.recyclerView.getChildAt(0), R.id.poi_list_name).equals("Downtown Islamic Center"));
        list.searchView.setQuery("", false);
        assertEquals(2, list.adapter.getItemCount());

        // the map's dialog of a mosque with timings has no "not set" line
        assertTrue(list.optionsMenu.performIdentifierAction(R.id.action_view_map, 0));
        DetailMapViewActivity map = Robolectric.buildActivity(DetailMapViewActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        await(() -> map.googleMap != null && !map.timingsByKey.isEmpty());
        map.onMarkerClick(map.googleMap.markers.get(1));
        View info = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals("01 : 30 PM", text(info, R.id.tvJumaaTiming));
        // This mosque has saved timings, so the line about timings not being set is hidden.
        assertEquals(View.GONE, info.findViewById(R.id.llTimingUpdatedInfo).getVisibility());

        list.onBackPressed(); // closes the search field
        assertFalse(list.isFinishing());
        // The second back leaves the list for MainActivity and finishes it.
        list.onBackPressed();
        assertEquals(MainActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
        assertTrue(list.isFinishing());
    }

    @Test
    public void aPlacePickedInThePlaceSearchShowsItsCarousel() throws Exception {
        DetailListViewActivity list = Robolectric.buildActivity(DetailListViewActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // Opens the place search; the intent it started is answered below with the picked place.
        list.findNearbyMasjidLayout.performClick();
        Intent picked = new Intent().putExtra("selected_place", new PlaceEntity("nyc-library", "Chambers Street Library",
                "31 Chambers St", null, 4.0f, new LatLng(40.714, -74.005), new ArrayList<>(Collections.singletonList(1))));
        // Answering the search's own intent lets the list match the result to its request code.
        shadowOf(list).receiveResult(shadowOf(list).getNextStartedActivity(), Activity.RESULT_OK, picked);
        Intent next = shadowOf(list).getNextStartedActivity();
        // This place goes to the carousel, whereas the mosque picked in
        // radiusInMilesAndSchoolChangeTheRequests went to the details screen.
        assertEquals(UtilityDetailedCarouselViewActivity.class.getName(), next.getComponent().getClassName());
        UtilityDetailedCarouselViewActivity carousel = Robolectric.buildActivity(UtilityDetailedCarouselViewActivity.class, next).setup().get();
        await(() -> carousel.tvPlaceName.getText().length() > 0);
        assertEquals("Chambers Street Library", carousel.tvPlaceName.getText().toString());
        // The server returns one photo and one review for this place.
        assertEquals(1, carousel.carouselAdapter.getCount());
        assertEquals(1, carousel.reviewsList.getAdapter().getCount());
    }
}
