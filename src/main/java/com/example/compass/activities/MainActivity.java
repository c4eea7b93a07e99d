/*
 * Runs the app's main screen: a bottom bar swaps fragments into one shared container, a side
 * drawer opens settings and a gallery, and a banner shows the next prayer. Bottom-bar taps go
 * through onClick, which uses selectedSection and selectedTag to decide whether to call
 * navigateWithAd. navigateWithAd may play an interstitial first, then maps a numbered screen code
 * to a show or open method. The location comes either from saved manual preferences or from
 * LocationLookupTask, which fills latitude, longitude and cityName in the background before
 * updateNextPrayer recomputes the banner. onCreate must call init and find the views before any
 * show method or updateNextPrayer runs, and onResume repeats the location step on each return
 * after the first.
 */
package com.example.compass.activities;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.RemoteException;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.android.gms.tasks.Task;
import com.google.android.material.navigation.NavigationView;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.mimevo.qiblafinder.prayertimes.rendator.R;

import app.ads.AdHelper;
import app.interstitial.InterstitialAdManager;
import app.interstitial.InterstitialCallback;
import network.NetworkHelper;
import app.preferences.LocationPreferences;

import java.io.IOException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import app.ui.DismissDialogListener;
import app.ui.ExitClickListener;
import app.ui.FeedbackSubmitListener;
import app.ui.MainActivityFlagHolder;
import app.ui.RatingChangeListener;
import app.ui.ReviewFlowListener;
import app.ui.ScrollToEndRunnable;

import app.prayer.RendaTorFragment;
import app.prayer.DuaListFragment;
import app.prayer.DuaMenuFragment;
import app.prayer.MosqueMapFragment;
import app.prayer.PrayerTimesFragment;
import app.prayer.CompassFragment3;
import app.prayer.RabbanaDuaFragment;

import app.prayer2.LocationTracker;
import app.prayer2.PrayerTimesCalculator;

/**
 * Acts as the click listener for six views, told apart by reference in onClick, and as the
 * listener for drawer items.
 */
