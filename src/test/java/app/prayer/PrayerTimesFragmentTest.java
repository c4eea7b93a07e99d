/*
 * Tests the prayer times screen opened from MainActivity for Karachi, saved as a manual place. It
 * compares the shown times with PrayerTimesCalculator for today and the next day, toggles a Fajr
 * alarm on and off and fires it to check the notification and its tone, and calls AlarmReceiver
 * directly in silent mode. Other cases cover the settings dialog shown without permission, a
 * picked city after starting in current-location mode under UTC, current location without a
 * geocoder answer, and the loading dialog being closed on destroy.
 */
package app.prayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;

import com.example.compass.activities.MainActivity;
import com.mimevo.qiblafinder.prayertimes.rendator.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowAlertDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import app.preferences.LocationPreferences;
import app.prayer2.PrayerTimesCalculator;
import com.example.compass.alarms.AlarmReceiver;

@RunWith(RobolectricTestRunner.class)
public class PrayerTimesFragmentTest {

    ActivityController<MainActivity> host;
    PrayerTimesFragment fragment;
    LocationPreferences prefs;

    /**
     * The place is saved before the activity is built because the screen reads it while it starts;
     * the idle lets the first fragment commit.
     */
    @Before
    public void showSavedPlace() {
        prefs = new LocationPreferences(RuntimeEnvironment.getApplication());
        prefs.saveLocation("Karachi", "Pakistan", "24.8607", "67.0011", "5.0");
        prefs.setManual(true);
        // the main screen opens on prayer times
        host = Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        fragment = (PrayerTimesFragment) host.get().getSupportFragmentManager()
                .findFragmentById(R.id.fragment_layout_for_activity_navigation);
    }

    @Test
    public void showsTimesForSavedPlaceThenNextDay() {
        Calendar day = Calendar.getInstance();
        // Expected times come from the same calculator with the same coordinates; the test reads
        // Fajr at index 1, Zuhr at 3, Maghrib at 6 and Isha at 7 of the returned list.
        ArrayList<String> times = new PrayerTimesCalculator(host.get()).getPrayerTimes(day, 24.8607, 67.0011, false);
        assertEquals("Karachi", fragment.cityText.getText().toString());
        assertEquals(times.get(1), fragment.fajarText.getText().toString());
        assertEquals(times.get(6), fragment.maghribText.getText().toString());
        assertEquals(times.get(7), fragment.ishaText.getText().toString());

        // After the next-day tap the English date must read like "Mon, Jan 01 2024" for the
        // following day, and Zuhr must match that day's calculation.
        fragment.nextButton.performClick();
        day.add(Calendar.DATE, 1);
        times = new PrayerTimesCalculator(host.get()).getPrayerTimes(day, 24.8607, 67.0011, false);
        assertEquals(new SimpleDateFormat("EEE, MMM dd yyyy", Locale.ENGLISH).format(day.getTime()),
                fragment.englishDateText.getText().toString());
        assertEquals(times.get(3), fragment.zuharText.getText().toString());
    }

    @Test
    public void alarmIsSetNotifiesWithToneAndIsCancelled() throws Exception {
        // Tone 2 is expected to give a notification sound ending in "/raw/azan_2".
        prefs.setTone(2);
        AlarmManager alarms = host.get().getSystemService(AlarmManager.class);
        fragment.fajarButton.performClick();
        host.pause();
        ScheduledAlarm alarm = shadowOf(alarms).peekNextScheduledAlarm();
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
        // The alarm must wake the device on wall-clock time and repeat every 86,400,000 ms, one
        // day.
        assertEquals(86400000, alarm.getIntervalMs());
        assertTrue(prefs.sharedPreferences.getBoolean("chk_fajar", false));

        // Sending the alarm's PendingIntent delivers the broadcast; the idle runs it, and the Fajr
        // notification is then looked up under id 1.
        alarm.operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        Notification fajar = shadowOf(host.get().getSystemService(NotificationManager.class)).getNotification(1);
        assertEquals("Fajar", shadowOf(fajar).getContentTitle());
        assertTrue(fajar.sound.toString().endsWith("/raw/azan_2"));

        // turned off again, the alarm goes and the flag follows
        host.resume();
        fragment.fajarButton.performClick();
        host.pause();
        assertNull(shadowOf(alarms).peekNextScheduledAlarm());
        assertFalse(prefs.sharedPreferences.getBoolean("chk_fajar", true));
    }

    @Test
    public void receiverStaysSilentWhenSilenceIsChosen() {
        // With silence chosen and tone 0, an intent with ID "5" must post notification 5 titled
        // "Isha" with no sound.
        prefs.setSilent(true);
        prefs.setTone(0);
        new AlarmReceiver().onReceive(host.get(), new Intent().putExtra("ID", "5"));
        Notification isha = shadowOf(host.get().getSystemService(NotificationManager.class)).getNotification(5);
        assertEquals("Isha", shadowOf(isha).getContentTitle());
        assertNull(isha.sound);
    }

    @Test
    public void changeLocationWithoutPermissionInManualModeOffersSettings() {
        fragment.changeLocationButton.performClick();
        assertNotNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void typedCityFromCurrentLocationModeUsesItsTimeZone() {
        // The default time zone is forced to UTC and restored in finally so later tests see the
        // original zone; the activity starts in current-location mode and is switched to manual
        // just before the picked Karachi result arrives, and Fajr must then match the calculation
        // for Karachi.
        java.util.TimeZone zone = java.util.TimeZone.getDefault();
        java.util.TimeZone.setDefault(java.util.TimeZone.getTimeZone("UTC"));
        try {
            prefs.setManual(false);
            host = Robolectric.buildActivity(MainActivity.class).setup();
            fragment = (PrayerTimesFragment) host.get().getSupportFragmentManager()
                    .findFragmentById(R.id.fragment_layout_for_activity_navigation);
            prefs.setManual(true);
            fragment.onActivityResult(1, android.app.Activity.RESULT_OK, new Intent().putExtra("OK", true)
                    .putExtra("LAT", 24.8607).putExtra("LON", 67.0011).putExtra("CITY", "Karachi"));
            assertEquals(new PrayerTimesCalculator(host.get()).getPrayerTimes(Calendar.getInstance(), 24.8607, 67.0011, false).get(1),
                    fragment.fajarText.getText().toString());
        } finally {
            java.util.TimeZone.setDefault(zone);
        }
    }

    @Test
    @Config(shadows = CompassFragment3Test.NoBackendGeocoder.class)
    public void currentLocationWithoutAGeocoderStillGivesTheTimes() {
        // Lookups held back by fixAtLondon run right after setup, and the idle applies their
        // results, so Fajr must match the calculation for London even though the geocoder answered
        // null.
        List<Runnable> lookups = CompassFragment3Test.fixAtLondon();
        host = Robolectric.buildActivity(MainActivity.class).setup();
        lookups.forEach(Runnable::run);
        shadowOf(Looper.getMainLooper()).idle();
        fragment = (PrayerTimesFragment) host.get().getSupportFragmentManager()
                .findFragmentById(R.id.fragment_layout_for_activity_navigation);
        assertEquals(new PrayerTimesCalculator(host.get()).getPrayerTimes(Calendar.getInstance(), 51.5074, -0.1278, true).get(1),
                fragment.fajarText.getText().toString());
    }

    @Test
    public void leavingWithinTheLoadersSecondTakesTheLoaderAlong() {
        // Destroying the activity right after start must also close the fragment's loading dialog.
        host.pause().stop().destroy();
        assertFalse(fragment.dialog.isShowing());
    }
}
