/*
 * Robolectric tests of QiblaCompass. With no saved place it falls back to Jeddah, works out the
 * qibla bearing off the main thread and animates the arrow to it, and turns the rose and arrow
 * from accelerometer and magnetometer events. Tests feed sensor events through the shadow
 * SensorManager, poll the looper until a view has an animation, and read the angle its rotation
 * ends at from the transformation matrix. Other tests cover leaving before the bearing arrives,
 * coordinates with no decimal point and a GPS preference kept as a string.
 */
package com.mimevo.qiblafinder.prayertimes.rendator;

import static com.mimevo.qiblafinder.prayertimes.rendator.PrayerDashboardTest.dashboard;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Matrix;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.TextView;

import com.FentaNix.QiblaCompass;
import com.FentaNix.Settings;
import com.FentaNix.StoreData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class QiblaCompassTest {
    final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void noSavedPlace() {
        // Settings.storeData is static, so each test replaces it to start with nothing saved.
        Settings.storeData = new StoreData(app);
    }

    static String text(QiblaCompass c, int id) {
        return ((TextView) c.findViewById(id)).getText().toString();
    }

    void sense(int type, float x, float y, float z) {
        SensorManager sm = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        // Listeners get an event from the default sensor of that type, which exists only if the
        // test added it.
        shadowOf(sm).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(sm.getDefaultSensor(type)).setValues(new float[]{x, y, z}).build());
    }

    static void waitForAnimation(View v) throws InterruptedException {
        // Polls up to 50 times 100 ms of real time, idling the looper so results posted from a
        // background thread run. After 5 s it returns even if no animation came.
        for (int i = 0; i < 50 && v.getAnimation() == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The angle a view's rotation ends at, once drawn to its end. */
    static double endAngle(View v) {
        Animation a = v.getAnimation();
        Transformation t = new Transformation();
        // An animation not yet drawn takes its start time from this first call.
        if (!a.hasStarted()) a.getTransformation(0, t);
        // A time far past any duration yields the final transformation.
        a.getTransformation(Long.MAX_VALUE / 4, t);
        float[] m = new float[9];
        t.getMatrix().getValues(m);
        // A rotation puts cos in MSCALE_X and sin in MSKEW_Y, so atan2 gives the angle back; e.g.
        // 90 degrees gives sin 1, cos 0 and atan2 returns 90.
        return Math.toDegrees(Math.atan2(m[Matrix.MSKEW_Y], m[Matrix.MSCALE_X]));
    }

    @Test
    public void compassTurnsRoseAndQiblaArrowWithTheSensors() throws Exception {
        SensorManager sm = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        // Both sensors are added before the activity starts, so it can register for them.
        shadowOf(sm).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        shadowOf(sm).addSensor(ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD));
        QiblaCompass c = Robolectric.buildActivity(QiblaCompass.class).setup().get();
        assertEquals("Suadi Arabia", text(c, R.id.conturyText));
        assertEquals("Jeddah", text(c, R.id.cityText));
        assertTrue(text(c, R.id.qiblaDireation), text(c, R.id.qiblaDireation).startsWith("99.37"));
        View rose = c.findViewById(R.id.compassImage), arrow = c.findViewById(R.id.arrowImage);
        waitForAnimation(arrow); // the qibla of the place, worked out off the UI thread
        assertEquals(99.376, endAngle(arrow), 0.01);
        sense(Sensor.TYPE_ACCELEROMETER, 0, 0, 9.8f);
        // With gravity straight along z, SensorManager.getRotationMatrix and getOrientation give
        // an azimuth of 90 degrees for these readings.
        sense(Sensor.TYPE_MAGNETIC_FIELD, -22, 0, -40); // heading east
        waitForAnimation(rose);
        assertEquals(-90, endAngle(rose), 0.01);
        // The rose turns by minus the heading, and the arrow by the bearing minus the heading:
        // 99.376 - 90 = 9.376.
        assertEquals(99.376 - 90, endAngle(arrow), 0.01);
        // Gravity reversed means the screen faces down; the arrow stays hidden until the phone
        // lies face up again.
        sense(Sensor.TYPE_ACCELEROMETER, 0, 0, -9.8f);
        assertEquals(c.getString(R.string.screen_down_text), ShadowToast.getTextOfLatestToast());
        assertEquals(View.INVISIBLE, arrow.getVisibility());
        sense(Sensor.TYPE_ACCELEROMETER, 0, 0, 9.8f);
        assertEquals(View.VISIBLE, arrow.getVisibility());
    }

    @Test
    public void compassLeftBeforeTheQiblaComesStopsTurningTheArrow() throws Exception {
        List<Runnable> bearing = new ArrayList<>();
        // Background jobs are held in this list instead of being run, so the bearing can be
        // delivered after pause.
        ShadowPausedAsyncTask.overrideExecutor(bearing::add);
        ActivityController<QiblaCompass> c = Robolectric.buildActivity(QiblaCompass.class).setup();
        c.pause();
        bearing.forEach(Runnable::run); // the qibla of the place, worked out after the person left
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idle();
        // No animation on the arrow shows that a bearing arriving after pause is ignored.
        assertNull(c.get().findViewById(R.id.arrowImage).getAnimation());
    }

    @Test
    public void compassReadsTheDashboardsWholeNumberCoordinates() {
        // The dashboard first starts with this saved place, whose latitude and longitude carry no
        // decimal point. The compass opened after it must still show Karachi and a bearing
        // starting 267.7.
        dashboard("Pakistan,Karachi,248607,670011,267.74,Hanfi,+5,1");
        QiblaCompass c = Robolectric.buildActivity(QiblaCompass.class).setup().get();
        assertTrue(text(c, R.id.qiblaDireation), text(c, R.id.qiblaDireation).startsWith("267.7"));
        assertEquals("Karachi", text(c, R.id.cityText));
    }

    @Test
    public void gpsPreferenceAsTextUsesTheNetworkFixAndIsTurnedOffByAPlace() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
        String gps = app.getString(R.string.gps_pref_key);
        // Stored as the string "true", not a boolean, which the compass must accept.
        prefs.edit().putString(gps, "true").commit();
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(-6.2088);
        fix.setLongitude(106.8456);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix);
        QiblaCompass c = Robolectric.buildActivity(QiblaCompass.class).setup().get();
        // The very fix set above, so the compass used the last known network location.
        assertSame(fix, c.currentLocation);
        prefs.edit().putString(app.getString(R.string.state_location_pref_key), "5").commit();
        // getBoolean also proves that the key was rewritten as a boolean, since SharedPreferences
        // throws ClassCastException when it finds a string there.
        assertFalse(prefs.getBoolean(gps, true));
    }
}
