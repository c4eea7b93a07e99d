/*
 * Tests the main screen. It opens on prayer times for the saved place, switches among section
 * fragments and back, launches the drawer's screens, and follows a change of place through the
 * location dialog. It also picks the next prayer for the banner by clock time, handles the rating
 * dialog, and shows nearby mosques from a local web API. Each test starts from Accra saved as a
 * manual place and may change the default time zone or the webapi.host property, which the @After
 * method restores.
 */
package com.example.compass.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.google.android.material.navigation.NavigationView;

import com.mapbox.mapboxsdk.annotations.Marker;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mimevo.qiblafinder.prayertimes.rendator.R;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.time.Duration;
import java.time.LocalTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import app.prayer.CompassFragment3;
import app.prayer.DuaMenuFragment;
import app.prayer.MosqueMapFragment;
import app.prayer.MosquePlacesListener;
import app.prayer.PrayerTimesFragment;
import app.prayer.RendaTorFragment;
import app.preferences.LocationPreferences;
import app.prayer2.PrayerDatabaseHolder;
import app.prayer2.PrayerTimesCalculator;
import webapi.WebApiServer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Taken when JUnit builds the test instance, once per test, so it holds the zone from before
     * any test changed it.
     */
    final TimeZone zone = TimeZone.getDefault();
    LocationPreferences prefs;

    @Before
    public void savePlace() {
        // Written to the running application's preferences before any activity is built, so the
        // saved place is already there when MainActivity starts.
        prefs = new LocationPreferences(RuntimeEnvironment.getApplication());
        // Accra, on GMT, chosen by hand
        prefs.saveLocation("Accra", "Ghana", "5.6037", "-0.1870", "0");
        prefs.setManual(true);
    }

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
        System.clearProperty("webapi.host");
    }

    MainActivity start() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Idling runs the fragment transactions and other work posted during setup.
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    static Fragment shown(MainActivity main) {
        shadowOf(Looper.getMainLooper()).idle();
        // Idles first so that a pending fragment transaction is committed before the container is
        // looked up.
        return main.getSupportFragmentManager().findFragmentById(R.id.fragment_layout_for_activity_navigation);
    }

    @Test
    public void opensOnPrayerTimesEachSectionShowsItsFragmentAndBackReturns() {
        MainActivity main = start();
        assertTrue(shown(main) instanceof PrayerTimesFragment);
        assertEquals("Accra", main.locationButton.getText().toString());
        // The two arrays are paired by index: each button must show the fragment class at the same
        // position.
        View[] buttons = {main.qiblaButton, main.asmaButton, main.duaButton, main.mosqueButton};
        Class<?>[] sections = {CompassFragment3.class, RendaTorFragment.class, DuaMenuFragment.class, MosqueMapFragment.class};
        for (int i = 0; i < buttons.length; i++) {
            buttons[i].performClick();
            assertEquals(sections[i], shown(main).getClass());
            // Back must pop each section and leave prayer times on top again, so every section is
            // checked from the same starting point.
            main.onBackPressed();
            assertTrue(shown(main) instanceof PrayerTimesFragment);
        }
        assertEquals(View.VISIBLE, main.prayerTimeSelectedView.getVisibility());
    }

    @Test
    public void drawerOpensSettingsAndTheGalleryAndCloses() {
        MainActivity main = start();
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        NavigationView nav = main.findViewById(R.id.nav_view);
        int[] items = {R.id.nav_settings, R.id.nav_gallery};
        Class<?>[] screens = {SettingsActivity.class, IslamicGalleryActivity.class};
        for (int i = 0; i < items.length; i++) {
            drawer.openDrawer(nav);
            // performIdentifierAction selects the menu item as a tap would; the idle that follows
            // lets the drawer close.
            nav.getMenu().performIdentifierAction(items[i], 0);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
            assertTrue(!drawer.isDrawerOpen(nav));
        }
    }

    /** The phone's geocoder: Sydney, wherever it is asked. */
    @Implements(Geocoder.class)
    public static class SydneyGeocoder {
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            Address address = new Address(Locale.ENGLISH);
            address.setLocality("Sydney");
            return Collections.singletonList(address);
        }
    }

    @Test
    @Config(shadows = SydneyGeocoder.class)
    public void currentLocationShowsTheGeocodedCityThenAPickedCityIsThePlace() {
        // Reset so that this test's activity opens the database under its own application.
        PrayerDatabaseHolder.instance = null;
        // No longer manual, so the activity must use the GPS fix instead of Accra.
        prefs.setManual(false);
        LocationDialogTest.fixAtSydney();
        // the lookups end after the screen is up
        List<Runnable> lookups = new ArrayList<>();
        // Each AsyncTask is queued instead of run, so the geocoding and the times finish only
        // after setup, as on a slow phone.
        ShadowPausedAsyncTask.overrideExecutor(lookups::add);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        lookups.forEach(Runnable::run);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Sydney", main.locationButton.getText().toString());
        // The times on screen must equal those the calculator gives today for the Sydney fix.
        assertEquals(new PrayerTimesCalculator(main).getPrayerTimes(Calendar.getInstance(), -33.8688, 151.2093, true), main.prayerTimes);

        main.locationButton.performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        // The dialog is built from the intent the location button started, so its result can be
        // matched back to that request.
        LocationDialog dialog = Robolectric.buildActivity(LocationDialog.class, open).setup().get();
        dialog.manualLocationLabel.performClick();
        dialog.cityInput.setText("Karachi, Pakistan");
        dialog.openOKay(null);
        // The result is delivered while the activity is paused and is followed by a resume, in the
        // order the system uses when a dialog activity closes.
        controller.pause();
        shadowOf(main).receiveResult(open, Activity.RESULT_OK, shadowOf(dialog).getResultIntent());
        controller.resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Karachi", main.locationButton.getText().toString());
        PrayerTimesFragment times = (PrayerTimesFragment) shown(main);
        assertEquals("Karachi", times.cityText.getText().toString());
        // Karachi's times computed directly for comparison; index 1 is Fajr.
        List<String> karachi = new PrayerTimesCalculator(main).getPrayerTimes(Calendar.getInstance(), 24.8607, 67.0011, false);
        assertEquals(karachi.get(1), times.fajarText.getText().toString());
        assertEquals(karachi, main.prayerTimes);
        main.qiblaButton.performClick();
        // The Qibla bearing from Karachi, within 0.01 degree.
        assertEquals(267.74, ((CompassFragment3) shown(main)).qiblaBearing, 0.01);
    }

    /** Sets the clock's zone so that the local time now is the given time. */
    static void nowIs(LocalTime time) {
        // The offset from UTC that makes the local clock read the given time, in whole minutes.
        // For example, UTC 22:00 with a target of 01:00 gives -1260; adding 720, taking floorMod
        // 1440 and subtracting 720 gives 180, so the zone is UTC+03:00 and the local time is
        // 01:00.
        int minutes = (int) Duration.between(LocalTime.now(ZoneOffset.UTC), time).toMinutes();
        // Keeps the offset within -720..719 minutes, inside the range that ZoneOffset accepts.
        minutes = Math.floorMod(minutes + 720, 1440) - 720;
        TimeZone.setDefault(TimeZone.getTimeZone(ZoneOffset.ofTotalSeconds(minutes * 60)));
    }

    static LocalTime at(String time) {
        // Times are written like "05:12 pm", and the English formatter matches AM/PM text
        // case-sensitively, so the text is upper-cased first; that example parses to 17:12.
        return LocalTime.parse(time.toUpperCase(Locale.ENGLISH), DateTimeFormatter.ofPattern("hh:mm a", Locale.ENGLISH));
    }

    @Test
    public void bannerShowsFajrBeforeFajrAndAfterIshaAndMaghribAfterAsr() {
        // Tehran's method puts Maghrib after sunset
        prefs.editor.putInt("calc_meth", 6).commit();
        // The calculation method is committed before start(), so the times are computed with it.
        MainActivity main = start();
        // at: the time from which the clock is set, minutes from it, then the prayer shown
        int[][] cases = {{1, -60, 1}, {7, 60, 1}, {5, -30, 6}};
        String[] names = {"", "Fajr", "", "", "", "", "Maghrib"};
        // Each case is {index of a time in prayerTimes, minutes to add, expected index}: an hour
        // before Fajr shows Fajr, an hour after Isha wraps to the next Fajr, and half an hour
        // before sunset (index 5) shows Maghrib.
        for (int[] c : cases) {
            // Cleared so that a name left from the previous case cannot pass.
            main.prayerNameView.setText("");
            // Changes the default zone rather than the clock, so the current local time becomes
            // the chosen moment.
            nowIs(at(main.prayerTimes.get(c[0])).plusMinutes(c[1]));
            main.updateNextPrayer();
            assertEquals(names[c[2]], main.prayerNameView.getText().toString());
            assertEquals(main.prayerTimes.get(c[2]), main.prayerTimeView.getText().toString());
        }
    }

    @Test
    public void lowRatingShowsSuggestionBoxAndFeedbackIsMailed() {
        MainActivity main = start();
        // Back on the home screen shows the rating dialog instead of closing the activity.
        main.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ((RatingBar) dialog.findViewById(R.id.ratingBar)).setRating(2);
        // A rating of 2 must reveal the suggestion box and label the scale "Bad".
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.suggestionLayout).getVisibility());
        assertEquals("Bad", ((TextView) dialog.findViewById(R.id.tv_rating_scale)).getText().toString());

        ((EditText) dialog.findViewById(R.id.etSuggestion)).setText("Add Hijri dates");
        // Sending the feedback must start a mail intent and close the dialog.
        dialog.findViewById(R.id.btnFeedBack).performClick();
        Intent mail = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:", mail.getDataString());
        assertEquals("info@contact.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        // The mail body joins the rating and the typed suggestion.
        assertEquals("Rating 2 . Add Hijri dates", mail.getStringExtra(Intent.EXTRA_TEXT));
        assertTrue(!dialog.isShowing());
    }

    @Test
    public void mosqueMapShowsTheStandInsNearestMosques() throws Exception {
        // Port 0 binds a free port; the app reaches the server through the webapi.host property.
        HttpServer server = WebApiServer.start(0);
        System.setProperty("webapi.host", "http://127.0.0.1:" + server.getAddress().getPort());
        // Overwrites Accra so that the search is made around New York.
        prefs.saveLocation("New York", "USA", "40.7128", "-74.0060", "-5");
        try {
            MainActivity main = start();
            main.mosqueButton.performClick();
            MapboxMap map = ((MosqueMapFragment) shown(main)).mapboxMap;
            // Waits up to 500 rounds for four markers: the current position and three mosques.
            for (int i = 0; i < 500 && map.getMarkers().size() < 4; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
                Thread.sleep(10);
            }
            assertEquals(4, map.getMarkers().size());
            assertEquals("Current Position", map.getMarkers().get(0).getTitle());
            // Marker 1 is the nearest mosque, right after the current-position marker.
            Marker nearest = map.getMarkers().get(1);
            assertEquals("Masjid Al-Falah, 12 Park Row, New York", nearest.getTitle());
            assertEquals(40.715, nearest.getPosition().getLatitude(), 1e-9);
            // The camera is centred on the user, not on a mosque.
            assertEquals(40.7128, map.getCameraPosition().target.getLatitude(), 1e-9);
        } finally {
            // Stopped in finally so that a failed assertion does not leave the port bound.
            server.stop(0);
        }
    }

    @Test
    public void faults() {
        // near the pole some prayer has no time ("-----"); the screen still opens
        prefs.saveLocation("North Pole", "", "89.0", "0.0", "0");
        // At 89 degrees some times are "-----", yet start must still show prayer times.
        MainActivity main = start();
        assertTrue(shown(main) instanceof PrayerTimesFragment);

        // a manual location made no tracker; without permission the settings alert still comes
        main.locationButton.performClick();
        // Checks only that an alert dialog was shown.
        assertNotNull(ShadowAlertDialog.getLatestAlertDialog());

        // whole-number coordinates in the geocoding answer
        main.mosqueButton.performClick();
        MosqueMapFragment map = (MosqueMapFragment) shown(main);
        // Feeds a geocoding answer straight to the listener; "center" holds [longitude, latitude]
        // as whole numbers, and the marker added last must sit at latitude 40.0 exactly.
        new MosquePlacesListener(map).onResponse("{\"features\":[{\"place_name\":\"Masjid\",\"center\":[-74,40]}]}");
        Marker last = map.mapboxMap.getMarkers().get(map.mapboxMap.getMarkers().size() - 1);
        assertEquals(40.0, last.getPosition().getLatitude(), 0);
    }
}
