/*
 * Wraps one private preferences file. Every setter writes through a single shared editor and
 * commits at once, and the getters read the same file, so a value set here is visible to the next
 * read.
 */
package app.preferences;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;

/**
 * The saved place, the location mode, the prayer-time settings, the adhan tone and the alarm flags,
 * in one preferences file.
 */
public class LocationPreferences {

    public SharedPreferences sharedPreferences;
    public SharedPreferences.Editor editor;

    public LocationPreferences(Context context) {
        sharedPreferences = context.getSharedPreferences("LocationPreferences", Context.MODE_PRIVATE);
        // One editor serves the object's whole life, so each setter's commit also writes any edit
        // still pending on it.
        editor = sharedPreferences.edit();
    }

    public boolean isManualLocation() {
        return sharedPreferences.getBoolean("isManual", false);
    }

    public void setManual(boolean manual) {
        // commit writes synchronously before returning, so a read right after it sees the new
        // value.
        editor.putBoolean("isManual", manual).commit();
    }

    /** A place picked in the location dialog is the manual place that the screens read. */
    public void setLocationSet(boolean set) {
        setManual(set);
    }

    public void saveLocation(String city, String country, String latitude, String longitude, String timeZone) {
        // All five strings go in one commit, so a reader never sees a half-saved place.
        editor.putString("CityName", city).putString("Country_Name", country).putString("Latitude", latitude)
                .putString("Longitude", longitude).putString("TimeZoneValue", timeZone).commit();
    }

    public HashMap<String, String> getLocationDetails() {
        HashMap<String, String> map = new HashMap<>();
        for (String key : new String[]{"CityName", "Country_Name", "Latitude", "Longitude", "TimeZoneValue"}) {
            // A key that was never saved maps to null, so all five keys are always present in the
            // map.
            map.put(key, sharedPreferences.getString(key, null));
        }
        return map;
    }

    public void setSilent(boolean silent) {
        editor.putBoolean("chkSilent", silent).commit();
    }

    public void setTone(int tone) {
        editor.putInt("chkTone", tone).commit();
    }

    public void saveAlarm(String chkKey, boolean on, String timeKey, String time) {
        editor.putBoolean(chkKey, on).putString(timeKey, time).commit();
    }
}
