/*
 * Checks the prayer dashboard's adhan alarms, adhan delay, per-prayer auto-silence and prayer
 * notifications while the clock is fixed with helpers from PrayerDashboardTest. Tests tap
 * dashboard views, then read the shadow AlarmManager's scheduled alarms, sort them by the activity
 * their PendingIntent would open, and build that activity from the saved intent to see what it
 * shows or does. After each test the default time zone is set back to PrayerDashboardTest.ZONE so
 * a zone change does not leak into the next test.
 */
package com.mimevo.qiblafinder.prayertimes.rendator;

import static com.mimevo.qiblafinder.prayertimes.rendator.PrayerDashboardTest.clockAt;
import static com.mimevo.qiblafinder.prayertimes.rendator.PrayerDashboardTest.dashboard;
import static com.mimevo.qiblafinder.prayertimes.rendator.PrayerDashboardTest.times;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.FentaNix.AlarmActivity;
import com.FentaNix.CustomNotification;
import com.FentaNix.PrayTime;
import com.FentaNix.SilentActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class PrayerAlarmsTest {
    final Context app = RuntimeEnvironment.getApplication();
    /**
     * Entries are minutes of the day: clockAt(jeddah[0] + 1) puts the clock one minute after the
     * first entry, and jeddah[3] is the Asar minute the alarms are checked against.
     */
    final int[] jeddah = times(21.5169, 39.2192, 3, new PrayTime().MWL, false);

    @After
    public void restoreClock() {
        TimeZone.setDefault(PrayerDashboardTest.ZONE);
    }

    /**
     * Keeps only alarms whose saved intent targets the given activity, so adhan and silent alarms
     * are counted apart; an alarm whose intent has no component would throw NullPointerException
     * here.
     */
    List<ScheduledAlarm> alarms(Class<?> opens) {
        List<ScheduledAlarm> found = new ArrayList<>();
        for (ScheduledAlarm s : shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms()) {
            if (shadowOf(s.operation).getSavedIntent().getComponent().getClassName().equals(opens.getName())) found.add(s);
        }
        return found;
    }

    /**
     * Drops the date and keeps the minute of day in the default zone, e.g. 15:32 gives 15 * 60 +
     * 32 = 932, so an alarm armed for tomorrow still compares with the day's table.
     */
    static int minuteOfDay(ScheduledAlarm s) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(s.triggerAtTime);
        return c.get(Calendar.HOUR_OF_DAY) * 60 + c.get(Calendar.MINUTE);
    }

    static Dialog tap(Dialog d, int id) {
        d.findViewById(id).performClick();
        // Returns the dialog the click opened, or the same dialog if the click opened none.
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void adhanAlarmIsSetAndCancelledAndAnnouncesItsPrayer() {
        clockAt(jeddah[0] + 1);
        MainActivity a = dashboard(null);
        ImageView icon = a.findViewById(R.id.audioAsar);
        icon.performClick();
        // Assumes the Asar icon armed exactly one adhan alarm.
        ScheduledAlarm alarm = alarms(AlarmActivity.class).get(0);
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);
        assertEquals(jeddah[3], minuteOfDay(alarm));
        assertEquals(R.drawable.enable_alarm_icon, shadowOf(icon.getDrawable()).getCreatedFromResId());
        Intent opened = shadowOf(alarm.operation).getSavedIntent();
        AlarmActivity adhan = Robolectric.buildActivity(AlarmActivity.class, opened).setup().get();
        assertEquals("It's Asar Prayer Time", ((TextView) adhan.findViewById(R.id.text)).getText().toString());
        // A second click on the same icon cancels the alarm and swaps the icon back.
        icon.performClick();
        assertEquals(0, alarms(AlarmActivity.class).size());
        assertEquals(R.drawable.disable_alarm_icon, shadowOf(icon.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void adhanDelayRearmsTheAlarmLaterAlsoAfterARestart() {
        clockAt(jeddah[0] + 1);
        MainActivity a = dashboard(null, "audio", "false,false,true,false,false");
        a.findViewById(R.id.asarLayout).performClick();
        Dialog delay = tap(ShadowDialog.getLatestDialog(), R.id.adhanDelay);
        // Five taps on btn_pos must move the alarm five minutes later, hence jeddah[3] + 5.
        for (int i = 0; i < 5; i++) delay.findViewById(R.id.btn_pos).performClick();
        delay.findViewById(R.id.okButton).performClick();
        assertEquals(jeddah[3] + 5, minuteOfDay(alarms(AlarmActivity.class).get(0)));
        // A fresh dashboard with "3,5" stored under "Ad3" must rearm the alarm at the same delayed
        // minute.
        dashboard(null, "audio", "false,false,true,false,false", "Ad3", "3,5");
        assertEquals(jeddah[3] + 5, minuteOfDay(alarms(AlarmActivity.class).get(0)));
    }

    Dialog autoSilent(MainActivity a, int row, boolean on) {
        a.findViewById(row).performClick();
        Dialog d = tap(ShadowDialog.getLatestDialog(), R.id.autoSilence);
        ((EditText) d.findViewById(R.id.silentEt1)).setText("5");
        ((EditText) d.findViewById(R.id.silentEt2)).setText("20");
        ((CheckBox) d.findViewById(R.id.silentCk)).setChecked(on);
        return tap(d, R.id.slientSavebt);
    }

    @Test
    public void autoSilentPerPrayerSwitchesTheRingerAndBack() {
        clockAt(jeddah[0] + 1);
        MainActivity a = dashboard(null);
        autoSilent(a, R.id.zuharLayout, true);
        autoSilent(a, R.id.asarLayout, true);
        List<ScheduledAlarm> silent = alarms(SilentActivity.class);
        // Two prayers give four silent alarms, so each prayer schedules a pair: one to silence the
        // ringer and one to restore it.
        assertEquals(4, silent.size());
        autoSilent(a, R.id.zuharLayout, false);
        silent = alarms(SilentActivity.class);
        // Turning Dhuhr off must remove only its pair, leaving the two Asar alarms.
        assertEquals(2, silent.size());
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        for (ScheduledAlarm s : silent) {
            Robolectric.buildActivity(SilentActivity.class, shadowOf(s.operation).getSavedIntent()).setup();
            // Each silent activity is checked right after it runs: the one at Asar + 5 must set
            // vibrate, the other must restore normal.
            assertEquals(minuteOfDay(s) == jeddah[3] + 5 ? AudioManager.RINGER_MODE_VIBRATE : AudioManager.RINGER_MODE_NORMAL,
                    audio.getRingerMode());
        }
    }

    @Test
    public void prayerNotificationAtItsMinuteReopensTheDashboard() {
        // The clock sits exactly on the Asar minute, so building the dashboard posts notification
        // id 1.
        clockAt(jeddah[3]);
        dashboard(null);
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification asar = shadowOf(nm).getNotification(1);
        assertEquals("It's Asar Prayer Time", shadowOf(asar).getContentText());
        Intent tap = shadowOf(asar.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
        // Building CustomNotification reposts id 1 with the Dhuhar text, replacing the Asar
        // notification because the id is the same.
        Robolectric.buildActivity(CustomNotification.class).setup();
        assertEquals("It's Dhuhar Prayer Time", shadowOf(shadowOf(nm).getNotification(1)).getContentText());
    }
}
