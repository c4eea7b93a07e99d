/*
 * Tests the settings screen. The juristic and high-latitude choices it saves change what
 * PrayerTimesCalculator returns. Both location radios open LocationDialog, and the dialog's pick
 * becomes the manual place. The azan preview player keeps working after a missing clip and is
 * released when the screen closes. Each test opens the activity fully and keeps its controller to
 * drive pause, resume and destroy.
 */
package com.example.compass.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.media.MediaPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.GregorianCalendar;

import app.preferences.LocationPreferences;
import app.prayer2.PrayerDatabaseHolder;
import app.prayer2.PrayerTimesCalculator;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    ActivityController<SettingsActivity> controller;
    SettingsActivity settings;

    @Before
    public void open() {
        controller = Robolectric.buildActivity(SettingsActivity.class).setup();
        settings = controller.get();
    }

    @Test
    public void savedSettingsAreUsedByTheCalculator() {
        // Makkah on the March equinox, with the saved zone of its city row
        new LocationPreferences(settings).saveLocation("Makkah", "Saudi Arabia", "21.4225", "39.8262", "3.0");
        PrayerTimesCalculator calculator = new PrayerTimesCalculator(settings);
        // GregorianCalendar counts months from 0, so 2 is March; index 3 is Dhuhr and index 4 is
        // Asr.
        ArrayList<String> shafi = calculator.getPrayerTimes(new GregorianCalendar(2024, 2, 20), 21.4225, 39.8262, false);
        assertEquals("12:28 pm", shafi.get(3));
        assertEquals("03:53 pm", shafi.get(4));

        settings.juristicLayout.performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Picks item 1 of the juristic list; the assertions below find it stored as juristic_no.
        shadowOf(dialog).clickOnItem(1);
        // The choice is checked only after the pause.
        controller.pause();

        // The same calculator instance now gives a later Asr, so it reads the setting on each call
        // rather than when it was built.
        ArrayList<String> hanafi = calculator.getPrayerTimes(new GregorianCalendar(2024, 2, 20), 21.4225, 39.8262, false);
        assertEquals(1, new LocationPreferences(settings).sharedPreferences.getInt("juristic_no", 0));
        assertEquals("04:50 pm", hanafi.get(4));
        // Dhuhr does not depend on the juristic choice.
        assertEquals(shafi.get(3), hanafi.get(3));
    }

    @Test
    public void latitudeAdjustmentMovesOnlyTimesBeyondItsPortionOfTheNight() {
        PrayerTimesCalculator calculator = new PrayerTimesCalculator(settings);
        GregorianCalendar day = new GregorianCalendar(2024, 2, 20), midsummer = new GregorianCalendar(2024, 5, 21);
        // Karachi at about 25 degrees north is the control: none of its times may change under the
        // adjustment.
        ArrayList<String> karachi = calculator.getPrayerTimes(day, 24.8607, 67.0011, false);
        // Helsinki at midsummer: the sun never sinks 15 degrees, so Isha has no time
        assertEquals("-----", calculator.getPrayerTimes(midsummer, 60.1699, 24.9384, false).get(7));
        settings.adjustmentLayout.performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1); // Mid Night
        controller.pause();
        // The whole list is compared, so any time moved at this latitude would fail.
        assertEquals(karachi, calculator.getPrayerTimes(day, 24.8607, 67.0011, false));
        ArrayList<String> helsinki = calculator.getPrayerTimes(midsummer, 60.1699, 24.9384, false);
        // Fajr and Isha meet halfway through the night; Maghrib stays at sunset
        assertFalse(helsinki.get(7).equals("-----"));
        // Index 1 is Fajr and 7 is Isha; index 5 is sunset and 6 is Maghrib.
        assertEquals(helsinki.get(1), helsinki.get(7));
        assertEquals(helsinki.get(5), helsinki.get(6));
    }

    @Test
    public void eitherLocationRadioOpensThePickerAndItsPickIsTheManualPlace() {
        PrayerDatabaseHolder.instance = null;
        // The manual radio starts the picker with ISMANUAL true.
        settings.manualLocRadio.performClick();
        assertTrue(shadowOf(settings).getNextStartedActivity().getBooleanExtra("ISMANUAL", false));
        settings.currentLocRadio.performClick();
        Intent open = shadowOf(settings).getNextStartedActivity();
        // The current-location radio starts the picker with ISMANUAL true as well.
        assertTrue(open.getBooleanExtra("ISMANUAL", false));
        controller.pause();
        // After the pause the current-location choice is stored, so the place is no longer manual.
        assertFalse(new LocationPreferences(settings).isManualLocation());

        LocationDialog dialog = Robolectric.buildActivity(LocationDialog.class, open).setup().get();
        dialog.cityInput.setText("Karachi, Pakistan");
        dialog.openOKay(null);
        // The dialog's result is delivered to the settings screen; the resume and pause that
        // follow store it.
        shadowOf(settings).receiveResult(open, Activity.RESULT_OK, shadowOf(dialog).getResultIntent());
        controller.resume().pause();
        LocationPreferences saved = new LocationPreferences(settings);
        assertTrue(saved.isManualLocation());
        assertEquals("Karachi", saved.getLocationDetails().get("CityName"));
    }

    @Test
    public void previewStillPlaysAfterAMissingClip() {
        // Every clip reports a length of 3000 ms, so any data source can be prepared.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        // as on a phone, a call on a released player throws
        shadowOf(settings.player).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.ASSERT);
        // Clip 9 is the missing one; the preview for tone 1 must still start after it.
        settings.playAzan(9);
        settings.playTone1Button.performClick();
        assertTrue(settings.player.isPlaying());
    }

    @Test
    public void leavingTheScreenStopsThePreview() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        settings.playTone1Button.performClick();
        MediaPlayer player = settings.player;
        assertTrue(player.isPlaying());
        settings.onBackPressed();
        controller.pause().stop().destroy();
        // END is the player's state after it has been released.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
    }
}
