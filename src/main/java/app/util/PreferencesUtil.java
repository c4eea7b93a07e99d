/*
 * Static get and put wrappers over the default SharedPreferences, which are fetched once at class
 * initialisation from AppController.instance, so that instance must exist before first use.
 */
package app.util;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.example.compass.activities.AppController;

public final class PreferencesUtil {

    public static SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(AppController.instance);

    public static String getStringPref(String key, String value) {
        return preferences.getString(key, value);
    }

    public static int getIntPref(String key, int value) {
        return preferences.getInt(key, value);
    }

    /**
     * apply() saves asynchronously, while the in-memory value updates at once.
     */
    public static void putStringPref(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public static void putIntPref(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

}
