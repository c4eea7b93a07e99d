/*
 * Builds a DatabaseBase from the given context, adding no behavior.
 */
package app.prayer2;

import android.content.Context;

import app.database.DatabaseBase;

public final class PrayerDatabaseHelper extends DatabaseBase {

	public PrayerDatabaseHelper(Context context) {
		super(context);
	}
}
