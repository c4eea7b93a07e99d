/*
 * Keeps compass readings in static fields any screen can read, and saves settings and the last fix
 * in the CompassSensor preferences file. Constructing an instance makes it the shared one. Getters
 * return defaults until values are stored.
 */
package app.prayer2;

import android.content.Context;
import android.content.SharedPreferences;
import android.hardware.GeomagneticField;
import android.location.Location;

/**
 * Compass state shared by the AR screen and its pages: the latest rotation matrix and orientation
 * angles, the last fix with its bearing and distance to the Kaaba, and the AR and sensor settings.
 */
public class CompassSensor {
    public static CompassSensor instance;
    /**
     * Null until some caller assigns a reading.
     */
    public static float[] rotationMatrix;
    public static float[] orientationAngles;
    public static GeomagneticField geomagneticField;
    public static final Location targetLocation = new Location("Kaaba");

    static {
        // Fixed target for bearing and distance, set once when the class loads.
        targetLocation.setLatitude(21.422487);
        targetLocation.setLongitude(39.826206);
    }

    public SharedPreferences preferences;

    public CompassSensor(Context context) {
        preferences = context.getSharedPreferences("CompassSensor", Context.MODE_PRIVATE);
        // Each new CompassSensor replaces the shared instance.
        instance = this;
    }

    public boolean isArEnabled() {
        return preferences.getBoolean("AR_ENABLED", false);
    }

    public void setArEnabled(boolean enabled) {
        preferences.edit().putBoolean("AR_ENABLED", enabled).apply();
    }

    /** 0: accelerometer and magnetometer, 1: rotation vector. */
    public int getSensorMode() {
        return preferences.getInt("SENSOR_MODE", 0);
    }

    /** Magnetic declination at the last fix, 0 before any fix. */
    public float getDeclination() {
        return geomagneticField == null ? 0 : geomagneticField.getDeclination();
    }

    public double getLatitude() {
        // Stored as the raw bits of a double in a long, so no precision is lost. With no saved
        // value, the zero bits decode to 0.0.
        return Double.longBitsToDouble(preferences.getLong("LAST_LATITUDE", 0));
    }

    public double getLongitude() {
        return Double.longBitsToDouble(preferences.getLong("LAST_LONGITUDE", 0));
    }

    public void setLocality(String locality) {
        preferences.edit().putString("LAST_LOCALITY", locality).apply();
    }

    public void setRegion(String region) {
        preferences.edit().putString("LAST_SUB_ADMIN_AREA", region).apply();
    }

    public void setBearing(float bearing) {
        // Written with apply, so the value is visible in memory at once and saved to disk in the
        // background.
        preferences.edit().putFloat("LAST_BEARING", bearing).apply();
    }

    public void setDistance(float metres) {
        preferences.edit().putFloat("LAST_DISTANCE", metres).apply();
    }
}
