/*
 * Lets the user choose between the device's current position and a city typed against a local
 * "cities_info" table, then returns the choice to the caller and saves it through
 * LocationPreferences. onCreate loads "city, country" suggestions for the autocomplete box and
 * opens the tab named by the ISMANUAL extra. The two tab handlers set isManualMode and
 * isCurrentMode to opposite values. In current mode LocationLookupTask fills latitude, longitude,
 * currentCity and currentCountry in the background, and openOKay later reads those fields.
 * openOKay and openCancel set a result Intent whose OK extra tells the caller whether a location
 * was chosen, and the button handlers also step a click counter on AppController.
 */
package com.example.compass.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteClosable;
import android.graphics.Color;
import android.location.Address;
import android.location.Geocoder;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import app.prayer2.LocationTracker;
import app.prayer2.PrayerDatabaseHolder;
import app.preferences.LocationPreferences;

import com.mimevo.qiblafinder.prayertimes.rendator.R;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class LocationDialog extends AppCompatActivity {

    public Button transparentButton;
    /**
     * Every assignment in this file sets these two to opposite values, so after onCreate exactly
     * one is true.
     */
    public Boolean isManualMode, isCurrentMode;
    /**
     * Written by LocationLookupTask on its background thread; they stay 0.0 until a lookup can
     * read the location.
     */
    public double latitude, longitude;
    /**
     * An empty currentCity means no city is known yet, which makes the current-location tab start
     * a new lookup.
     */
    public String currentCity = "", currentCountry = "";
    public Intent resultIntent;

    public TextView currentLocationText, currentLocationLabel, manualLocationLabel;
    public ArrayAdapter<String> cityAdapter = null;

    public AutoCompleteTextView cityInput;
    public ProgressBar progressBar;
    public LocationPreferences locationPrefs;
    public LocationTracker locationFinder;
    public AppController appController;
    public ImageView currentLocationIcon;

    @Override
    public final void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.location_dialog);
        init();
        // A new activity instance starts with cityAdapter null, so the table is read on every
        // creation.
        if (cityAdapter == null) {
            int i;
            PrayerDatabaseHolder databaseHelper = PrayerDatabaseHolder.getInstance(this);

            // A writable handle is opened on the shared holder and closed again below once the
            // rows are read.
            databaseHelper.database = databaseHelper.helper.getWritableDatabase();
            // Passing true makes the query distinct, dropping repeated city and country pairs.
            // With no selection, every row is returned.
            Cursor res = databaseHelper.database.query(true, "cities_info", new String[]{"city","country"}, null, null,
                    null, null, null, null);
            // moveToFirst lands on row 0, which the loop reads before moving on, so all n rows
            // fill slots 0 to n-1.
            if (res.moveToFirst())
            {
                i = 0;
                String[] mcities = new String[res.getCount()];
                do {
                    mcities[i] = res.getString(res.getColumnIndex("city")) + ", " + res.getString(res.getColumnIndex("country"));
                    i++;
                } while (res.moveToNext());
                // Copies every row, so 5 rows give 5 entries.
                String[] cities = new String[mcities.length];
                for( i=0;i<mcities.length;i++)
                {
                    cities[i] = mcities[i];
                }
                // With an empty table moveToFirst fails, no adapter is built and the input offers
                // no suggestions.
                cityAdapter = new ArrayAdapter<>(this, android.R.layout.simple_dropdown_item_1line, cities);
            }
            res.close();
            SQLiteClosable db = databaseHelper.database;
            if (db != null) {
                db.close();
            }

        }
        if (cityAdapter != null) {

            // Suggestions start after one typed character.
            cityInput.setThreshold(1);
            cityInput.setAdapter(cityAdapter);
        }

        // A missing extra defaults to false, so the dialog then opens on the current-location tab.
        Boolean isManualPref = getIntent().getBooleanExtra("ISMANUAL", false);
        if (isManualPref) {
            isManualMode = true;
            isCurrentMode = false;
            manualLocationLabel.setBackgroundResource(R.color.colorPrimaryBlue);
            currentLocationLabel.setBackgroundResource(R.color.white);
            currentLocationLabel.setTextColor(Color.parseColor("#797979"));
            manualLocationLabel.setTextColor(Color.parseColor("#FFFFFF"));

            cityInput.setVisibility(View.VISIBLE);
            currentLocationText.setVisibility(View.GONE);
            currentLocationIcon.setVisibility(View.GONE);
        } else {

            isManualMode = false;
            isCurrentMode = true;
            manualLocationLabel.setBackgroundResource(R.color.white);
            currentLocationLabel.setBackgroundResource(R.color.colorPrimaryBlue);
            currentLocationLabel.setTextColor(Color.parseColor("#FFFFFF"));
            manualLocationLabel.setTextColor(Color.parseColor("#797979"));
            cityInput.setVisibility(View.GONE);
            currentLocationText.setVisibility(View.VISIBLE);
            currentLocationIcon.setVisibility(View.VISIBLE);
            // On a fresh instance currentCity is still "" here, so opening on this tab always
            // starts a lookup.
            if (currentCity.equals("")) {
                locationFinder = new LocationTracker(this);
                new LocationLookupTask().execute("");
            } else
                currentLocationText.setText(currentCity);
        }

    }

    public void openCurrentLocation(View v) {
        Log.i("112233", "openCurrentLocation: ");


        // Only a switch from the other tab changes the views; tapping the tab that is already
        // active just steps the counter.
        if (!isCurrentMode) {
            Log.i("112233", "openCurrentLocation: inner" + isManualMode + "  " + isCurrentMode);

            isManualMode = false;
            isCurrentMode = true;
            manualLocationLabel.setBackgroundResource(R.color.white);
            currentLocationLabel.setBackgroundResource(R.color.colorPrimaryBlue);
            currentLocationLabel.setTextColor(Color.parseColor("#FFFFFF"));
            manualLocationLabel.setTextColor(Color.parseColor("#797979"));
            cityInput.setVisibility(View.GONE);
            currentLocationText.setVisibility(View.VISIBLE);
            currentLocationIcon.setVisibility(View.VISIBLE);
            // A city found by an earlier lookup is shown again instead of locating anew.
            if (currentCity.equals("")) {
                Log.i("currentloc", "openCurrentLocation: ");
                locationFinder = new LocationTracker(this);
                new LocationLookupTask().execute("");
            } else
                currentLocationText.setText(currentCity);

        }
        // From 0 the counter goes to 1 on one click; on the next it reaches 2 and is reset to 0.
        if (++appController.clickCount >= 2) {
            appController.clickCount = 0;
        }

    }

    public void openManualLocation(View v) {
        Log.i("112233", "openManualLocation: ");
        if (!isManualMode) {
            isManualMode = true;
            Log.i("112233", "openManualLocation: " + isManualMode);
            isCurrentMode = false;

            manualLocationLabel.setBackgroundResource(R.color.colorPrimaryBlue);
            currentLocationLabel.setBackgroundResource(R.color.white);
            currentLocationLabel.setTextColor(Color.parseColor("#797979"));
            manualLocationLabel.setTextColor(Color.parseColor("#FFFFFF"));

            cityInput.setVisibility(View.VISIBLE);
            currentLocationText.setVisibility(View.GONE);
            currentLocationIcon.setVisibility(View.GONE);
        }
        if (++appController.clickCount >= 2) {
            appController.clickCount = 0;
        }

    }

    /**
     * Every path ends in finish() with OK true, except a typed city that matched no row: then the
     * dialog stays open for another entry.
     */
    public void openOKay(View v) {

        resultIntent = new Intent();


        if (isManualMode) {
            String inputCity = cityInput.getText().toString().trim();


            // Empty input in manual mode falls back to the coordinates and city from the last
            // lookup, saved with an empty time zone string.
            if (inputCity.trim().length() == 0) {
                resultIntent.putExtra("OK", true);
                resultIntent.putExtra("LAT", latitude);
                resultIntent.putExtra("LON", longitude);
                resultIntent.putExtra("CITY", currentCity);
                locationPrefs.saveLocation(currentCity, currentCountry, String.valueOf(latitude), String.valueOf(longitude), "");
                locationPrefs.setLocationSet(true);

                setResult(Activity.RESULT_OK, resultIntent);
            } else {
                Log.i("112233log", inputCity + "jj");
                PrayerDatabaseHolder databaseHelper;
                Cursor cursor;
                if (inputCity.length() > 0) {
                    // Splits to match the "city, country" suggestions, where a city may hold one
                    // comma itself. "Paris, France" gives city "Paris" and country "France", and
                    // "A, B, C" gives city "A, B" and country "C". One part, or four or more,
                    // keeps only the first part with an empty country.
                    String[] words = inputCity.split(",");
                    String city = "";
                    String country = "";
                    if (words.length == 3) {
                        city = words[0].trim() + ", " + words[1].trim();
                        country = words[2].trim();

                    } else if (words.length == 2) {
                        city = words[0].trim();
                        country = words[1].trim();

                    } else {
                        city = words[0].trim();
                        country = "";
                    }

                    databaseHelper = PrayerDatabaseHolder.getInstance(this);
                    databaseHelper.database = databaseHelper.helper.getWritableDatabase();
                    // Single quotes are removed because both values go inside single-quoted
                    // literals in the selection below, which needs an exact match on country and
                    // city.
                    final String safeCountry = country.replace("'", "");
                    final String safeCity = city.replace("'", "");
                    cursor = databaseHelper.database.query(true, "cities_info", new String[]{"country", "city", "latitude", "longitude", "time_zone"},
                            "country" + "='" + safeCountry + "' AND " + "city" + "='" + safeCity + "'",
                            null,
                            null,
                            null,
                            null,
                            null);

                    Log.i("112233log", cursor.toString() + "jj");
                    // Only the first matching row is used.
                    if (cursor.moveToFirst()) {
                        final String mcity = cursor.getString(cursor.getColumnIndex("city"));
                        final String mcountry = cursor.getString(cursor.getColumnIndex("country"));
                        final String mlatitude = cursor.getString(cursor.getColumnIndex("latitude"));
                        final String mlongitude = cursor.getString(cursor.getColumnIndex("longitude"));
                        final String mtime_zone = cursor.getString(cursor.getColumnIndex("time_zone"));
                        // Takes the text from index 1 up to the first ')', so time_zone must
                        // contain ')'; a value shaped like "(UTC+05:30) Zone" yields "UTC+05:30".
                        String offset = mtime_zone.substring(1, mtime_zone.indexOf(")"));
                        Log.e("Time Zone", mtime_zone);

                        double time_zone = 0;
                        // Minutes count as sixtieths of an hour, so "+05:30" gives 5.5 and "-03:30"
                        // gives -3.5. A ':' must be present, and an offset with neither sign stays 0.
                        if (offset.contains("+")) {
                            offset = offset.split("\\+")[1];
                            String strs[] = offset.split(":");
                            time_zone = Double.parseDouble(strs[0]) + Double.parseDouble(strs[1]) / 60;
                        } else if (offset.contains("-")) {
                            // Keeps the text after the first minus, so "UTC-03:30" leaves "03:30".
                            offset = offset.split("-")[1];
                            String strs[] = offset.split(":");
                            time_zone = -(Double.parseDouble(strs[0]) + Double.parseDouble(strs[1]) / 60);
                        }
                        // LAT and LON are doubles here as on the other paths.
                        resultIntent.putExtra("LAT", Double.parseDouble(mlatitude));
                        resultIntent.putExtra("LON", Double.parseDouble(mlongitude));
                        resultIntent.putExtra("CITY", mcity);
                        Log.i("112233log", mcity + "" + mcountry + "" + mlatitude + "" + mlongitude + "" + time_zone + "" + "jj");
                        // The coordinates are saved as the table's own strings, while the intent
                        // carries parsed doubles. The time zone is saved as the double's text, for
                        // example "5.5".
                        locationPrefs.saveLocation(mcity, mcountry, mlatitude, mlongitude, String.valueOf(time_zone));
                        locationPrefs.setLocationSet(true);
                    } else {
                        // With no match no CITY extra is set, so the check below returns without
                        // finishing.
                        Toast toast = Toast.makeText(this, "Please Enter you City Name", Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    }
                    cursor.close();
                    SQLiteClosable db = databaseHelper.database;
                    if (db != null) {
                        db.close();
                    }

                } else {
                    Toast toast = Toast.makeText(this, "Please Enter City Name", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();

                }


                // The keyboard is hidden before the early return, so it closes whether or not the
                // city matched.
                InputMethodManager inputManager = (InputMethodManager) getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                inputManager.hideSoftInputFromWindow(
                        cityInput.getWindowToken(), 0);
                if (!resultIntent.hasExtra("CITY")) {
                    return;
                }
                // OK is added only after a match, so every success here carries OK, LAT, LON and
                // CITY together.
                resultIntent.putExtra("OK", true);
                setResult(Activity.RESULT_OK, resultIntent);
            }
        } else {
            Log.i("112233loglat", latitude + "jj" + longitude + "  " + currentCity);
            // Current mode returns whatever the lookup task last stored, with no time zone.
            resultIntent.putExtra("OK", true);
            resultIntent.putExtra("LAT", latitude);
            resultIntent.putExtra("LON", longitude);
            resultIntent.putExtra("CITY", currentCity);
            locationPrefs.saveLocation(currentCity, currentCountry, String.valueOf(latitude), String.valueOf(longitude), "");
            locationPrefs.setLocationSet(true);
            setResult(Activity.RESULT_OK, resultIntent);
        }

        // finish() only schedules the close, so the counter update after it still runs in this
        // call.
        finish();
        if (++appController.clickCount >= 2) {
            appController.clickCount = 0;
        }
    }

    public final void init() {

        // The cast needs the application object to be an AppController, or it throws
        // ClassCastException. The views are looked up here, so init must run after setContentView.
        appController = (AppController) getApplicationContext();
        currentLocationLabel = findViewById(R.id.lbl_cur_loc);
        manualLocationLabel = findViewById(R.id.lbl_man_loc);
        cityInput = findViewById(R.id.ac_loc);
        currentLocationText = findViewById(R.id.curr_loc);
        transparentButton = findViewById(R.id.btn_transparent);
        progressBar = findViewById(R.id.progressBar);
        locationPrefs = new LocationPreferences(this);
        currentLocationIcon = findViewById(R.id.img_curr_loc);
    }


    public void openCancel(View v) {

        if (isManualMode) {
            InputMethodManager inputManager = (InputMethodManager) getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(
                    cityInput.getWindowToken(), 0);
        }

        resultIntent = new Intent();
        resultIntent.putExtra("OK", false);
        // Cancel also reports RESULT_OK; the caller can tell it apart only by OK being false.
        setResult(Activity.RESULT_OK, resultIntent);
        finish();

        if (++appController.clickCount >= 2) {
            appController.clickCount = 0;
        }

    }

    /**
     * As an inner class it writes the dialog's fields directly. doInBackground runs off the UI
     * thread, while onPreExecute and onPostExecute run on it.
     */
    public final class LocationLookupTask extends AsyncTask<String, String, String> {

        @Override
        public final void onPreExecute() {
            Log.i("currentlloc", "onPreExecute: ");
            // The transparent button and progress bar stay visible for the whole lookup and are
            // hidden again in onPostExecute.
            transparentButton.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public final String doInBackground(String... params) {
            Log.i("currentlloc", "doInBackground: ");
            // When no location is available yet, requestLocation is called and the fields keep
            // their old values, so onPostExecute shows the previous currentCity, possibly empty.
            if (locationFinder.canGetLocation) {
                latitude = locationFinder.getLatitude();
                longitude = locationFinder.getLongitude();
                Log.i("currentlocgetcurrent", "openCurrentLocation: " + latitude + "   " + longitude);
                Geocoder geocoder = new Geocoder(LocationDialog.this, Locale.getDefault());
                try {
                    // Only the first match is used. A null country name replaces the stored value;
                    // a null locality leaves the city empty, so the tab looks it up again. An
                    // IOException leaves the new coordinates set but the city and country unchanged.
                    List<Address> addresses = geocoder.getFromLocation(latitude, longitude, 1);
                    if (addresses != null && addresses.size() > 0) {
                        if (addresses.get(0).getLocality() != null)
                            currentCity = addresses.get(0).getLocality();
                        currentCountry = addresses.get(0).getCountryName();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else {
                Log.i("currentlocgetcurrent", "openCurrentLocation: getcurrent else");
                locationFinder.requestLocation();

            }
            // The result is unused; onPostExecute reads currentCity instead.
            return null;
        }

        @Override
        public final void onProgressUpdate(String... values) {

        }

        @Override
        public final void onPostExecute(String result) {
            // Runs on the UI thread after doInBackground finishes, which is why the text view is
            // updated here rather than in the background step.
            currentLocationText.setText(currentCity);
            Log.i("currentlloc", "onPostExecute: ");
            transparentButton.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
        }

    }
}
