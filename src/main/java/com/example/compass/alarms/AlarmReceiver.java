/*
 * Builds one notification per alarm, using the prayer number for both its title and its
 * notification id, and reads the tone and silent flags from LocationPreferences on each alarm. A
 * later alarm with the same id replaces the earlier notification.
 */
package com.example.compass.alarms;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.core.app.NotificationCompat;

import com.mimevo.qiblafinder.prayertimes.rendator.R;

import app.preferences.LocationPreferences;
import util.ResourceNames;

/**
 * Receives PrayerTimesFragment's daily alarm (extra ID "1".."6") and notifies that prayer with
 * the adhan tone chosen in SettingsActivity, or without sound when silent is chosen.
 */
public class AlarmReceiver extends BroadcastReceiver {

    /**
     * Indexed by id - 1, so 1 is Fajar and 6 is Sunrise.
     */
    public static final String[] PRAYERS = {"Fajar", "Zuhar", "Asar", "Maghrib", "Isha", "Sunrise"};

    @Override
    public void onReceive(Context context, Intent intent) {
        // A missing or non-numeric ID throws NumberFormatException, and an id outside 1 to 6 falls
        // outside PRAYERS and throws.
        int id = Integer.parseInt(intent.getStringExtra("ID"));
        String prayer = PRAYERS[id - 1];
        LocationPreferences prefs = new LocationPreferences(context);
        // Tone 1 is used when none was ever saved.
        int tone = prefs.sharedPreferences.getInt("chkTone", 1);
        // No channel: the app targets SDK 25, so the notification carries its own sound.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                .setSmallIcon(R.drawable.ic_alarm_fill)
                .setContentTitle(prayer)
                .setContentText("It is time for " + prayer)
                .setAutoCancel(true);
        // Tone 0 or the silent flag leaves the notification without sound.
        if (tone > 0 && !prefs.sharedPreferences.getBoolean("chkSilent", false)) {
            // Points at the raw resource named by ResourceNames.withIndex from the prefix azan_
            // and the tone number.
            builder.setSound(Uri.parse("android.resource://" + context.getPackageName() + "/raw/"
                    + ResourceNames.withIndex("azan_", tone)));
        }
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(id, builder.build());
    }
}
