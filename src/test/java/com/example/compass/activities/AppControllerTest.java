/*
 * Checks that the application's onCreate copies the saved latitude, longitude and range
 * preferences into UserLocationStore unchanged, with the western longitude keeping its minus sign.
 */
package com.example.compass.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.util.PreferencesUtil;
import store.UserLocationStore;

@RunWith(RobolectricTestRunner.class)
public class AppControllerTest {

    @Test
    public void startRestoresStoredPlaceWestOfGreenwich() {
        AppController app = (AppController) RuntimeEnvironment.getApplication();
        // The runner has already created the application once, so its typeface exists before
        // onCreate is called a second time below.
        assertNotNull(app.typeface);
        PreferencesUtil.putStringPref("userLatitude", "40.7128");
        PreferencesUtil.putStringPref("userLongitude", "-74.0060");
        PreferencesUtil.putIntPref("Range", 5);

        // Called again by hand so that the preferences written just above are the ones it reads.
        app.onCreate();

        assertEquals("40.7128", UserLocationStore.latitude);
        assertEquals("-74.0060", UserLocationStore.longitude);
        assertEquals(5, UserLocationStore.range);
    }
}
