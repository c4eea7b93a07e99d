/*
 * Tests the location picker activity, which returns its choice as a result intent with OK, LAT,
 * LON and CITY extras and saves the choice in LocationPreferences. The manual path looks up a
 * typed "city, country" string among the city rows. The current-location path reads the last GPS
 * fix and reverse-geocodes it through AsyncTask work, which the tests run inline. fixAtSydney is
 * shared with MainActivityTest.
 */
package com.example.compass.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import app.preferences.LocationPreferences;
import app.prayer2.PrayerDatabaseHolder;

@RunWith(RobolectricTestRunner.class)
public class LocationDialogTest {

    @Before
    public void freshDatabase() {
        // Clears the static database holder so that the dialog does not reuse an instance left
        // over from an earlier test's application.
        PrayerDatabaseHolder.instance = null;
    }

    @Test
    public void typedCityComesBackAsDoublesAndIsSaved() {
        // The ISMANUAL extra opens the dialog on its manual tab.
        LocationDialog dialog = Robolectric.buildActivity(LocationDialog.class,
                new Intent().putExtra("ISMANUAL", true)).setup().get();
        // every row is offered, the first one too
        assertEquals("Makkah, Saudi Arabia", dialog.cityAdapter.getItem(0));
        // The last row is read through getCount() - 1, so an adapter that dropped or added a row
        // would fail one of these two checks.
        assertEquals("Honolulu, United States", dialog.cityAdapter.getItem(dialog.cityAdapter.getCount() - 1));

        // a city with no row keeps the dialog open and answers nothing
        dialog.cityInput.setText("Atlantis, Nowhere");
        // openOKay is called with a null view, because the tests never use a real button.
        dialog.openOKay(null);
        assertFalse(dialog.isFinishing());

        // a half-hour zone west of Greenwich
        dialog.cityInput.setText("St Johns, Canada");
        dialog.openOKay(null);
        Intent result = shadowOf(dialog).getResultIntent();
        assertTrue(result.getBooleanExtra("OK", false));
        // The extras are doubles compared within 1e-9, while the saved preferences hold strings.
        assertEquals(47.5615, result.getDoubleExtra("LAT", 0), 1e-9);
        assertEquals(-52.7126, result.getDoubleExtra("LON", 0), 1e-9);
        assertEquals("St Johns", result.getStringExtra("CITY"));
        HashMap<String, String> saved = new LocationPreferences(dialog).getLocationDetails();
        assertEquals("St Johns", saved.get("CityName"));
        assertEquals("-52.7126", saved.get("Longitude"));
        // The zone is stored as text; -3.5 is a zone three and a half hours behind GMT.
        assertEquals(-3.5, Double.parseDouble(saved.get("TimeZoneValue")), 1e-9);
        // the picked city is the manual place the screens read
        assertTrue(new LocationPreferences(dialog).isManualLocation());
    }

    /** The phone has a GPS fix at Sydney, and the app may read it. */
    static Application fixAtSydney() {
        // The shadow application grants fine location so that the dialog may read the fix.
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager manager = app.getSystemService(LocationManager.class);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(-33.8688);
        fix.setLongitude(151.2093);
        // The provider must be enabled as well as holding a last-known fix, or no fix is offered.
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        return app;
    }

    @Test
    public void currentLocationComesBackAndIsSaved() {
        // Makes AsyncTask work run at once on the calling thread instead of on a background
        // executor.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Application app = fixAtSydney();

        LocationDialog dialog = Robolectric.buildActivity(LocationDialog.class).setup().get();
        // Idling the main looper delivers the results that those tasks posted back.
        shadowOf(Looper.getMainLooper()).idle();
        dialog.openOKay(null);

        Intent result = shadowOf(dialog).getResultIntent();
        assertTrue(result.getBooleanExtra("OK", false));
        assertEquals(-33.8688, result.getDoubleExtra("LAT", 0), 1e-9);
        assertEquals(151.2093, result.getDoubleExtra("LON", 0), 1e-9);
        // The latitude is saved as the string "-33.8688", not as a double.
        assertEquals("-33.8688", new LocationPreferences(app).getLocationDetails().get("Latitude"));
    }

    /** The phone's geocoder: an address with a country but no city. */
    @Implements(Geocoder.class)
    public static class NoCityGeocoder {
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            // Only a country is set, so the locality of this address is null.
            Address address = new Address(Locale.ENGLISH);
            address.setCountryName("Australia");
            return Collections.singletonList(address);
        }
    }

    @Test
    @Config(shadows = NoCityGeocoder.class)
    public void anAddressWithNoCityLeavesTheTabsWorking() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        fixAtSydney();
        LocationDialog dialog = Robolectric.buildActivity(LocationDialog.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Switching to the manual tab and back to the current-location tab must keep working with
        // the city-less address; the returned city is then the empty string.
        dialog.manualLocationLabel.performClick();
        dialog.currentLocationLabel.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        dialog.openOKay(null);
        Intent result = shadowOf(dialog).getResultIntent();
        assertEquals(151.2093, result.getDoubleExtra("LON", 0), 1e-9);
        assertEquals("", result.getStringExtra("CITY"));
    }
}
