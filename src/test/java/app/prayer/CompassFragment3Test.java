/*
 * Drives the qibla compass screen through MainActivity under Robolectric with a saved manual
 * place, granted or withheld location permission and fake accelerometer and magnetometer sensors.
 * The tests check the bearing and distance texts for several places, the dial angles after sensor
 * events, switching dials through the picker and the compass taps, and the location-settings
 * dialog shown without permission. fixAtLondon sets up current-location mode with a GPS fix and
 * holds back background lookups so a test decides when they run.
 */
package app.prayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;


import com.example.compass.activities.MainActivity;
import com.mimevo.qiblafinder.prayertimes.rendator.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowSensor;

import java.util.ArrayList;
import java.util.List;

import app.preferences.LocationPreferences;

@RunWith(RobolectricTestRunner.class)
public class CompassFragment3Test {
    SensorManager sensors;

    /**
     * Sets up the permission, the saved London place and both sensors before MainActivity is
     * built, because the fragment reads them when it starts; the idle after the click lets the
     * fragment transaction commit so the lookup by container id finds the compass fragment.
     */
    CompassFragment3 start(boolean permitted, String lat, String lon) {
        Application app = RuntimeEnvironment.getApplication();
        if (permitted) shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationPreferences place = new LocationPreferences(app);
        place.setManual(true);
        place.saveLocation("London", "UK", lat, lon, "0");
        sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD));
        // the main screen's qibla section
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.qiblaButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return (CompassFragment3) main.getSupportFragmentManager()
                .findFragmentById(R.id.fragment_layout_for_activity_navigation);
    }

    /**
     * Feeds the fragment the result a place picker would return: request code 1, RESULT_OK, an
     * "OK" flag and the new coordinates and city name.
     */
    void pick(CompassFragment3 fragment, double lat, double lon) {
        fragment.onActivityResult(1, Activity.RESULT_OK, new Intent().putExtra("OK", true)
                .putExtra("LAT", lat).putExtra("LON", lon).putExtra("CITY", "Picked"));
    }

    /**
     * The bearing text must carry exactly two decimals, and qiblaBearing must equal the parsed
     * text with zero tolerance, so the field and the text are expected to be rounded the same way.
     */
    void assertQibla(CompassFragment3 fragment, String degrees, String km) {
        assertEquals(degrees + "°", fragment.degreeText.getText().toString());
        assertEquals("Distance from Qibla: " + km + " KM", fragment.distanceText.getText().toString());
        assertEquals(Float.parseFloat(degrees), fragment.qiblaBearing, 0);
    }

    /**
     * London gives 118.98° and 4790.54 km; a point due south at the same longitude as the Kaaba
     * gives a bearing of 0, which must still be shown as "0.00".
     */
    @Test
    public void qiblaBearingAndDistanceEastWestAndDueSouthOfTheKaaba() {
        CompassFragment3 fragment = start(true, "51.5074", "-0.1278");
        assertQibla(fragment, "118.98", "4790.54");
        pick(fragment, 21.3069, -157.8583); // Honolulu, west of -140°
        assertQibla(fragment, "336.88", "14880.56");
        pick(fragment, -10, 39.82616); // bearing 0.0, a single decimal
        assertQibla(fragment, "0.00", "3491.66");
    }

    @Test
    public void sensorEventsTurnTheDialTowardsQibla() {
        // Gravity straight along +z means the phone lies flat; with the heading at 90° and the
        // qibla bearing at 118.98°, the dial turns by -118.98 and the layout by 118.98 - 90 =
        // 28.98.
        CompassFragment3 fragment = start(true, "51.5074", "-0.1278");
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)).setValues(new float[]{0, 0, 9.81f}).build());
        // field pointing north along -x: the phone faces east (90°)
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(sensors.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD)).setValues(new float[]{-20, 0, -40}).build());
        assertEquals(-118.98f, fragment.compassAngle, 0.001f);
        assertEquals(118.98f - 90, fragment.layoutAngle, 0.001f);
    }

    @Test
    public void dialPickerAndCompassTapsChooseAmongFiveDials() {
        // Tapping the frame at adapter position 2 picks dial 3, which is saved under "DialValue"
        // and changes the frame background and the compass drawable.
        CompassFragment3 fragment = start(true, "51.5074", "-0.1278");
        fragment.dialList.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.img_Compass_frame).performClick();
        assertEquals(3, fragment.preferences.prefs.getInt("DialValue", 0));
        assertEquals(Color.parseColor("#70D3E4E4"), ((ColorDrawable) fragment.frame3Layout.getBackground()).getColor());
        assertEquals(R.drawable.dial_compass_3, shadowOf(fragment.compassImage.getDrawable()).getCreatedFromResId());
        // Each tap on the compass image is expected to move the saved dial through 2, 3, 4 and 5
        // and then wrap back to 1.
        for (int dial : new int[]{2, 3, 4, 5, 1}) {
            fragment.compassImage.performClick();
            assertEquals(dial, fragment.preferences.prefs.getInt("DialValue", 0));
            if (dial == 5) assertEquals(R.drawable.dial_compass_5, shadowOf(fragment.compassImage.getDrawable()).getCreatedFromResId());
        }
    }

    @Test
    public void manualPlaceWithoutPermissionOffersLocationSettings() {
        // Without permission a dialog already shows at start, so the reset is needed for the
        // second check to prove that tapping the place opens a new one.
        CompassFragment3 fragment = start(false, "51.5074", "-0.1278");
        assertNotNull(ShadowAlertDialog.getLatestAlertDialog());
        ShadowAlertDialog.reset();
        fragment.locLayout.performClick(); // and so does a tap on the place
        assertNotNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    /** The phone's geocoder with no backend service: it answers null. */
    @Implements(Geocoder.class)
    public static class NoBackendGeocoder {
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            return null;
        }
    }

    /** Current-location mode with a fix at London; returns the lookups the screens start. */
    static List<Runnable> fixAtLondon() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        new LocationPreferences(app).setManual(false);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(51.5074);
        fix.setLongitude(-0.1278);
        LocationManager manager = app.getSystemService(LocationManager.class);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        List<Runnable> lookups = new ArrayList<>();
        ShadowPausedAsyncTask.overrideExecutor(lookups::add);
        return lookups;
    }

    @Test
    @Config(shadows = NoBackendGeocoder.class)
    public void currentLocationWithoutAGeocoderStillGivesTheBearing() {
        List<Runnable> lookups = fixAtLondon();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.qiblaButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        lookups.forEach(Runnable::run);
        shadowOf(Looper.getMainLooper()).idle();
        CompassFragment3 fragment = (CompassFragment3) main.getSupportFragmentManager()
                .findFragmentById(R.id.fragment_layout_for_activity_navigation);
        assertQibla(fragment, "118.98", "4790.54");
    }
}
