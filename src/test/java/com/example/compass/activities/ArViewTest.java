/*
 * Drives the AR compass screen under Robolectric. In the first test a simulated GPS fix over
 * London must fill the place, coordinate, bearing and distance views, save the latitude, and let
 * the more-info tab show the map fragment. In the second test a denied location permission must
 * offer a snackbar that opens this app's system settings, and the view pager must use a
 * fixed-speed scroller.
 */
package com.example.compass.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;

import androidx.viewpager.widget.ViewPager;

import com.example.compass.fragments.NoSwipeViewPager;
import com.mimevo.qiblafinder.prayertimes.rendator.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.Locale;

import app.prayer.QiblaMapFragment;
import app.prayer2.CompassSensor;

@RunWith(RobolectricTestRunner.class)
public class ArViewTest {

    @Test
    public void locationFixShowsPlaceBearingAndDistance() {
        Application app = RuntimeEnvironment.getApplication();
        // Granted before the activity is built, so that it may register for location updates
        // during setup.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        ArView arView = Robolectric.buildActivity(ArView.class).setup().get();
        Address address = new Address(Locale.ENGLISH);
        address.setLocality("London");
        address.setSubAdminArea("Greater London");
        // The shadow geocoder answers every reverse lookup with this one address; the place view
        // joins its locality and sub-admin area with a comma.
        shadowOf(arView.geocoder).setFromLocation(Collections.singletonList(address));
        shadowOf(Looper.getMainLooper()).idle();

        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(51.5074);
        fix.setLongitude(-0.1278);
        // simulateLocation hands the fix to every registered listener, and the idle that follows
        // runs the work they posted to the main thread.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("London, Greater London", arView.detectedLocationView.getText().toString());
        assertEquals("Lat: 51.5074, Lon: -0.1278", arView.locationDataView.getText().toString());
        // The texts are compared exactly, so their rounding matters; 4794.76 km divided by
        // 1.609344 km per mile gives the 2979.32 mi shown.
        assertEquals("118.9° from north (to the east)", arView.bearingInfoView.getText().toString());
        assertEquals("4794.76 km / 2979.32 mi", arView.distanceInfoView.getText().toString());
        // A delta of 0 requires the saved latitude to equal the fix exactly.
        assertEquals(51.5074, arView.preferenceHelper.getLatitude(), 0);

        // The more-info tab must move the pager to page 1, where a QiblaMapFragment is attached.
        arView.findViewById(R.id.navigation_more_info).performClick();
        assertEquals(1, arView.viewPager.getCurrentItem());
        assertTrue(arView.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof QiblaMapFragment));
    }

    @Test
    public void deniedLocationLeadsToThisAppsSettingsAndPagesScrollAtFixedSpeed() throws Exception {
        ArView arView = Robolectric.buildActivity(ArView.class).setup().get();
        // Feeds a denial with request code 100 straight into the permission callback, without a
        // system dialog.
        arView.onRequestPermissionsResult(100, new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                new int[]{PackageManager.PERMISSION_DENIED});
        shadowOf(Looper.getMainLooper()).idle();
        arView.findViewById(com.google.android.material.R.id.snackbar_action).performClick();
        // The snackbar action must open the settings page of this very package, addressed by a
        // package: URI.
        assertEquals(Uri.parse("package:" + arView.getPackageName()), shadowOf(arView).getNextStartedActivity().getData());

        // Reads ViewPager's private mScroller field by reflection, so the test depends on that
        // field name inside the androidx library.
        Field scroller = ViewPager.class.getDeclaredField("mScroller");
        scroller.setAccessible(true);
        assertTrue(scroller.get(arView.viewPager) instanceof NoSwipeViewPager.FixedScroller);
    }
}
