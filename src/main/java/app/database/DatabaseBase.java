/*
 * Opens cities.db at version 1. When the file is first created, it builds cities_info row by row
 * from the bundled CSV.
 */
package app.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * The cities database: table cities_info, filled on creation from the asset cities_info.csv
 * (city;country;latitude;longitude;time_zone per line).
 */
public class DatabaseBase extends SQLiteOpenHelper {

    public final Context context;

    public DatabaseBase(Context context) {
        super(context, "cities.db", null, 1);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE cities_info (city TEXT, country TEXT, latitude TEXT, longitude TEXT, time_zone TEXT)");
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                context.getAssets().open("cities_info.csv"), "UTF-8"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                // Each line's fields become bind arguments in order, so the i-th field fills the
                // i-th column, stored as text.
                db.execSQL("INSERT INTO cities_info VALUES (?, ?, ?, ?, ?)", line.split(";"));
            }
        } catch (IOException e) {
            // Rethrowing unchecked ends onCreate, which SQLiteOpenHelper runs inside a
            // transaction. The table is then not kept, and creation runs again on the next open.
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
