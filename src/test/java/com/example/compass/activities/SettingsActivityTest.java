package com.example.compass.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;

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
        ArrayList<String> shafi = calculator.getPrayerTimes(new GregorianCalendar(2024, 2, 20), 21.4225, 39.8262, false);
        assertEquals("12:28 pm", shafi.get(3));
        assertEquals("03:53 pm", shafi.get(4));

        settings.juristicLayout.performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(dialog).clickOnItem(1);
        controller.pause();

        ArrayList<String> hanafi = calculator.getPrayerTimes(new GregorianCalendar(2024, 2, 20), 21.4225, 39.8262, false);
        assertEquals(1, new LocationPreferences(settings).sharedPreferences.getInt("juristic_no", 0));
        assertEquals("04:50 pm", hanafi.get(4));
        assertEquals(shafi.get(3), hanafi.get(3));
    }

    @Test
    public void eachLocationRadioOpensItsTabAndStoresTheMode() {
        settings.manualLocRadio.performClick();
        assertTrue(shadowOf(settings).getNextStartedActivity().getBooleanExtra("ISMANUAL", false));
        controller.pause();
        assertTrue(new LocationPreferences(settings).isManualLocation());

        controller.resume();
        settings.currentLocRadio.performClick();
        assertFalse(shadowOf(settings).getNextStartedActivity().getBooleanExtra("ISMANUAL", true));
        controller.pause();
        assertFalse(new LocationPreferences(settings).isManualLocation());
    }

    @Test
    public void previewStillPlaysAfterAMissingClip() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        // as on a phone, a call on a released player throws
        shadowOf(settings.player).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.ASSERT);
        settings.playAzan(9);
        settings.playTone1Button.performClick();
        assertTrue(settings.player.isPlaying());
    }
}
