/*
 * Wraps one private SharedPreferences file of string values. A missing key reads as "", which
 * callers treat as "not set". The constructor creates a single editor, and every save commits
 * synchronously through it.
 */
package com.FentaNix;

import android.content.Context;
import android.content.SharedPreferences;

public class StoreData {

	// ////////////Sharedprefences/////////////

	private static final String APP_SHARED_PREFS = "com.test.title_preferences";

	private SharedPreferences appSharedPrefs;

	private SharedPreferences.Editor prefsEditor;

	public StoreData(Context context) {
		this.appSharedPrefs = context.getSharedPreferences(APP_SHARED_PREFS,
				Context.MODE_PRIVATE);
		this.prefsEditor = appSharedPrefs.edit();
	}

	public String getTextData(String key) {
		String value = appSharedPrefs.getString(key, "");

		return value;
	}

	public void saveTextData(String key, String text) {
		prefsEditor.putString(key, text);
		prefsEditor.commit();
	}

}