public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener, View.OnClickListener {
    public LocationPreferences locationPreferences;

    /**
     * One bundle shared by showPrayerTimes and showRendaTor. It holds the "fragment_prayertime"
     * entry once showPrayerTimes has run, which onCreate ensures, so the RendaTor fragment
     * receives that entry too.
     */
    public Bundle fragmentArgs;
    public TextView prayerNameView, prayerTimeView;
    public TextView locationButton;
    public NativeAdView adView;
    /**
     * Section last entered through navigateWithAd ("qibla", "asma", "duwa", "prayer" or "mosq").
     * It is empty at start, so the first tap on any bottom button takes the ad path.
     */
    public String selectedSection = "";

    /**
     * Boxed flag that init sets to the inverse of the manual-location preference. It is null until
     * init runs, so unboxing it earlier would throw.
     */
    public Boolean needsLocationFetch;
    public GLSurfaceView glView;
    public PrayerTimesCalculator prayerTimeCalculator;

    public ImageView qiblaButton;
    public ReviewManager reviewManager;
    public NativeAd nativeAd = null;
    public FrameLayout nativeMediumContainer;
    public NativeAdView nativeMediumAdView;

    /**
     * Short marker of the screen shown for selectedSection. onBackPressed clears it, so tapping
     * the same section again shows its screen directly, without the ad.
     */
    public String selectedTag = "";

    /**
     * False until the first onResume completes; onResume uses it to skip the location refresh that
     * onCreate has just started.
     */
    public boolean resumed = false;

    /**
     * Written by LocationLookupTask on its worker thread and read in onPostExecute to choose
     * between the settings alert and the banner update.
     */
    public boolean locationFound;
    /**
     * Coordinates from preferences or from the tracker; in automatic mode they stay at 0.0 until
     * the lookup task has written them.
     */
    public double latitude;
    public double longitude;
    public String cityName;
    public ImageView mosqueButton;
    public Toolbar toolbar;
    public Class fragmentClass = null;
    public View prayerTimeSelectedView, compassSelectedView, qiblaSelectedView, duaSelectedView, mosqueSelectedView;
    /**
     * The most recent lookup task; onResume may replace it, and onDestroy cancels only the one
     * held here.
     */
    public LocationLookupTask locationTask;
    public ImageView duaButton, asmaButton;
    /**
     * Today's times from the calculator, replaced on each updateNextPrayer call, which reads fixed
     * indices from it.
     */
    public ArrayList<String> prayerTimes = new ArrayList<String>();
    public AppController appController;
    public LocationTracker locationTracker;
    public ImageView homeButton, toolbarIcon, drawerButton;

    /**
     * Maps a screen code to its destination: 1 qibla, 2 dua, 3 settings, 4 RendaTor, 5 prayer
     * times, 6 gallery, 7 mosque. Any other code shows nothing. With an interstitial ready, the
     * destination waits for the ad's close or show failure; otherwise it opens at once. onClick
     * passes 1, 2, 4, 5 and 7, and the drawer passes 3 and 6.
     */
    public final void navigateWithAd(int screen) {

        if (InterstitialAdManager.isAdReady) {
            InterstitialAdManager.showAd(this);


            // The callback goes into a static field on AdHelper, so each call replaces the one
            // before; both callback paths open the same destination.
            AdHelper.interstitialCallback = new InterstitialCallback() {

                @Override
                public void onAdFailedToShow() {
                    // This code-to-screen chain is repeated in onAdClosed and in the no-ad branch,
                    // so a new screen code must be added to all three.
                    if (screen == 1)
                        showQibla();
                    else if (screen == 7)
                        showMosque();
                    else if (screen == 3)
                        openSettings();
                    else if (screen == 2)
                        showDua();
                    else if (screen == 4)
                        showRendaTor();
                    else if (screen == 5)
                        showPrayerTimes();
                    else if (screen == 6)
                        openGallery();
                    Log.d("TAG", "onInterstitialFailedToShow: move to next screen");

                }

                @Override
                public void onAdClosed() {
                    if (screen == 1)
                        showQibla();
                    else if (screen == 7) {
                        showMosque();
                    } else if (screen == 5) {
                        showPrayerTimes();
                    } else if (screen == 2)
                        showDua();
                    else if (screen == 3)
                        openSettings();
                    else if (screen == 4)
                        showRendaTor();
                    else if (screen == 6)
                        openGallery();
                    Log.d("TAG", "onInterstitialClosed: move to next screen");

                }
            };
        } else {
            // No ad is ready, so the destination opens straight away and nothing waits on a
            // callback.
            if (screen == 1)
                showQibla();
            else if (screen == 7) {
                showMosque();
            } else if (screen == 5) {
                showPrayerTimes();
            } else if (screen == 2)
                showDua();
            else if (screen == 3)
                openSettings();
            else if (screen == 4)
                showRendaTor();
            else if (screen == 6)
                openGallery();
            Log.d("TAG", "onCreate: move to next screen");
        }
    }

    /**
     * Sub-screens go back to a parent instead of leaving: the rabbana and dua list screens return
     * to the dua menu, and the other listed fragments return to prayer times. Any other fragment
     * in the container, prayer times included, opens the rating and exit dialog.
     */
    @SuppressLint("WrongConstant")
    @Override
    public final void onBackPressed() {
        // Example: on qibla, selectedSection is "qibla" and selectedTag is "cc". Back shows prayer
        // times and empties the tag, so the next qibla tap fails the tag test and calls showQibla
        // directly, skipping the ad.
        selectedTag = "";
        // Gets whichever fragment currently fills the container that every show method replaces.
        Fragment f = getSupportFragmentManager().findFragmentById(R.id.fragment_layout_for_activity_navigation);
        if (f instanceof RendaTorFragment || f instanceof DuaMenuFragment || f instanceof RabbanaDuaFragment || f instanceof DuaListFragment || f instanceof CompassFragment3 || f instanceof MosqueMapFragment)
            if (f instanceof RabbanaDuaFragment || f instanceof DuaListFragment)
                showDua();
            else
                showPrayerTimes();
        else {


            // Alert-style dialog with no title bar, laid out from native_ad_dialog.
            final Dialog dialog = new Dialog(this, android.R.style.ThemeOverlay_Material_Dialog_Alert);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

            // Not cancelable, so back presses and touches outside leave it open; it closes only
            // through the listeners attached below.
            dialog.setCancelable(false);
            dialog.setContentView(R.layout.native_ad_dialog);


            // A transparent background, so the layout's own background shape shows.
            // requireNonNull throws if the dialog has no window.
            Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Each id must exist in native_ad_dialog; a missing one returns null and the setter
            // call that uses it throws.
            RatingBar ratingBar = dialog.findViewById(R.id.ratingBar);
            TextView tvProgress = dialog.findViewById(R.id.tv_rating_scale);
            ImageView btnSubmit = dialog.findViewById(R.id.btnFeedBack);
            TextView suggestionTv = dialog.findViewById(R.id.suggestionTv);
            RelativeLayout feedbackLayout = dialog.findViewById(R.id.feedbackLayout);
            RelativeLayout suggestionLayout = dialog.findViewById(R.id.suggestionLayout);
            ScrollView scrollView = dialog.findViewById(R.id.scrollView);
            EditText etSubmit = dialog.findViewById(R.id.etSuggestion);


            // The rating listener gets the activity, the rating label, the suggestion area and the
            // scroll view.
            ratingBar.setOnRatingBarChangeListener(new RatingChangeListener(this, tvProgress, suggestionLayout, scrollView));

            btnSubmit.setOnClickListener(new FeedbackSubmitListener(this, etSubmit, ratingBar, dialog));

            TextView textad = (TextView) dialog.findViewById(R.id.textad);

            TextView cancel = (TextView) dialog.findViewById(R.id.cancel);
            TextView exit = (TextView) dialog.findViewById(R.id.btnExit);
            TextView txt = (TextView) dialog.findViewById(R.id.txt);
            TextView title = (TextView) dialog.findViewById(R.id.title);


            // Cancel is given only the dialog, while exit is also given the activity.
            cancel.setOnClickListener(new DismissDialogListener(dialog));

            exit.setOnClickListener(new ExitClickListener(this, dialog));


            dialog.show();

        }
    }


    /**
     * Each bottom button follows one pattern. A new section records its name and tag and goes
     * through navigateWithAd; the same section with a cleared tag reopens its screen directly; the
     * same section with the same tag does nothing. Example: the first mosque tap sets "mosq" and
     * "aa" and calls navigateWithAd(7), and a second tap changes nothing.
     */
    @Override
    public void onClick(View view) {
        if (view == qiblaButton) {


            if (!selectedSection.equals("qibla")) {


                selectedSection = "qibla";
                selectedTag = "cc";
                navigateWithAd(1);

            } else if (!selectedTag.equals("cc"))
                showQibla();
        } else if (view == asmaButton) {

            if (!selectedSection.equals("asma")) {


                selectedSection = "asma";
                selectedTag = "dd";
                // The asma button leads to the RendaTor screen, code 4, whose indicator is
                // qiblaSelectedView.
                navigateWithAd(4);

            } else if (!selectedTag.equals("dd"))
                showRendaTor();
        } else if (view == duaButton) {

            if (!selectedSection.equals("duwa")) {
                selectedSection = "duwa";
                selectedTag = "ee";
                navigateWithAd(2);

            } else if (!selectedTag.equals("ee"))
                showDua();
        } else if (view == homeButton) {


            if (!selectedSection.equals("prayer")) {


                selectedSection = "prayer";
                selectedTag = "bb";
                navigateWithAd(5);

            } else if (!selectedTag.equals("bb"))
                showPrayerTimes();
        } else if (view == mosqueButton) {

            if (!selectedSection.equals("mosq")) {


                selectedSection = "mosq";
                selectedTag = "aa";
                navigateWithAd(7);


            } else if (!selectedTag.equals("aa"))
                showMosque();
        } else if (view == locationButton) {

            // Without fine location permission, the settings alert is shown and the location
            // dialog is not opened. A manual location made no tracker in onCreate.
            boolean locationPermitted = true;
            if (ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) ==
                    PackageManager.PERMISSION_GRANTED) {
                locationPermitted = true;
            } else {
                if (locationTracker == null) locationTracker = new LocationTracker(this);
                locationTracker.showSettingsAlert();
                locationPermitted = false;
            }
            if (locationPermitted) {
                // Starts the location dialog for a result with request code 1, passing whether the
                // location is manual and which city is shown.
                Intent i = new Intent(this, LocationDialog.class);
                i.putExtra("ISMANUAL", locationPreferences.isManualLocation());
                i.putExtra("CITYNAME", cityName);
                startActivityForResult(i, 1);
                // clickCount on the shared AppController cycles through 0 and 1: 0 becomes 1, then
                // 1 becomes 2 and is reset to 0.
                appController.clickCount++;
                if (appController.clickCount >= 2) {
                    appController.clickCount = 0;
                }
            }
        }
    }

    /**
     * Order matters here. init sets locationPreferences and needsLocationFetch before they are
     * read, the views are found before showPrayerTimes and setSelectedVisibility touch them, and
     * the calculator is built before updateNextPrayer.
     */
    @SuppressLint("WrongConstant")
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_activity);
        Context context = getApplicationContext();
        if (context == null)
            context = this;
        reviewManager = ReviewManagerFactory.create(context);

        // Request the in-app review flow; without the Play Store the task fails at once.
        Task<ReviewInfo> reviewTask = reviewManager.requestReviewFlow();
        // The task ends either way, so the listener always runs.
        reviewTask.addOnCompleteListener(new ReviewFlowListener(this));
        init();
        PreferenceManager.getDefaultSharedPreferences(this).edit();
        // Manual mode reads the saved city and coordinates. parseDouble throws on a missing or
        // non-numeric entry, so the preferences must hold both values.
        if (!needsLocationFetch) {
            HashMap<String, String> address = locationPreferences.getLocationDetails();
            cityName = address.get("CityName");
            latitude = Double.parseDouble(address.get("Latitude"));
            longitude = Double.parseDouble(address.get("Longitude"));
            String countryName = address.get("Country_Name");
            String timeZone = address.get("TimeZoneValue");
        } else {
            // Automatic mode starts the background lookup. Its results reach the fields later, and
            // its onPostExecute refreshes the button and banner.
            this.locationTracker = new LocationTracker(this);
            this.locationTask = new LocationLookupTask();
            this.locationTask.execute("");
        }


        prayerTimeSelectedView = findViewById(R.id.prayerTimeSelectedView);
        qiblaButton = (ImageView) findViewById(R.id.qiblaCompass);
        compassSelectedView = findViewById(R.id.compass_Selected_View);
        asmaButton = (ImageView) findViewById(R.id.ivCustomSetting);
        qiblaSelectedView = findViewById(R.id.qibla_Selected_View);
        duaSelectedView = findViewById(R.id.dua_Selected_View);
        mosqueSelectedView = findViewById(R.id.mosque_Selected_View);
        mosqueButton = (ImageView) findViewById(R.id.mosque);
        duaButton = (ImageView) findViewById(R.id.ivDua);
        nativeMediumContainer = findViewById(R.id.nativeMedium);
        nativeMediumAdView = (NativeAdView) findViewById(R.id.nativeMediumAdViewContent);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbarIcon = (ImageView) findViewById(R.id.tbMosque);
        drawerButton = (ImageView) findViewById(R.id.drawer);


        prayerNameView = (TextView) findViewById(R.id.prayerName);
        prayerTimeView = (TextView) findViewById(R.id.prayerTime);
        locationButton = (TextView) findViewById(R.id.locationBtn);

        // The toolbar's own navigation icon is removed, and the drawer opens from drawerButton
        // instead; the action bar's home button and title are turned off below.
        toolbar.setNavigationIcon(null);
        setSupportActionBar(toolbar);

        // In automatic mode cityName may still be null here; the lookup task sets the text again
        // when it finishes.
        locationButton.setText(cityName);


        // The animation is reset and any running one is cleared, so it plays from its first frame.
        Animation a = AnimationUtils.loadAnimation(this, R.anim.get_started_animation);
        a.reset();
        locationButton.clearAnimation();
        locationButton.startAnimation(a);


        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);


        // The toggle is registered as the drawer's listener and synced to the drawer's open or
        // closed state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(

                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);

        toggle.syncState();


        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);


        // The drawer button opens the drawer that shows navigationView.
        drawerButton.setOnClickListener(new DrawerOpenClickListener(drawer, navigationView));


        toggle.syncState();


        getSupportActionBar().setHomeButtonEnabled(false);

        getSupportActionBar().setHomeButtonEnabled(false);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setHomeAsUpIndicator(null);


        // With no connection, the medium native ad view is hidden; the ad load below still runs.
        if (NetworkHelper.getConnectionStatus(this).equals("No internet is available") || NetworkHelper.getConnectionStatus(this) == null )
        {
            nativeMediumAdView.setVisibility(View.GONE);

        }


        homeButton = (ImageView) findViewById(R.id.home);
        // fragmentArgs must exist before showPrayerTimes at the end of onCreate, which writes into
        // it.
        fragmentArgs = new Bundle();

        nativeAd = null;

        String MY_AD_UNIT_ID = getString(R.string.native_ad_id);
        AdLoader.Builder adLoaderBuilder = new AdLoader.Builder(this, MY_AD_UNIT_ID);

        final MainActivityFlagHolder nativeAdListener = new MainActivityFlagHolder(this);

        // The holder hears the loaded native ad.
        adLoaderBuilder.forNativeAd(nativeAdListener);


        AdLoader adLoader = adLoaderBuilder.build();


        AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
        // Marks one device id to receive test ads for this request.
        adRequestBuilder.addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB");
        AdRequest adRequest = adRequestBuilder.build();

        // A load failure leaves the ad view empty; the screen works without the ad.
        adLoader.loadAds(adRequest, 1);


        // Shows prayer times as the first screen. It must follow every findViewById above,
        // including homeButton, which setSelectedVisibility changes.
        showPrayerTimes();


        // All six views use this activity as their listener, and onClick tells them apart by
        // reference.
        mosqueButton.setOnClickListener(this);
        qiblaButton.setOnClickListener(this);
        asmaButton.setOnClickListener(this);
        homeButton.setOnClickListener(this);
        locationButton.setOnClickListener(this);
        duaButton.setOnClickListener(this);

        if (glView != null)
            glView.setVisibility(View.INVISIBLE);
        // The calculator must exist before updateNextPrayer, which asks it for today's times.
        prayerTimeCalculator = new PrayerTimesCalculator(this);
        updateNextPrayer();
    }

    /**
     * Highlights the home button, paints the toolbar with colorPrimaryBlue instead of the rounded
     * drawable the other screens use, and replaces the container with a new PrayerTimesFragment
     * that carries fragmentArgs.
     */
    public final void showPrayerTimes() {
        setSelectedVisibility(prayerTimeSelectedView);
        fragmentClass = PrayerTimesFragment.class;
        toolbar.setBackgroundColor(getResources()
                .getColor(R.color.colorPrimaryBlue));
        toolbarIcon.setImageResource(R.drawable.masjid_toolbar);
        toolbar.setVisibility(View.VISIBLE);
        fragmentArgs.putString("fragment_prayertime", "Prayer Timings");
        Fragment fragment = null;
        // newInstance needs a public no-argument constructor on the fragment class.
        try {
            fragment = (Fragment) fragmentClass.newInstance();
        } catch (IllegalAccessException | InstantiationException e) {
            e.printStackTrace();
        }
        fragment.setArguments(fragmentArgs);
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = supportFragmentManager.beginTransaction();
        // replace removes whatever fragments the container holds, so only one screen is attached
        // at a time.
        fragmentTransaction.replace(R.id.fragment_layout_for_activity_navigation, fragment);
        // commit schedules the change, and the new fragment attaches on a later main-thread pass,
        // not during this call.
        fragmentTransaction.commit();
    }

    /**
     * The whole switch runs inside one try, so an exception stops it part-way and is only printed.
     * The toolbar changes come after the commit.
     */
    public final void showQibla() {
        try {
            toolbarIcon.setImageResource(R.drawable.masjid_toolbar);
            setSelectedVisibility(compassSelectedView);
            Bundle bundle = new Bundle();
            bundle.putString("fragment_qibla", "Qibla");
            // Gets its own bundle with "fragment_qibla" instead of the shared fragmentArgs.
            Fragment qiblaFragment = (Fragment) CompassFragment3.class.newInstance();
            qiblaFragment.setArguments(bundle);

            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.replace(R.id.fragment_layout_for_activity_navigation, qiblaFragment);
            transaction.commit();


            toolbar.setBackground(getResources().getDrawable(R.drawable.drawable_two_corner_radius));
            toolbar.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Marks qiblaSelectedView, which setSelectedVisibility pairs with the asma button's blue icon,
     * and reuses the shared fragmentArgs bundle.
     */
    public final void showRendaTor() {
        setSelectedVisibility(qiblaSelectedView);
        fragmentClass = RendaTorFragment.class;
        toolbarIcon.setImageResource(R.drawable.masjid_toolbar);
        toolbar.setBackground(getResources().getDrawable(R.drawable.drawable_two_corner_radius));
        Fragment asmaFragment = null;
        try {
            asmaFragment = (Fragment) fragmentClass.newInstance();
        } catch (IllegalAccessException | InstantiationException e) {
            e.printStackTrace();
        }
        asmaFragment.setArguments(fragmentArgs);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.fragment_layout_for_activity_navigation, asmaFragment);
        transaction.commit();
        toolbar.setVisibility(View.VISIBLE);
    }

    /**
     * The dua menu fragment is given no arguments; onBackPressed returns here from the rabbana and
     * dua list screens.
     */
    public final void showDua() {
        toolbarIcon.setImageResource(R.drawable.child_dua_icon);
        toolbar.setBackground(getResources().getDrawable(R.drawable.drawable_two_corner_radius));
        setSelectedVisibility(duaSelectedView);
        fragmentClass = DuaMenuFragment.class;
        Fragment duaMenuFragment = null;
        try {
            duaMenuFragment = (Fragment) DuaMenuFragment.class.newInstance();
        } catch (IllegalAccessException | InstantiationException e) {
            e.printStackTrace();
        }
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.fragment_layout_for_activity_navigation, duaMenuFragment);
        transaction.commit();
        toolbar.setVisibility(View.VISIBLE);
    }

    /**
     * Passes the current coordinates as strings: latitude 21.4225 becomes "21.4225", and in
     * automatic mode before the lookup ends both values are "0.0".
     */
    public final void showMosque() {
        try {
            toolbarIcon.setImageResource(R.drawable.masjid_toolbar);
            toolbar.setBackground(getResources().getDrawable(R.drawable.drawable_two_corner_radius));
            setSelectedVisibility(mosqueSelectedView);
            Fragment mosqueFragment = new MosqueMapFragment();
            Bundle bundle = new Bundle();
            bundle.putString("currentLatitude", String.valueOf(latitude));
            bundle.putString("currentLongitude", String.valueOf(longitude));
            mosqueFragment.setArguments(bundle);
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction transaction = fm.beginTransaction();
            transaction.replace(R.id.fragment_layout_for_activity_navigation, mosqueFragment);
            transaction.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Settings and Islamic Gallery go through navigateWithAd (3 and 6), then the drawer closes.
     * Every drawer item reports as handled.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Other drawer items only close the drawer.
        if (item.getItemId() == R.id.nav_settings)
            navigateWithAd(3);
        else if (item.getItemId() == R.id.nav_gallery)
            navigateWithAd(6);
        ((DrawerLayout) findViewById(R.id.drawer_layout)).closeDrawers();
        return true;
    }

    public static void scrollViewToEnd(MainActivity mainActivity, ScrollView scrollView) {

        // Posting runs the scroll later on the view's main-thread queue instead of during the
        // caller's current work.
        scrollView.post(new ScrollToEndRunnable(scrollView));

    }

    public static void sendFeedbackEmail(MainActivity mainActivity, String feedback) {


        // ACTION_SENDTO with a mailto: data URI limits the choice to email apps, and the
        // recipient, subject and body go in as extras. startActivity throws
        // ActivityNotFoundException when no app handles it.
        Intent intent = new Intent(Intent.ACTION_SENDTO);
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{"info@contact.example"});
        intent.setData(Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_SUBJECT, "Qibla finder Feedback");
        intent.putExtra(Intent.EXTRA_TEXT, feedback);
        mainActivity.startActivity(intent);
    }

    /**
     * The times list is read at indices 1, 3, 4, 6 and 7 (fajr, zuhr, asar, maghrib, isha; 5 is
     * sunset), so it needs at least eight entries. The banner shows the next prayer: between fajr
     * and zuhr it shows zuhr, and after isha or before fajr it shows fajr.
     */
    public final void updateNextPrayer() {
        Date currentDate = new Date();
        // The calendar carries today's date and the default time zone to the calculator.
        Calendar cal = Calendar.getInstance();
        cal.setTime(currentDate);

        // The list is recomputed on each call from today's date and the coordinates held now.
        prayerTimes = prayerTimeCalculator.getPrayerTimes(cal, latitude, longitude, needsLocationFetch);
        // java.time is used from API 26; older devices compare Date values parsed with one shared
        // pattern.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            LocalTime currentTime = LocalTime.now();
            Log.d("currenttime", "getCurrentDateTime: greater than O  " + currentTime);
            // convertTo24Hour turns, for example, "05:12 pm" into "17:12", the form
            // LocalTime.parse accepts. It gives null for a time that does not parse (the
            // calculator's "-----"); then the banner keeps its text, as in the branch below.
            for (int i : new int[]{1, 3, 4, 6, 7}) if (convertTo24Hour(prayerTimes.get(i)) == null) return;
            LocalTime localTimefajr = LocalTime.parse(convertTo24Hour(prayerTimes.get(1)));
            LocalTime localTimezohr = LocalTime.parse(convertTo24Hour(prayerTimes.get(3)));
            LocalTime localTimeasar = LocalTime.parse(convertTo24Hour(prayerTimes.get(4)));
            LocalTime localTimemaghrib = LocalTime.parse(convertTo24Hour(prayerTimes.get(6)));
            LocalTime localTimeisha = LocalTime.parse(convertTo24Hour(prayerTimes.get(7)));


            // Comparisons are strict. A time exactly equal to a prayer time matches no branch, and
            // the banner keeps its previous text.
            if (currentTime.isAfter(localTimefajr) && currentTime.isBefore(localTimezohr)) {
                prayerNameView.setText(getResources().getString(R.string.txt_zuhr));
                prayerTimeView.setText(prayerTimes.get(3));
            } else if (currentTime.isAfter(localTimezohr) && currentTime.isBefore(localTimeasar)) {
                prayerNameView.setText(getResources().getString(R.string.txt_asar));
                prayerTimeView.setText(prayerTimes.get(4));
            } else if (currentTime.isAfter(localTimeasar) && currentTime.isBefore(localTimemaghrib)) {
                prayerNameView.setText(getResources().getString(R.string.txt_maghrib));
                prayerTimeView.setText(prayerTimes.get(6));
            } else if (currentTime.isAfter(localTimemaghrib) && currentTime.isBefore(localTimeisha)) {
                prayerNameView.setText(getResources().getString(R.string.txt_isha));
                prayerTimeView.setText(prayerTimes.get(7));
            } else if (currentTime.isAfter(localTimeisha) || currentTime.isBefore(localTimefajr)) {
                prayerNameView.setText(getResources().getString(R.string.txt_fajr));
                prayerTimeView.setText(prayerTimes.get(1));
            }

        } else {
            Log.d("TAG", "getCurrentDateTime: less than O");
            // Formatting now and parsing it back with the same pattern keeps only hour, minute and
            // AM/PM, on the same 1970 base date that the parsed prayer times get, so after and
            // before compare times of day. Example: 5:07 pm formats as "5:7 PM".
            SimpleDateFormat sdf = new SimpleDateFormat("h:m aa", Locale.ENGLISH);

            String timenow = sdf.format(new Date());


            try {


                Date currentTime = sdf.parse(timenow);
                Date localTimefajr = sdf.parse(prayerTimes.get(1));

                Date localTimezohr = sdf.parse(prayerTimes.get(3));
                Date localTimeasar = sdf.parse(prayerTimes.get(4));
                Date localTimemaghrib = sdf.parse(prayerTimes.get(6));
                Date localTimeisha = sdf.parse(prayerTimes.get(7));

                if (localTimefajr != null && currentTime != null
                        && localTimezohr != null && localTimeasar != null
                        && localTimemaghrib != null && localTimeisha != null

                ) {
                    Log.i("112233time", "setUpCommingNimazTime: " + currentTime.toString() + "  " + localTimefajr.toString()
                            + "   " + localTimezohr.toString() + "   " + localTimeasar.toString() + "  " + localTimemaghrib.toString() + "  "
                            + localTimeisha.toString());
                    // Example: at 1:30 PM, with zuhr at 12:40 PM and asar at 4:10 PM, the first
                    // test fails and the second shows asar.
                    if (currentTime.after(localTimefajr) && currentTime.before(localTimezohr)) {
                        prayerNameView.setText(getResources().getString(R.string.txt_zuhr));
                        prayerTimeView.setText(prayerTimes.get(3));

                    } else if (currentTime.after(localTimezohr) && currentTime.before(localTimeasar)) {
                        prayerNameView.setText(getResources().getString(R.string.txt_asar));
                        prayerTimeView.setText(prayerTimes.get(4));

                    } else if (currentTime.after(localTimeasar) && currentTime.before(localTimemaghrib)) {
                        prayerNameView.setText(getResources().getString(R.string.txt_maghrib));
                        prayerTimeView.setText(prayerTimes.get(6));

                    } else if (currentTime.after(localTimemaghrib) && currentTime.before(localTimeisha)) {
                        prayerNameView.setText(getResources().getString(R.string.txt_isha));
                        prayerTimeView.setText(prayerTimes.get(7));

                    } else if (currentTime.after(localTimeisha) || currentTime.before(localTimefajr)) {
                        prayerNameView.setText(getResources().getString(R.string.txt_fajr));
                        prayerTimeView.setText(prayerTimes.get(1));

                    }
                }

            } catch (ParseException e) {
                // An unparseable time leaves the banner as it was.
                e.printStackTrace();

            }
        }
    }

    /**
     * Re-reads the location mode on each call, which onCreate and later onResume calls rely on.
     * The cast requires the application class to be AppController.
     */
    public final void init() {
        Calendar.getInstance();
        appController = ((AppController) getApplicationContext());
        locationPreferences = new LocationPreferences(this);
        needsLocationFetch = !locationPreferences.isManualLocation();
    }

    @Override
    public final void onDestroy() {
        // A cancelled AsyncTask calls onCancelled instead of onPostExecute, so the lookup does not
        // update views after destroy; passing true also interrupts the worker thread.
        if (this.locationTask != null) {
            this.locationTask.cancel(true);
        }
        super.onDestroy();
    }

    @Override
    public final void onPause() {
        super.onPause();
    }

    /**
     * resumed is false on the first call, so work already done in onCreate is not repeated. Later
     * resumes re-read the saved location and its mode, which may have changed in the location
     * dialog or settings, and recompute the banner.
     */
    @Override
    public final void onResume() {
        super.onResume();
        if (this.resumed) {
            init();
            // Manual mode: the saved values replace whatever the last lookup wrote.
            if (this.locationPreferences.isManualLocation()) {
                HashMap<String, String> address = this.locationPreferences.getLocationDetails();
                this.cityName = address.get("CityName");
                this.latitude = Double.parseDouble(address.get("Latitude"));
                this.longitude = Double.parseDouble(address.get("Longitude"));
                String country = address.get("Country_Name");
                String timeZone = address.get("TimeZoneValue");
            } else {
                // Automatic mode: a fresh tracker and lookup task, whose onPostExecute updates the
                // button and banner again.
                this.locationTracker = new LocationTracker(this);
                this.locationTask = new LocationLookupTask();
                this.locationTask.execute("");
            }
            // Runs with the coordinates held now. In automatic mode the new lookup may not have
            // finished yet, and its onPostExecute calls this again.
            updateNextPrayer();
        }
        // Runs on the first resume too, so the button shows the city that onCreate loaded.
        this.locationButton.setText(this.cityName);
        this.resumed = true;
    }

    /**
     * Parses with "hh:mm aa" in English and reformats as "HH:mm", so "12:05 am" becomes "00:05". A
     * bare "1" is first taken as "1:00 am" and becomes "01:00".
     */
    public final String convertTo24Hour(String time) {
        if (time.equals("1")) time = "1:00 am";
        String f = null;
        SimpleDateFormat parseFormat = new SimpleDateFormat("hh:mm aa", Locale.ENGLISH);
        String displayFormat = "HH:mm";
        SimpleDateFormat displayFormatting = new SimpleDateFormat(displayFormat, Locale.ENGLISH);

        try {
            Date date = parseFormat.parse(time);

            if (date != null) {
                f = displayFormatting.format(date);
            } else {
                f = displayFormatting.format(time);
            }


        } catch (ParseException e) {
            e.printStackTrace();
        }

        return f;
    }

    /**
     * Shows the given indicator, hides the other four, and gives its button a highlighted icon
     * while the rest turn grey. The pairs are prayerTimeSelectedView with homeButton,
     * mosqueSelectedView with mosqueButton, compassSelectedView with qiblaButton, duaSelectedView
     * with duaButton, and qiblaSelectedView with asmaButton. Any other view hides all five
     * indicators.
     */
    public void setSelectedVisibility(View but) {
        if (but == prayerTimeSelectedView) {
            prayerTimeSelectedView.setVisibility(View.VISIBLE);
            compassSelectedView.setVisibility(View.GONE);
            mosqueSelectedView.setVisibility(View.GONE);
            qiblaSelectedView.setVisibility(View.GONE);
            duaSelectedView.setVisibility(View.GONE);

            // The prayer branch gives homeButton prayer_timing_grey_1, the only place that
            // drawable is used; every other branch uses prayer_timing_grey.
            homeButton.setImageResource(R.drawable.prayer_timing_grey_1);
            asmaButton.setImageResource(R.drawable.ic_asma_ul_husna_grey);
            mosqueButton.setImageResource(R.drawable.masjid);
            qiblaButton.setImageResource(R.drawable.qibla);
            duaButton.setImageResource(R.drawable.ic_dua_grey);
        } else if (but == mosqueSelectedView) {
            duaSelectedView.setVisibility(View.GONE);

            mosqueSelectedView.setVisibility(View.VISIBLE);
            compassSelectedView.setVisibility(View.GONE);
            qiblaSelectedView.setVisibility(View.GONE);
            prayerTimeSelectedView.setVisibility(View.GONE);

            mosqueButton.setImageResource(R.drawable.masjid_1);
            homeButton.setImageResource(R.drawable.prayer_timing_grey);
            asmaButton.setImageResource(R.drawable.ic_asma_ul_husna_grey);
            qiblaButton.setImageResource(R.drawable.qibla);
            duaButton.setImageResource(R.drawable.ic_dua_grey);
        } else if (but == compassSelectedView) {
            duaSelectedView.setVisibility(View.GONE);
            compassSelectedView.setVisibility(View.VISIBLE);


            prayerTimeSelectedView.setVisibility(View.GONE);
            mosqueSelectedView.setVisibility(View.GONE);
            qiblaSelectedView.setVisibility(View.GONE);


            qiblaButton.setImageResource(R.drawable.qibla_1);
            homeButton.setImageResource(R.drawable.prayer_timing_grey);
            asmaButton.setImageResource(R.drawable.ic_asma_ul_husna_grey);
            mosqueButton.setImageResource(R.drawable.masjid);
            duaButton.setImageResource(R.drawable.ic_dua_grey);
        } else if (but == duaSelectedView) {
            duaSelectedView.setVisibility(View.VISIBLE);
            prayerTimeSelectedView.setVisibility(View.GONE);
            compassSelectedView.setVisibility(View.GONE);
            qiblaSelectedView.setVisibility(View.GONE);
            mosqueSelectedView.setVisibility(View.GONE);

            asmaButton.setImageResource(R.drawable.ic_asma_ul_husna_grey);
            homeButton.setImageResource(R.drawable.prayer_timing_grey);
            mosqueButton.setImageResource(R.drawable.masjid);
            qiblaButton.setImageResource(R.drawable.qibla);
            duaButton.setImageResource(R.drawable.ic_dua_blue);
            // Returns early so the grey dua icon set after the chain does not replace the blue
            // one.
            return;

        } else if (but == qiblaSelectedView) {
            duaSelectedView.setVisibility(View.GONE);
            qiblaSelectedView.setVisibility(View.VISIBLE);
            prayerTimeSelectedView.setVisibility(View.GONE);
            compassSelectedView.setVisibility(View.GONE);
            mosqueSelectedView.setVisibility(View.GONE);

            asmaButton.setImageResource(R.drawable.asma_ul_husna_blue);

            homeButton.setImageResource(R.drawable.prayer_timing_grey);
            mosqueButton.setImageResource(R.drawable.masjid);
            qiblaButton.setImageResource(R.drawable.qibla);
            duaButton.setImageResource(R.drawable.ic_dua_grey);
        } else {

            duaSelectedView.setVisibility(View.GONE);
            qiblaSelectedView.setVisibility(View.GONE);
            prayerTimeSelectedView.setVisibility(View.GONE);
            compassSelectedView.setVisibility(View.GONE);
            mosqueSelectedView.setVisibility(View.GONE);

            asmaButton.setImageResource(R.drawable.ic_asma_ul_husna_grey);


            homeButton.setImageResource(R.drawable.prayer_timing_grey);
            mosqueButton.setImageResource(R.drawable.masjid);
            qiblaButton.setImageResource(R.drawable.qibla);
        }

        // Reached by every branch except dua, so the dua button is grey whenever another screen is
        // selected.
        duaButton.setImageResource(R.drawable.ic_dua_grey);

    }

    /**
     * Gallery and settings open as separate activities; on return, onResume reloads the location
     * and the banner.
     */
    public final void openGallery() {

        Intent i = new Intent(this, IslamicGalleryActivity.class);
        this.startActivity(i);
    }

    public final void openSettings() {
        Intent i = new Intent(this, SettingsActivity.class);
        this.startActivity(i);
    }

    /**
     * Finds the device location off the main thread, stores it in the activity's fields, and
     * reports back on the main thread. The execute argument is ignored and the result is null.
     */
    public final class LocationLookupTask extends AsyncTask<String, String, String> {
        @SuppressLint("WrongConstant")
        @Override
        public final void onPreExecute() {
        }

        @Override
        public final String doInBackground(String... string) {
            // canGetLocation is read from the tracker created just before execute in onCreate or
            // onResume.
            if (MainActivity.this.locationTracker.canGetLocation) {
                MainActivity.this.locationFound = true;

                // These writes happen on the worker thread, and onPostExecute reads them after
                // doInBackground returns.
                MainActivity.this.latitude = MainActivity.this.locationTracker.getLatitude();
                MainActivity.this.longitude = MainActivity.this.locationTracker.getLongitude();


                try {
                    // Asks for at most one address. The city stays unchanged if none comes back or
                    // the call throws IOException, and getLocality can return null, which the
                    // button then shows as empty text.
                    Geocoder geocoder = new Geocoder(MainActivity.this, Locale.getDefault());
                    List<Address> listAddresses = geocoder.getFromLocation(MainActivity.this.latitude, MainActivity.this.longitude, 1);
                    if (null != listAddresses && listAddresses.size() > 0) {
                        MainActivity.this.cityName = listAddresses.get(0).getLocality();
                    }
                } catch (IOException | IndexOutOfBoundsException e1) {
                    e1.printStackTrace();
                }

            } else {
                MainActivity.this.locationFound = false;
            }
            return null;
        }

        @Override
        public final void onProgressUpdate(String... text) {
        }

        @SuppressLint("WrongConstant")
        @Override
        public final void onPostExecute(String text) {
            // When the tracker reports it cannot get a location, the user is sent to the settings
            // alert; otherwise the place found is shown and the banner follows it.
            if (!MainActivity.this.locationFound) {
                MainActivity.this.locationTracker.showSettingsAlert();
            } else {
                MainActivity.this.locationButton.setText(MainActivity.this.cityName);
                MainActivity.this.updateNextPrayer();
            }

        }
    }

}
