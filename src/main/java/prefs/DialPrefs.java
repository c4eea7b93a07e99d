/*
 * Writes the chosen dial as an int under the key "DialValue" in the private preferences file
 * "DialPrefs".
 */
package prefs;

import android.content.Context;
import android.content.SharedPreferences;

/** The chosen compass dial, stored as DialValue. */
public class DialPrefs {
    public SharedPreferences prefs;

    public DialPrefs(Context context) {
        prefs = context.getSharedPreferences("DialPrefs", Context.MODE_PRIVATE);
    }

    public void saveDialValue(int dial) {
        // apply() writes in the background and returns no success result.
        prefs.edit().putInt("DialValue", dial).apply();
    }
}
