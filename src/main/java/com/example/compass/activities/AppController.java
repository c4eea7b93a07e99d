/*
 * Sets up the application at startup: it loads a shared typeface from the app's assets, then
 * restores the user's saved latitude, longitude and search range from preferences into
 * UserLocationStore. ContextAttacher is given the application in attachBaseContext, which the
 * platform calls before onCreate.
 */
package com.example.compass.activities;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;

import appbase.BaseApplication;
import appbase.ContextAttacher;

import app.util.PreferencesUtil;

import store.UserLocationStore;

public class AppController extends BaseApplication{

    public Typeface typeface;
    public int clickCount = 0;
    public static Context appContext;
    public static AppController instance;

    @Override
    public void onCreate() {
        super.onCreate();
        // appContext is set to the application itself here and then replaced with
        // getApplicationContext() two lines below.
        appContext=this;
        typeface = Typeface.createFromAsset(getAssets(), "bariol_regular_webfont.ttf");
        appContext =getApplicationContext();

        // set user location from shared preferences
        String latitude = PreferencesUtil.getStringPref("userLatitude", null);
        String longitude = PreferencesUtil.getStringPref("userLongitude", null);
        // A stored value other than zero (no value) is restored whatever its sign; a non-numeric
        // stored string throws NumberFormatException.
        if (latitude != null && !latitude.isEmpty() && Double.valueOf(latitude) != 0) {
            UserLocationStore.setLatitude(latitude);
            Log.d("AppController", "User latitude set from Sharedprefs");
        }
        if (longitude != null && !longitude.isEmpty() && Double.valueOf(longitude) != 0) {
            UserLocationStore.setLongitude(longitude);
            Log.d("AppController", "User longitude set from Sharedprefs");
        }

        // When no "Range" preference has been stored, the range falls back to 2.
        UserLocationStore.setRange(PreferencesUtil.getIntPref("Range", 2));
        Log.d("AppController", "User selected range set from Sharedprefs");
    }


    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        ContextAttacher.attach(this);
    }

}
