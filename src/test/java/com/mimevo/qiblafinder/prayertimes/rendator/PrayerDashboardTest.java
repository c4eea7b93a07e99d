/*
 * Robolectric tests of the launcher, the prayer-time dashboard and its drawer. A test sets the
 * default time zone with clockAt so the phone reads a chosen minute, and saves a place and
 * settings into a fresh Settings.storeData with dashboard. It then compares each row against times
 * that PrayTime works out on its own for the same place, formatted by shown. clockAt changes a
 * JVM-wide default, so restoreClock puts the captured zone back after every test. The settings and
 * compass tests import these static helpers.
 */
package com.mimevo.qiblafinder.prayertimes.rendator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.TextView;

import com.FentaNix.PrayTime;
import com.FentaNix.Settings;
import com.FentaNix.SplashActivity;
import com.FentaNix.StoreData;
import com.example.compass.FetchLocationActivity;
import com.google.android.material.navigation.NavigationView;
import com.main.page.aribic.melay.english.indio.asmual.huna.Main_Class;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class PrayerDashboardTest {
    /**
     * Captured when the class loads, before any test moves the zone.
     */
    static final TimeZone ZONE = TimeZone.getDefault();

    @After
    public void restoreClock() {
        TimeZone.setDefault(ZONE);
    }

    /** Sets the phone's clock (its time zone) so that it now reads this minute of today (UTC's date). */
    static void clockAt(int minuteOfDay) {
        // Milliseconds since UTC midnight; local time becomes UTC plus the offset, so the phone
        // reads minuteOfDay minutes and 5 s. E.g. at 10:00 UTC (36,000,000 ms) with minuteOfDay
        // 900 the offset is 18,005,000 ms, and the clock reads 15:00:05. For 0 to 1439 the local
        // date stays the UTC date.
        long utc = System.currentTimeMillis() % 86400000L;
        TimeZone.setDefault(new SimpleTimeZone((int) (minuteOfDay * 60000L + 5000 - utc), "phone"));
    }

    /** Starts the dashboard with this saved place ("text"), or none; its 500 ms refresh is stopped. */
    static MainActivity dashboard(String text, String... settings) {
        // A fresh store on every call, so nothing saved by an earlier test leaks in. Settings come
        // as key, value pairs; an odd count throws ArrayIndexOutOfBoundsException.
        Settings.storeData = new StoreData(RuntimeEnvironment.getApplication());
        if (text != null) Settings.storeData.saveTextData("text", text);
        for (int i = 0; i < settings.length; i += 2) Settings.storeData.saveTextData(settings[i], settings[i + 1]);
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Cancelled at once so the timer cannot rewrite the text views while a test reads them.
        a.timer.cancel();
        return a;
    }

    /** Today's (UTC's date) six rows, Sunset left out, as minutes of the day. */
    static int[] times(double lat, double lon, double tz, int method, boolean hanafi) {
        PrayTime pt = new PrayTime();
        pt.setCalcMethod(method);
        pt.setAsrJuristic(hanafi ? pt.Hanafi : pt.Shafii);
        pt.setAdjustHighLats(pt.AngleBased);
        // The UTC date, which is the date clockAt leaves the phone on, so the expected rows are
        // for the day the app sees.
        Calendar c = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        ArrayList<String> t = pt.getDatePrayerTimes(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1,
                c.get(Calendar.DAY_OF_MONTH), lat, lon, tz);
        t.remove(4);
        int[] m = new int[6];
        // Each entry is read as HH:MM, two hour digits and then the minutes from index 3; e.g.
        // "15:42" gives 15*60+42 = 942.
        for (int i = 0; i < 6; i++) m[i] = Integer.parseInt(t.get(i).substring(0, 2)) * 60 + Integer.parseInt(t.get(i).substring(3));
        return m;
    }

    static String shown(int minutes) {
        int h = minutes / 60 % 24;
        // Hours are zero-padded on a twelve-hour face: 0 gives "12:00 AM", 750 gives "12:30 PM",
        // 1330 gives "10:10 PM".
        return String.format("%02d:%02d %s", h % 12 == 0 ? 12 : h % 12, minutes % 60, h >= 12 ? "PM" : "AM");
    }

    static String text(MainActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static void assertRows(MainActivity a, int[] m) {
        // In PrayTime's order with Sunset gone, so m[1] is checked against IshraTime.
        int[] ids = {R.id.fajarTime, R.id.IshraTime, R.id.zuharTime, R.id.asarTime, R.id.magribTime, R.id.IshaTime};
        for (int i = 0; i < 6; i++) assertEquals(shown(m[i]), text(a, ids[i]));
    }

    @Test
    public void launcherHandsOnToTheDashboardAfterFiveSeconds() {
        Robolectric.buildActivity(SplashActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void leavingTheLauncherHoldsTheHandOnUntilItIsBack() {
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        // Stopped before the five seconds pass, the splash must start nothing even after ten; once
        // it is resumed, five more seconds must bring the handover.
        splash.pause().stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        splash.restart().start().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void closedDashboardStopsItsRefresh() throws Exception {
        Settings.storeData = new StoreData(RuntimeEnvironment.getApplication());
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        c.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
        ((TextView) c.get().findViewById(R.id.timeText)).setText("");
        // Real time, so a timer thread can reach two 500 ms ticks. The idle after it runs any
        // update they posted, so an unchanged empty text shows that the refresh ended with the
        // activity.
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", text(c.get(), R.id.timeText));
    }

    @Test
    public void dashboardShowsTheFirstSaudiCityWithoutSavedPlace() {
        // Jeddah with MWL and Shafii Asr, the place the dashboard must fall back to when none is
        // saved; the clock sits ten minutes before Asr.
        int[] m = times(21.5169, 39.2192, 3, new PrayTime().MWL, false);
        clockAt(m[3] - 10);
        MainActivity a = dashboard(null);
        assertRows(a, m);
        assertEquals("Asar After 10 mins", text(a, R.id.diffText));
        assertEquals(shown(m[3] - 10), text(a, R.id.timeText));
        assertEquals("Suadi Arabia", text(a, R.id.conturyText));
        assertEquals("Suadi Arabia", MainActivity.currentCounty);
        assertEquals("Jeddah", text(a, R.id.cityText));
        // great-circle bearing, nothing added
        assertTrue(text(a, R.id.qiblaDireation), text(a, R.id.qiblaDireation).startsWith("99.37"));
        // A fixed date, so this check does not depend on the day the test runs.
        assertEquals("2 Sha'ban 1446", a.getIslamicDate(2025, 2, 1));
    }

    @Test
    public void dashboardSouthOfTheEquatorWithMalikiSchool() {
        int[] m = times(-33.8688, 151.2093, 10, new PrayTime().MWL, false);
        clockAt(m[4] - 5);
        // The expected rows use MWL, Shafii Asr and +10. The saved "Maliki" must therefore time
        // Asr as Shafii does, and the last field 2 must give the MWL rows.
        MainActivity a = dashboard("Australia,Sydney,-33.8688,151.2093,55.8,Maliki,+10,2");
        assertRows(a, m);
        assertEquals("Magrib After 5 mins", text(a, R.id.diffText));
        assertEquals("Australia", text(a, R.id.conturyText));
    }

    @Test
    public void daylightSavingShiftsByItsMinutesOnly() {
        int[] m = times(21.5169, 39.2192, 3, new PrayTime().MWL, false);
        clockAt(m[3] + 50);
        // "true,60" moves the times by 60 minutes: Asr shows at m[3]+60 while the clock reads
        // m[3]+50, so the wait is 10 minutes.
        MainActivity a = dashboard(null, "dn", "true,60");
        assertEquals(shown(m[3] + 60), text(a, R.id.asarTime));
        assertEquals("Asar After 10 mins", text(a, R.id.diffText));
    }

    @Test
    public void amPmMarkersComeFromTheAdjustedTimes() {
        int[] m = times(21.5169, 39.2192, 3, new PrayTime().MWL, false);
        // Dhuhar moved back before noon in its prayer dialog
        MainActivity a = dashboard(null, "At2", "2," + (11 * 60 + 55 - m[2]));
        assertEquals("11:55 AM", text(a, R.id.zuharTime));
    }

    @Test
    public void afterTheLastPrayerTheWaitIsCountedToTomorrowsFajr() {
        clockAt(18 * 60 + 10);
        MainActivity a = dashboard(null);
        ArrayList<String> day = new ArrayList<>(Arrays.asList("5:00", "6:20", "12:00", "15:00", "17:20", "17:50"));
        // From 18:10, after Isha at 17:50, the wait runs to 5:00 next day: 5 h 50 min to midnight
        // plus 5 h gives "10:50:0", unpadded.
        assertEquals("10:50:0", a.getTimeDiff(day, 0, 0, ""));
    }

    @Test
    public void drawerOpensTheNamesOfAllahAndTheNearbyMosques() {
        MainActivity a = dashboard(null);
        NavigationView nav = a.findViewById(R.id.nav_view);
        nav.getMenu().performIdentifierAction(R.id.nameofallah, 0);
        assertEquals(Main_Class.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        nav.getMenu().performIdentifierAction(R.id.nearmasque, 0);
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, shadowOf(a).getLastRequestedPermission().requestedPermissions[0]);
        // The grant is handed straight to the activity with request code 24, which the dashboard
        // must answer by opening FetchLocationActivity.
        a.onRequestPermissionsResult(24, new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(FetchLocationActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }
}
