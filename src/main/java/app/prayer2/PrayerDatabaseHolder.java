/*
 * Keeps one shared holder, created lazily with a PrayerDatabaseHelper from the first context
 * passed to getInstance; later calls return that same object and ignore their context.
 */
package app.prayer2;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public final class PrayerDatabaseHolder {
  public static PrayerDatabaseHolder instance;
  public SQLiteDatabase database;
  public PrayerDatabaseHelper helper;

  public PrayerDatabaseHolder(Context paramContext) {
    this.helper = new PrayerDatabaseHelper(paramContext);
  }

  public static PrayerDatabaseHolder getInstance(Context paramContext)
  {
    if (instance == null)
      instance = new PrayerDatabaseHolder(paramContext);
    return instance;
  }
}
