/*
 * Runs the app's main screen. It loads the saved location settings and a table of cities, computes
 * the day's prayer times with PrayTime, shifts them by the saved minute offsets, and shows them
 * with AM/PM markers, a countdown to the next prayer, the Qibla bearing and a Hijri date. onCreate
 * binds views, listeners, ads and billing, then calls readFile, selectCountryAndValues,
 * calculateParyerTime, setIslamicDate and setAlarmImage in that order, because each one reads
 * state set by the ones before it: the city lists, then lati/longi/timezone/firka, then
 * paryerData. A Timer runs calculateParyerTime again on the UI thread every 500 ms. The alarm
 * icons arm or cancel AlarmManager entries keyed by prayer index, and their on/off flags are saved
 * as one comma string under "audio" whenever the window loses focus. Several fields are static, so
 * their values outlive any single instance of the activity.
 */
package com.mimevo.qiblafinder.prayertimes.rendator;

import android.Manifest;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import androidx.annotation.NonNull;
import com.google.android.material.navigation.NavigationView;
import androidx.core.app.ActivityCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.FentaNix.AlarmActivity;
import com.FentaNix.BillingHelper;
import com.FentaNix.BillingService;
import com.FentaNix.Country;
import com.FentaNix.MyDailoag;
import com.FentaNix.PrayTime;
import com.FentaNix.QiblaCompass;
import com.FentaNix.QiblaDirectionCalculator;
import com.FentaNix.Settings;
import com.FentaNix.Utils;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.inapp.sdk.AdCallbackListener;
import com.main.page.aribic.melay.english.indio.asmual.huna.Main_Class;

import java.io.IOException;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import com.example.compass.FetchLocationActivity;

/**
 * Listens for navigation drawer item clicks and implements an ad SDK callback interface whose
 * callbacks here are all empty.
 */
public class MainActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener, AdCallbackListener {

    //AdView
    private InterstitialAd mInterstitialAd;
    Boolean flag=false;
    // Location permission request code
    private int LOCATION_PERMISSION_CODE=24;

    //qibla compass
    LinearLayout qiblaLayout;
    /**
     * ishraTime and sunRiseText belong to the sunrise row, which is index 1 of paryerData.
     * margibTime and magribText are the maghrib row, index 4.
     */
    TextView qiblaDirection,fajarTime,ishraTime,zuharTime,asarTime,diffText,fajarText,sunRiseText,
            zuharText,asarText,magribText,ishaText,margibTime,ishaTime,countryText,cityText,
            dateText,timeText,islamicDateText;
    /**
     * The five *Audio icons other than sunRiseAudio toggle alarms. sunRiseAudio has a listener
     * with an empty body.
     */
    ImageView fajarAudio,sunRiseAudio,zuharAudio,asarAudio,magribAudio,ishaAudio,Allahname,rateuss,shareapp,moreappp;
    ImageButton menu;
    RadioButton hanfi,shafi;
    Spinner citySpinner;
    private RelativeLayout menuView;
/**
 * getIslamicDate reads this array at zm-1, so its twelve entries stand for Hijri months 1 to 12 in
 * order.
 */
String []hijriMonthName={"Muharram","Safar","Rabi al-Awwal","Rabi al-Akhir","Jamadi al-Awwal","Jamadi al-Akhir","Rajab","Sha'ban","Ramadhan","Shawwal","Zilqad","Zilhajj"};
    // Notification id
    int notificationId=1;
    LinearLayout fajarLayout,sunRiseLayout,zuharLayout,asarLayout,magribLayout,ishaLayout,ltcountry;
    /**
     * Created during field initialisation, before onCreate runs, with this activity passed in.
     */
    public MyDailoag customDialog=new MyDailoag(this);
    //Purchase variable
    public  boolean isAdRemoved = false;
    //Country Object
    public Country countryData=new Country(this);

    //Notification method variable
    NotificationManager notificationManager;
    // Paryer alarm variable
    public String fajaralarm = "false";
    /**
     * With fajaralarm above, these hold the literals "true" or "false". onWindowFocusChanged joins
     * them in fajr, zuhr, asr, maghrib, isha order into the "audio" setting, and setAlarmImage
     * splits that string back apart.
     */
    public String zuharAlarm = "false";
    public String asarAlarm = "false";
    public String magribAlarm = "false";
    public String ishaAlarm = "false";

    /**
     * Assigned in the constructor, so it refers to the most recently constructed MainActivity.
     */
    public static Context context;
    /**
     * Set only by selectCountryAndValues from field 4 of the saved "text" setting. The default
     * branch leaves it unchanged.
     */
    public static String qibla;

    int i=3;
    /**
     * Null until the first calculateParyerTime. After that it holds six "hour:minute" strings for
     * fajr, sunrise, zuhr, asr, maghrib and isha. The labels, the alarm code and applyAlarmDelay
     * read them by position 0..5. getAmPmMarkers treats an hour of 12 or more as PM, so the hours
     * are read in 24-hour form.
     */
    public static ArrayList<String> paryerData=null;
    public static ArrayList<String> getData=new ArrayList<String>();
    //Country Data
    public static ArrayList<String> country=new ArrayList<String>();
    /**
     * cites, latitude, longitude and timeZone are parallel lists filled by readFile from one
     * getAllDataCities result, so the same index in each list describes the same city.
     */
    public static ArrayList<String> cites=new ArrayList<String>();
    public static ArrayList<String> latitude=new ArrayList<String>();
    public static ArrayList<String> timeZone=new ArrayList<String>();
    public static ArrayList<String> longitude=new ArrayList<String>();


    //Alarm check variable

    boolean fajarCheck=true,sunRiseCheck=true,zuharCheck=true,asarCheck=true,magribCheck=true,ishaCheck=true;
    /**
     * Set by selectCountryAndValues, then read by calculateParyerTime and passed as extras by
     * setAlarm. lati and longi may be whole numbers scaled by 10000; adjustLatitude and
     * adjustLongitude undo that scaling.
     */
    public static String lati,longi,timezone,currentCounty,currentCity;


    /**
     * Millisecond durations computed in int arithmetic before they widen to long. The largest,
     * INTERVAL_DAY = 86,400,000, still fits below the int limit.
     */
    public static final long INTERVAL_FIFTEEN_MINUTES = 1000 * 60 * 15;
    public static final long INTERVAL_HALF_HOUR = 1000 * 60 * 30;
    public static final long INTERVAL_HOUR = 1000 * 60 * 60;
    public static final long INTERVAL_HALF_DAY = 1000 * 60 * 60 * 12;
    public static final long INTERVAL_DAY = 1000 * 60 * 60 * 24;

    public static final String LOST_PHONE_LAT = "lostPhoneLat";
    public static final String LOST_PHONE_LON = "lostPhoneLon";

    /**
     * There is a single Timer. startTimer schedules on it and onDestroy cancels it, and a
     * cancelled java.util.Timer accepts no further tasks.
     */
    Timer timer=new Timer();
    TimerTask timer1;
    /**
     * Holds a digit "0".."4" that calculasMethod maps to a PrayTime method. readFile overwrites it
     * from field 7 of the saved settings.
     */
    public String calMethod="2";
    /**
     * Stores this instance in the static context field as soon as it is constructed.
     */
    public MainActivity()
    {
        this.context=MainActivity.this;
    }

    //Calculate method
    String []calMethods={"Umm Al-Qura,Makkah","University Of Islamic Sciences, Karachi","Muslim World League" , "Egyptian General Authority of Survey ", "Islamic Sociey of North America" };
    /**
     * Holds "Shafi" or "Hanfi". calculateParyerTime picks the Hanafi Asr rule only when the value
     * is exactly "Hanfi".
     */
    String firka="Shafi";

    /**
     * onCreate registers this handler with BillingHelper as its completion handler. On any message
     * it checks BillingHelper.latestPurchase. If that purchase is bought, it stores
     * isAdRemoved=true in the default preferences, where adRemoved reads it back, and then starts
     * this activity's own intent again.
     */
    public Handler mTransactionHandler = new Handler() {
        public void handleMessage(Message m) {
            if (BillingHelper.latestPurchase.isPurchased()) {
                SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(MainActivity.this);
                Toast.makeText(MainActivity.this, "Purchased Successful", Toast.LENGTH_SHORT).show();
                isAdRemoved = true;
                SharedPreferences.Editor prefEditor = pref.edit();
                prefEditor.putBoolean("isAdRemoved", true);
                // commit writes synchronously, so the flag is already saved when the new instance
                // starts and calls adRemoved.
                prefEditor.commit();
                Intent i = getIntent();
                startActivity(i);
            }

        }
    };
    /**
     * Request code for onCreate's permission request. onRequestPermissionsResult acts only on
     * LOCATION_PERMISSION_CODE, so this request's result triggers nothing.
     */
    int PERMISSION_ALL = 1;

    //Set Alram image
    public void setAlarmImage(){
        // Restores the alarm toggles from "audio". Entries 0..4 of that list drive paryerData
        // indices 0, 2, 3, 4 and 5, skipping sunrise at 1. A "true" entry re-arms the alarm
        // through setAlarm and anything else cancels it, so paryerData must already be filled. For
        // example, "true,false,false,false,true" arms ids 0 and 5 and cancels 2, 3 and 4. An empty
        // setting leaves every icon and flag at its default.
        if(!Settings.storeData.getTextData("audio").equals("")){
            // The split must give at least five entries, or highlight[4] throws
            // ArrayIndexOutOfBoundsException.
            String []highlight=Settings.storeData.getTextData("audio").split(",");
            if(highlight[0].equals("true")){
                fajaralarm="true";
                // A *Check value of false marks the alarm as on. The click listeners read it that
                // way to decide whether a tap disables the alarm.
                fajarCheck=false;
                setAlarm(paryerData.get(0),0);
                fajarAudio.setImageResource(R.drawable.enable_alarm_icon);
            } else{
                fajaralarm="false";
                fajarCheck=true;
                removeAlarm(paryerData.get(0),0);
                fajarAudio.setImageResource(R.drawable.disable_alarm_icon);
            }
            if(highlight[1].equals("true")){
                zuharAlarm="true";
                zuharCheck=false;
                setAlarm(paryerData.get(2),2);
                zuharAudio.setImageResource(R.drawable.enable_alarm_icon);


            }else{

                zuharAlarm="false";
                zuharCheck=true;
                removeAlarm(paryerData.get(2),2);
                zuharAudio.setImageResource(R.drawable.disable_alarm_icon);
            }
            if(highlight[2].equals("true")){
                asarAlarm="true";
                asarCheck=false;
                setAlarm(paryerData.get(3),3);
                asarAudio.setImageResource(R.drawable.enable_alarm_icon);
            } else{
                asarAlarm="false";
                asarCheck=true;
                removeAlarm(paryerData.get(3),3);
                asarAudio.setImageResource(R.drawable.disable_alarm_icon);
            }
            if(highlight[3].equals("true")){
                magribAlarm="true";
                magribCheck=false;
                setAlarm(paryerData.get(4),4);
                magribAudio.setImageResource(R.drawable.enable_alarm_icon);
            } else{
                magribAlarm="false";
                magribCheck=true;
                removeAlarm(paryerData.get(4),4);
                magribAudio.setImageResource(R.drawable.disable_alarm_icon);
            }
            if(highlight[4].equals("true")) {
                ishaAlarm="true";
                ishaCheck=false;
                setAlarm(paryerData.get(5),5);
                ishaAudio.setImageResource(R.drawable.enable_alarm_icon);
            } else{
                ishaAlarm="false";
                ishaCheck=true;
                removeAlarm(paryerData.get(5),5);
                ishaAudio.setImageResource(R.drawable.disable_alarm_icon);
            }



        }

    }


    //Purchase method
    public void RemoveAds(){
        // Shows a toast when ads are already removed. Otherwise it starts a purchase of
        // "remove_ad" only if billing is supported, and the result comes back through
        // mTransactionHandler. With no billing support it does nothing.
        if(isAdRemoved){
            Toast.makeText(MainActivity.this,"You have already removed ads",Toast.LENGTH_SHORT).show();
        }

        else if(BillingHelper.isBillingSupported()) {
            BillingHelper.requestPurchase(MainActivity.this, "remove_ad");
        }
    }

    /**
     * Clears the static lists, then fills cites, latitude, longitude and timeZone from Country. It
     * uses the saved country when "text" is set and a built-in default country when it is empty.
     * From the saved comma string this method reads field 0 (country) and field 7 (calculation
     * method). selectCountryAndValues reads fields 0..6 of the same string.
     */
    public void readFile() throws IOException {
        getData.clear();
        country.clear();
        cites.clear();
        latitude.clear();
        longitude.clear();
        timeZone.clear();
        // This call fills countryData.myCountries, which the default branch below then uses as the
        // country list.
        countryData.getAllCountires();

        if(Settings.storeData.getTextData("text").equals("")){
            ArrayList<ArrayList<String>> value=countryData.getAllDataCities("Suadi Arabia");
            // Assigns the Country object's own list, not a copy, so both names refer to the same
            // list from now on.
            country = (countryData.myCountries);
            cites=value.get(0);
            latitude=value.get(1);
            longitude=value.get(2);
            // The result's index 4 is used as the time zone list. Index 3 is not read here.
            timeZone=value.get(4);
            calMethod="2";

        }else{
           String country=  Settings.storeData.getTextData("text");
            int index=countryData.myCountries.indexOf(country);
            String []str=Settings.storeData.getTextData("text").split(",");

            ArrayList<ArrayList<String>> value=countryData.getAllDataCities(str[0]);
            cites=value.get(0);
            latitude=value.get(1);
            longitude=value.get(2);
            timeZone=value.get(4);
            // The parse-then-concatenate step normalises the value, for example "02" becomes "2",
            // so it matches calculasMethod's comparisons. A non-numeric field throws
            // NumberFormatException, which the IOException catch in onCreate does not cover.
            calMethod= ""+Integer.parseInt(str[7]);

        }




    }

    /**
     * Saves the toggle states each time the window loses focus, for example when a dialog opens,
     * another activity starts or the app goes to the background. The order matches what
     * setAlarmImage expects, e.g. "true,false,false,false,true".
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus)
    {
        super.onWindowFocusChanged(hasFocus);
        if(!hasFocus) {
            String saveString=fajaralarm+","+zuharAlarm+","+asarAlarm+","+magribAlarm+","+ishaAlarm;
            Settings.storeData.saveTextData("audio",saveString);
        }
    }
    //Notfication method code
    public void setNotification(String time){
        // Posts an ongoing notification. Tapping it reopens MainActivity with the title and text
        // as extras. Because the id is fixed, each call replaces the previous notification rather
        // than adding another.
        String ns = Context.NOTIFICATION_SERVICE;
        notificationManager = (NotificationManager)getSystemService(ns);

        int icon = R.drawable.prayertimeicon;
        String tickerText = "1. My Notification TickerText";
        long when = System.currentTimeMillis();

        new Notification(icon, tickerText, when);
        String extendedTitle = "Prayer Time And Qibla Compass";
        String extendedText = "It's "+time+" Prayer Time";

        // Pass extendedText and extendedTitle as extras
        Intent i = new Intent(getApplicationContext(), MainActivity.class);
        i.putExtra("extendedText", extendedText);
        i.putExtra("extendedTitle", extendedTitle);

        PendingIntent contentIntent = PendingIntent.getActivity(getApplicationContext(), 0, i, 0);

        Notification.Builder builder = new Notification.Builder(getApplicationContext());

        builder.setTicker(tickerText);
        builder.setContentTitle(extendedTitle);
        builder.setContentText(extendedText);
        builder.setSmallIcon(icon);
        builder.setContentIntent(contentIntent);
        // An ongoing notification cannot be swiped away by the user, so it stays until it is
        // cancelled or replaced.
        builder.setOngoing(true);

        builder.build();
        Notification notification1 = builder.getNotification();

        // Posts the notification with the shared notificationId, which is what makes repeated
        // calls replace one another.
        notificationManager.notify(notificationId, notification1);
    }
//SharedPrefrance Get status for remove Ads
    public void adRemoved() {
        // Reads the flag that mTransactionHandler writes. The default of false keeps ads on until
        // a purchase has been recorded.
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        isAdRemoved = preferences.getBoolean("isAdRemoved", false);
    }
    /**
     * Returns false as soon as any listed permission is not granted. Below Android M, or when the
     * context or the array is null, it returns true without checking, since runtime grants exist
     * only from M.
     */
    public static  boolean hasPermissions(Context context, String... permissions) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context != null && permissions != null) {
            for (String permission : permissions) {
                if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        //Drawer Start
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);

        drawer.setDrawerListener(toggle);
        toggle.syncState();
        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        //Drawer END


        // For Marshmallow Audio Permission

        String[] PERMISSIONS = {
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.RECEIVE_BOOT_COMPLETED, Manifest.permission.MODIFY_AUDIO_SETTINGS,
        };

        // Asks only for the permissions that are not yet granted. The answer arrives later in
        // onRequestPermissionsResult and does not block the setup below.
        if (!hasPermissions(this, PERMISSIONS)) {
            ActivityCompat.requestPermissions(this, PERMISSIONS, PERMISSION_ALL);
        }
        // Creates and preloads the interstitial before setListener, whose click handlers call
        // mInterstitialAd.isLoaded().
        InterstitialAdmob();
        final AdView mAdView = (AdView) findViewById(R.id.admain);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        // initGui must run before any step that sets text or attaches listeners. After it,
        // readFile, selectCountryAndValues, calculateParyerTime and setAlarmImage form a chain in
        // which each step reads the state the previous one set.
        initGui();
        adRemoved();
        setListener();
        try {
            readFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        selectCountryAndValues();
        calculateParyerTime();
        setIslamicDate();
        setAlarmImage();

        //Start Purchase service
        startService(new Intent(this, BillingService.class));
        // Registers the handler after the billing service has started, so purchase results are
        // delivered to mTransactionHandler.
        BillingHelper.setCompletedHandler(mTransactionHandler);
        // Starts the 500 ms refresh last, once every field that calculateParyerTime reads has been
        // filled.
        startTimer();


    }
    //Admob Interstial ads
    public  void  InterstitialAdmob(){
        // Builds the single interstitial and loads a new ad after every close, so isLoaded() can
        // return true the next time one of the screen-opening handlers checks it.
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                requestNewInterstitial();
            }
        });
        requestNewInterstitial();

    }
    protected void requestNewInterstitial() {

        // Each load gets a fresh AdRequest, since one is built per call.
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);
    }

//Set Islamic Date
    public void setIslamicDate(){
        // Date.getYear counts from 1900 and getMonth from 0, hence the +1900 and +1 that turn them
        // into the calendar year and a 1..12 month for getIslamicDate.
        Date d=new Date();
        islamicDateText.setText(""+getIslamicDate(d.getYear()+1900,d.getMonth()+1,d.getDate()));
    }
    /**
     * With no saved "text", uses the first city in the loaded lists and the Shafi rule. Otherwise
     * it takes the country, city, latitude, longitude, qibla, firka and time zone from fields 0..6
     * of the saved comma string. Either branch sets the static fields that calculateParyerTime and
     * setAlarm read.
     */
    public void selectCountryAndValues()
    {


        if(Settings.storeData.getTextData("text").equals("")) {
            lati = latitude.get(0);
            longi = longitude.get(0);
            // The default name has to be in country, which readFile's default branch fills. If it
            // is missing, indexOf returns -1 and get throws IndexOutOfBoundsException.
            int index = country.indexOf("Suadi Arabia");
            String countyName=country.get(index);
            countryText.setText(countyName);
            currentCounty=countyName;
            cityText.setText(cites.get(0));
            currentCity= cites.get(0);
            timezone= timeZone.get(0);

             firka="Shafi";
        } else{


            // The saved string needs at least seven comma fields here. Fewer fields throw
            // ArrayIndexOutOfBoundsException.
            String []values=Settings.storeData.getTextData("text").split(",");
            countryText.setText(values[0]);
            currentCounty=values[0];
            cityText.setText(values[1]);
            currentCity= values[1];
            lati=values[2];
            longi=values[3];
            qibla=values[4];
            firka=values[5];
            timezone=values[6];


        }






    }
    /**
     * Rebuilds a date from its numbers through a "yyyy-M-d" string and formats the weekday with
     * Locale.ENGLISH, so the name is English on any device, e.g. "Tuesday".
     */
    public String getDayFromDate(int y , int m, int d) throws ParseException {
        String date= String.format("%d-%d-%d",y,m,d);
        Date inputFormat=new SimpleDateFormat("yyyy-M-d").parse(date);
        String outputDateStr1 = new SimpleDateFormat("EEEE", Locale.ENGLISH).format(inputFormat);
        String mounth=new SimpleDateFormat("MMM").format(inputFormat);
        return outputDateStr1;
    }
    /**
     * Same parse, but "MMM" uses the default locale, so the month abbreviation follows the device
     * language while the weekday does not.
     */
    public String getMonthFromDate(int y , int m, int d) throws ParseException {
        String date= String.format("%d-%d-%d",y,m,d);
        Date inputFormat=new SimpleDateFormat("yyyy-M-d").parse(date);
        String mounth=new SimpleDateFormat("MMM").format(inputFormat);
        return mounth;
    }
        /**
         * Runs once from onCreate and then every 500 ms from startTimer. It shows the date and
         * clock, sets PrayTime's Asr rule from firka and its method from calMethod, shows the
         * Qibla bearing, computes today's times, applies the stored offsets, and then updates the
         * countdown, the highlight and the six time labels.
         */
        public  void calculateParyerTime(){

        // Create prayer times object
        PrayTime pt = new PrayTime();

      Calendar cal=Calendar.getInstance();



        // Splitting the formatted time gives year, month, day, 12-hour hour, minute and the AM/PM
        // marker. For example, 14:05 gives "02", "05" and "PM" in time[3..5].
        DateFormat df = new SimpleDateFormat("yyyy/MM/dd/hh/mm/a");
        Date d=new Date();
        d.getHours();
        d.getMinutes();
        String yourDate = df.format(cal.getTime());
        String []time=yourDate.split("/");
        try {
            String dayName=getDayFromDate(Integer.parseInt(time[0]),Integer.parseInt(time[1]),Integer.parseInt(time[2]));
            String mounth = getMonthFromDate(Integer.parseInt(time[0]),Integer.parseInt(time[1]),Integer.parseInt(time[2]));
            // Produces the first three letters of the weekday, the two-digit day and the month
            // abbreviation, separated as "Tue, 05 " followed by the month.
            dateText.setText(dayName.substring(0,3)+", "+time[2]+" "+mounth);
            String s=time[3]+":"+time[4]+" "+time[5];
            timeText.setText(time[3]+":"+time[4]+" "+time[5]);
            Integer.parseInt(time[3]);
            Integer.parseInt(time[4]);

        } catch (NumberFormatException e) {
            e.printStackTrace();
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Only the Hanafi school ("Hanfi") selects the later Hanafi Asr; Shafi, Maliki and Hanbali
        // use the standard one.
        if(!firka.equals("Hanfi")){
            pt.setAsrJuristic(pt.Shafii);
            pt.getShafii();
        } else {
            pt.setAsrJuristic(pt.Hanafi);
            pt.getHanafi();
        }

        calculasMethod(pt);
        // Selects PrayTime's AngleBased rule for high latitudes before any times are computed.
        pt.setAdjustHighLats(pt.AngleBased);
        // Adjusting times for fajr, sunrise, dhuhr, asr, sunset, maghrib and isha
        // for example: int[] adjustments = {0, -10, +2, +2, +2, 0, 0};
        // will add 2 minutes to Dhuhr, Asr, Sunset and Isha and
        // subtract 10 minutes from Sunrise and no adjustment for Fajr, and Isha

        int[] offsets = {0, 0, 0, 0, 0, 0, 0};
        // With all offsets at 0, PrayTime's own times are left as they are. User shifts are
        // applied later by applyDayNightSetting and ajustTime.
        pt.tune(offsets);

        //Getting Qibla degree and showing it
        double valuee=adjustLatitude(lati);
        double value1=adjustLongitude(longi);
        getQiblaDriectionFromLatiLongi(valuee+"",value1+"");

        // The time zone is parsed as a double, so fractional zones such as "5.5" work. Year, month
        // and day come from the formatted clock above.
        paryerData = pt.getDatePrayerTimes(Integer.parseInt(time[0]), Integer.parseInt(time[1]), Integer.parseInt(time[2]), adjustLatitude(lati),  adjustLongitude(longi), Double.parseDouble(timezone));
        // Drops Sunset (index 4) so that exactly six times remain. Indices 0..5 must then match
        // the fajar, sunrise, zuhar, asar, magrib and isha rows. Every later get(0..5), the
        // "At0".."At5" settings and the alarm ids depend on that order.
        paryerData.remove(4);
        // Order matters here. The day/night shift rewrites every entry first, and the per-prayer
        // "At" offsets then apply on top. The AM/PM markers, getTimeDiff and the display must run
        // after both, so that they come from the times shown.
        applyDayNightSetting();
        ajustTime();
        // Builds one marker per entry from the final, already shifted hours, so it matches the
        // times the labels show.
        ArrayList<String> am_pmList=getAmPmMarkers(paryerData);

        // The result has the form "hours:minutes:index", where index is the position of the next
        // prayer in paryerData.
        String setDuration=getTimeDiff(paryerData, Integer.parseInt(time[3]), Integer.parseInt(time[4]), time[5]);
        String []value=setDuration.split(":");
        // value[2] picks the row to colour, so the highlight follows the prayer the countdown
        // points to.
        hightlistParyerTime(Integer.parseInt(value[2]));

        // There are three cases. No hours and some minutes shows "X After m mins". No hours and no
        // minutes shows "It's X time" and posts the notification. Otherwise the text gives hours
        // and minutes. For example, "0:0:2" gives "It's " plus timeNames entry 2 plus " time".
        // Since this runs every 500 ms, the notification is posted again throughout that minute,
        // and the fixed id replaces it each time.
        if(Integer.parseInt(value[0])==0){
            if(Integer.parseInt(value[1])!=0){
                diffText.setText(""+ PrayTime.timeNames.get(Integer.parseInt(value[2]))+" After "+value[1]+" mins");
            } else{
                diffText.setText("It's "+PrayTime.timeNames.get(Integer.parseInt(value[2]))+" time");
                setNotification(PrayTime.timeNames.get(Integer.parseInt(value[2])));
            }

        } else{
            String timeSet=""+ PrayTime.timeNames.get(Integer.parseInt(value[2]))+" After "+value[0]+" hour & "+value[1]+" mins";
                diffText.setText(timeSet);
        }

        // Seting Prayer Timing
        fajarTime.setText(setTimeFormat(paryerData.get(0))+" "+am_pmList.get(0));
        ishraTime.setText(setTimeFormat(paryerData.get(1))+" "+am_pmList.get(1));
        zuharTime.setText(setTimeFormat(paryerData.get(2))+" "+am_pmList.get(2));
        asarTime.setText(setTimeFormat(paryerData.get(3))+" "+am_pmList.get(3));
        margibTime.setText(setTimeFormat(paryerData.get(4))+" "+am_pmList.get(4));
        ishaTime.setText(setTimeFormat(paryerData.get(5))+" "+am_pmList.get(5));

    }


    /**
     * Formats the bearing with "###.####", so up to four decimals are kept and trailing zeros are
     * dropped. For example, 45.123456 is shown as "45.1235 clockwise".
     */
    public  void getQiblaDriectionFromLatiLongi(String lati, String longi){

        double qiblaDirectionFromNorth = QiblaDirectionCalculator.getQiblaDirectionFromNorth(Double.parseDouble(lati),Double.parseDouble(longi));
       DecimalFormat df= new DecimalFormat("###.####");
        qiblaDirection.setText(""+df.format(qiblaDirectionFromNorth)+" clockwise");
    }
    /**
     * A value with no decimal point is read as degrees times 10000, e.g. "214225" gives 21.4225
     * and "-214225" gives -21.4225. A value with a point is returned as parsed. The first parse
     * runs in both cases, so malformed input throws NumberFormatException either way.
     */
    public static Double adjustLatitude(String lati){
        Double laty=Double.parseDouble(lati);
        if(! lati.contains(".")){
            laty=laty/10000;
        } else{
            laty=Double.parseDouble(lati);
        }
        return laty;
    }
    /**
     * Same rule as adjustLatitude, e.g. "398262" gives 39.8262 while "39.8262" is returned as it
     * is.
     */
    public static Double adjustLongitude(String longi){
        Double longy=Double.parseDouble(longi);
        if(! longi.contains(".")){
            longy=longy/10000;
        } else{
            longy=Double.parseDouble(longi);
        }
        return longy;
    }
    /**
     * Applies the per-prayer minute offsets saved as "At0".."At5", each in the form
     * "index,minutes". The index stored inside the value, not the number in the key, decides which
     * entry moves. Adding at index and then removing index+1 replaces that entry in place and
     * keeps the size at six. For example, "3,-5" turns Asr "15:32" into "15:27". It runs after
     * applyDayNightSetting, so both shifts add up.
     */
    public void ajustTime(){
        String dtFajarSetting=Settings.storeData.getTextData("At0");
        if(!dtFajarSetting.equals("")){
            String []dnValue=dtFajarSetting.split(",");
            int index=Integer.parseInt(dnValue[0]);
            int totalMin=Integer.parseInt(dnValue[1]);


            paryerData.add(index,addMin(totalMin,paryerData.get(index)));
            paryerData.remove(index+1);

        }
        String dtSunRiseSetting=Settings.storeData.getTextData("At1");
        if(!dtSunRiseSetting.equals("")){
            String []dnValue=dtSunRiseSetting.split(",");
            int index=Integer.parseInt(dnValue[0]);
            int totalMin=Integer.parseInt(dnValue[1]);


            paryerData.add(index,addMin(totalMin,paryerData.get(index)));
            paryerData.remove(index+1);

        }

        String dtZuharSetting=Settings.storeData.getTextData("At2");
        if(!dtZuharSetting.equals("")){
            String []dnValue=dtZuharSetting.split(",");
            int index=Integer.parseInt(dnValue[0]);
            int totalMin=Integer.parseInt(dnValue[1]);


            paryerData.add(index,addMin(totalMin,paryerData.get(index)));
            paryerData.remove(index+1);

        }
        String dtAsarSetting=Settings.storeData.getTextData("At3");
        if(!dtAsarSetting.equals("")){
            String []dnValue=dtAsarSetting.split(",");
            int index=Integer.parseInt(dnValue[0]);
            int totalMin=Integer.parseInt(dnValue[1]);
            paryerData.add(index,addMin(totalMin,paryerData.get(index)));
            paryerData.remove(index+1);

        }
        String dtMagribSetting=Settings.storeData.getTextData("At4");
        if(!dtMagribSetting.equals("")){
            String []dnValue=dtMagribSetting.split(",");
            int index=Integer.parseInt(dnValue[0]);
            int totalMin=Integer.parseInt(dnValue[1]);
            paryerData.add(index,addMin(totalMin,paryerData.get(index)));
            paryerData.remove(index+1);

        }
        String dtIshaSetting=Settings.storeData.getTextData("At5");
        if(!dtIshaSetting.equals("")){
            String []dnValue=dtIshaSetting.split(",");
            int index=Integer.parseInt(dnValue[0]);
            int totalMin=Integer.parseInt(dnValue[1]);


            paryerData.add(index,addMin(totalMin,paryerData.get(index)));
            paryerData.remove(index+1);

        }
    }
    /**
     * "dn" is stored as "flag,minutes". When the flag is "true", every time is shifted by the
     * minutes. The add-then-remove pair replaces element i in place and keeps the size.
     */
    public void applyDayNightSetting(){

        String dnSetting=Settings.storeData.getTextData("dn");
        if(!dnSetting.equals("")){
            String []dnValue=dnSetting.split(",");
            // dnValue[1] is parsed before the flag is checked, so the minutes field must be
            // numeric even when the flag is "false". For example, "true,60" moves "4:50" to "5:50"
            // and every other entry by the same amount.
            int totalMin=Integer.parseInt(dnValue[1]);
            if(dnValue[0].equals("true")) {
                for (int i = 0; i < paryerData.size(); i++) {
                    paryerData.add(i, addMin(totalMin, paryerData.get(i)));
                    paryerData.remove(i + 1);
                }
            }
        }
        }
    public void SetAlarm(Context context)
    {

    }
    /**
     * Maps "0".."4" to Makkah, Karachi, MWL, Egypt and ISNA, the same order as the calMethods
     * labels. Any other value leaves pt on whatever method PrayTime uses by default.
     */
    public void calculasMethod(PrayTime pt){

        if(calMethod.equals("0")){
            pt.setCalcMethod(pt.Makkah);
        }
        if(calMethod.equals("1")){
            pt.setCalcMethod(pt.Karachi);
        }
        if(calMethod.equals("2")){
            pt.setCalcMethod(pt.MWL);
        }
        if(calMethod.equals("3")){
            pt.setCalcMethod(pt.Egypt);
        }
        if(calMethod.equals("4")){
            pt.setCalcMethod(pt.ISNA);
        }


    }
    /**
     * Adds 12 to the hour for index 2 and above and leaves the minutes unpadded, e.g. ("3:05", 3)
     * gives "15:5" and ("4:50", 0) gives "4:50".
     */
    public String set24HourFormate(String prayerMin,int index){
        String []str=prayerMin.split(":");
        int hour=Integer.parseInt(str[0]);
        int min=Integer.parseInt(str[1]);
            if(index>1){
                hour=hour+12;
            }



       return hour+":"+min;
    }

    //Apply Delay Time in paryer time
    public static String applyAlarmDelay(String time,int index)
    {
        // Reads the delay as whole minutes and adds it to the paryerData entry at index, so
        // paryerData must be filled first. For example, "10" on "12:55" gives "13:5".
        int totalMin=Integer.parseInt(time);
        String retrnstr=addMin(totalMin,paryerData.get(index));
        return  retrnstr;


    }

    //Add minutes in paryer time
    public static String addMin(int mins, String prayerMin){
        // Adds signed minutes to "hour:minute" and carries into the hour. The result is unpadded
        // and the hour is not wrapped at 24, e.g. 30 on "23:45" gives "24:15". A later
        // setTimeFormat folds that hour to 12-hour form.
        String []str=prayerMin.split(":");
        int hour=Integer.parseInt(str[0]);
        int min=Integer.parseInt(str[1]);
        min=min+mins;

        if(min>=60){
            int h=min/60;
            hour=hour+h;
            int m=min%60;
            min=m;
        }
        if(min<0){
            // round the hour carry down so the minutes end up in 0..59
            int h=(min-59)/60;
            // Java division truncates toward zero, hence the -59. For example, -20 on "5:10" gives
            // min -10, h = -69/60 = -1, hour 4 and min 50, so the result is "4:50". An exact -60
            // gives h = -1 and min 0.
            hour=hour+h;
            int m=min-h*60;
            min=m;
        }
        return hour+":"+min;

    }
    public static String addDelayMin(int mins, String prayerMin){
        // Same carry as addMin when the minutes reach 60, but then only an hour of 0 is changed,
        // to 1. Without a carry the hour is folded to 1..12, e.g. 5 on "13:20" gives "1:25", while
        // 50 on "23:30" gives "24:20". A negative sum is only reduced by %, which keeps its sign
        // in Java.
        String []str=prayerMin.split(":");
        int hour=Integer.parseInt(str[0]);
        int min=Integer.parseInt(str[1]);
        min=min+mins;


        if(min>=60){
            int h=min/60;
            hour=hour+h;
            if(hour==0){
                hour=1;
            }
            int m=min%60;
            min=m;
        }
        else{
            hour=hour%12;
            if(hour==0){
                hour=12;
            }
            int m=min%60;
            min=m;
        }


        return hour+":"+min;

    }
    /**
     * Walks paryer in list order against the device clock read here with "HH" and "mm". It keeps
     * entries whose hour is at or after the current hour, and the continue drops one in the
     * current hour whose minute has passed. For example, at 13:40 zuhr "13:10" is dropped, and asr
     * "15:25" gives 15-13-1 = 1 hour and (60-40)+25 = 45 minutes, so the result is "1:45:3".
     */
    public String getTimeDiff(ArrayList<String> paryer,int currenthourTime, int currentminTime, String formate){
        String []data=paryer.get(1).split(" ");
        ArrayList<String> resultTime=new ArrayList<String>();


        Date d=new Date();
        //Current hour
        String s=d.getTime()+"";
        String time1=new SimpleDateFormat("HH").format(d);
        String time2=new SimpleDateFormat("mm").format(d);
        int paryerH=0;
        int currentH=0;
        String []times = null;

        for(int i=0; i<paryer.size(); i++){
            times= paryer.get(i).split(":");
             paryerH=Integer.parseInt(times[0]);
             currentH=Integer.parseInt(time1);
            // Equal hours pass this test, and the minute check below then decides whether that
            // entry is still ahead.
            if((paryerH)>=currentH){

                String resultHour=""+((Integer.parseInt(times[0])-Integer.parseInt(time1)));
                String resultMin;

                if(Integer.parseInt(times[1])<Integer.parseInt(time2)){
                    int remainMin=60-Integer.parseInt(time2);
                    int remainHour=Integer.parseInt(resultHour);

                    // When the minute has passed, one hour is borrowed. Minutes are 60 minus the
                    // current minute plus the prayer's minute, which stays in 1..59.
                    if(remainHour>0){
                    remainHour=remainHour-1;
                    remainMin=remainMin+Integer.parseInt(times[1]);
                        resultHour=""+remainHour;
                        resultMin=""+remainMin;

                }
                  else{
                        // this prayer time has already passed
                        continue;
                    }

                } else{
                    resultMin=""+(Integer.parseInt(times[1])-Integer.parseInt(time2));
                }

                resultTime.add(resultHour+":"+resultMin+":"+i);

            }

        }
        // All of today's times have passed, so the wait is counted to the next day's fajr.
        // Example: at 21:30 with fajr 4:50, (24-21)+4 = 7 hours and 50-30 = 20 mins, giving
        // "7:20:0".
        if(resultTime.size()<1){
                String resultHour;
                String resultMin = null;
                times= paryer.get(0).split(":");
                paryerH=Integer.parseInt(times[0]);
                currentH=Integer.parseInt(time1);
                int time3 = (24 - currentH);
                int totalHour= time3 + paryerH;
                resultHour=""+totalHour;
                if(Integer.parseInt(times[1])<Integer.parseInt(time2)){
                    int remainMin=60-Integer.parseInt(time2);
                    int remainHour=Integer.parseInt(resultHour);
                    remainHour=remainHour-1;
                    remainMin=remainMin+Integer.parseInt(times[1]);
                    resultHour=""+remainHour;
                    resultMin=""+remainMin;
                } else{
                    resultMin=""+(Integer.parseInt(times[1])-Integer.parseInt(time2));
                }

                resultTime.add(resultHour+":"+resultMin+":"+0);
            }

        // The first kept entry is taken as the next prayer, which depends on paryer being in time
        // order.
        String mytime=resultTime.get(0);
        return mytime;
    }
        // Hightlisting the near paryer time
        public void hightlistParyerTime(int index){

            // Colours the label and the time of the row at index with the ARGB value 0xFFBAF08E
            // and all other rows white. An index outside 0..5 changes no colours.
            if(index==0){
                fajarText.setTextColor( 0xFFBAF08E);
                fajarTime.setTextColor( 0xFFBAF08E);
                sunRiseText.setTextColor(Color.WHITE);
                ishraTime.setTextColor(Color.WHITE);
                zuharText.setTextColor(Color.WHITE);
                zuharTime.setTextColor(Color.WHITE);
                asarText.setTextColor(Color.WHITE);
                asarTime.setTextColor(Color.WHITE);
                magribText.setTextColor(Color.WHITE);
                margibTime.setTextColor(Color.WHITE);
                ishaText.setTextColor(Color.WHITE);
                ishaTime.setTextColor(Color.WHITE);
            }
            if(index==1){

                fajarText.setTextColor(Color.WHITE);
                fajarTime.setTextColor( Color.WHITE);
                sunRiseText.setTextColor(0xFFBAF08E);
                ishraTime.setTextColor(0xFFBAF08E);
                zuharText.setTextColor(Color.WHITE);
                zuharTime.setTextColor(Color.WHITE);
                asarText.setTextColor(Color.WHITE);
                asarTime.setTextColor(Color.WHITE);
                magribText.setTextColor(Color.WHITE);
                margibTime.setTextColor(Color.WHITE);
                ishaText.setTextColor(Color.WHITE);
                ishaTime.setTextColor(Color.WHITE);
            }
            if(index==2){
                fajarText.setTextColor(Color.WHITE);
                fajarTime.setTextColor( Color.WHITE);
                sunRiseText.setTextColor(Color.WHITE);
                ishraTime.setTextColor(Color.WHITE);
                zuharText.setTextColor(0xFFBAF08E);
                zuharTime.setTextColor(0xFFBAF08E);
                asarText.setTextColor(Color.WHITE);
                asarTime.setTextColor(Color.WHITE);
                magribText.setTextColor(Color.WHITE);
                margibTime.setTextColor(Color.WHITE);
                ishaText.setTextColor(Color.WHITE);
                ishaTime.setTextColor(Color.WHITE);
            }
            if(index==3){
                fajarText.setTextColor(Color.WHITE);
                fajarTime.setTextColor( Color.WHITE);
                sunRiseText.setTextColor(Color.WHITE);
                ishraTime.setTextColor(Color.WHITE);
                zuharText.setTextColor(Color.WHITE);
                zuharTime.setTextColor(Color.WHITE);
                asarText.setTextColor(0xFFBAF08E);
                asarTime.setTextColor(0xFFBAF08E);
                magribText.setTextColor(Color.WHITE);
                margibTime.setTextColor(Color.WHITE);
                ishaText.setTextColor(Color.WHITE);
                ishaTime.setTextColor(Color.WHITE);
            }
            if(index==4){
                fajarText.setTextColor(Color.WHITE);
                fajarTime.setTextColor( Color.WHITE);
                sunRiseText.setTextColor(Color.WHITE);
                ishraTime.setTextColor(Color.WHITE);
                zuharText.setTextColor(Color.WHITE);
                zuharTime.setTextColor(Color.WHITE);
                asarText.setTextColor(Color.WHITE);
                asarTime.setTextColor(Color.WHITE);
                magribText.setTextColor(0xFFBAF08E);
                margibTime.setTextColor(0xFFBAF08E);
                ishaText.setTextColor(Color.WHITE);
                ishaTime.setTextColor(Color.WHITE);
            }
            if(index==5){
                fajarText.setTextColor(Color.WHITE);
                fajarTime.setTextColor( Color.WHITE);
                sunRiseText.setTextColor(Color.WHITE);
                ishraTime.setTextColor(Color.WHITE);
                zuharText.setTextColor(Color.WHITE);
                zuharTime.setTextColor(Color.WHITE);
                asarText.setTextColor(Color.WHITE);
                asarTime.setTextColor(Color.WHITE);
                magribText.setTextColor(Color.WHITE);
                margibTime.setTextColor(Color.WHITE);
                ishaText.setTextColor( 0xFFBAF08E);
                ishaTime.setTextColor( 0xFFBAF08E);
            }


        }
    // setTimeFormat 12 hour
        public static String setTimeFormat(String time){
            // Turns 24-hour "H:m" into two-digit 12-hour "hh:mm", e.g. "13:5" gives "01:05" and
            // "0:30" gives "12:30". The AM/PM marker comes separately from getAmPmMarkers.
            String []mytime=time.split(":");
           int hour=Integer.parseInt(mytime[0]);
           int hourTime=hour%12;
           if(hourTime==0){
               hourTime=12;
           }

            return padToTwoDigits(""+hourTime)+":"+padToTwoDigits(mytime[1]);
        }
         /**
          * Returns one marker per entry, in the same order. Hour 12 and above is PM, so a carried
          * hour such as "24:15" from addMin is also marked PM.
          */
         public static ArrayList<String> getAmPmMarkers(ArrayList<String> times){
             String formate;
             ArrayList<String> str=new ArrayList<String>();
             for(int i=0; i<times.size(); i++){
                 int hour=Integer.parseInt(times.get(i).split(":")[0]);

                if(hour>=12){
                    formate="PM";
                }else{
                    formate = "AM";
                }
               str.add(formate);
             }
              return str;
         }
        /**
         * Only a one-character string gets a leading zero: "7" gives "07", while "07" and "12"
         * come back unchanged. Non-numeric input throws NumberFormatException.
         */
        public static String  padToTwoDigits(String str){

            if(Integer.parseInt(str)<10 && str.length()==1){
                  return "0"+str;
            }
            return str;

        }
        // Set Scheduler for paryer Time Update
        public void startTimer(){
            // Runs at a fixed rate, first immediately and then every 500 ms. The timer thread only
            // posts the work to runOnUiThread, because calculateParyerTime changes views. Calling
            // this twice would schedule two tasks on the same timer.
            timer.scheduleAtFixedRate(new TimerTask() {
                @Override
                public void run() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            calculateParyerTime();
                        }
                    });
                }
            },0,500);
        }
        @Override
        protected void onDestroy() {
            // Stops future runs, so the task stops posting updates to this destroyed activity.
            timer.cancel();
            super.onDestroy();
        }

        //Set Alaram in all paryer time for notification

        public void setAlarm(String alarmTime,int alarmId){
            // alarmTime must be "H:m" in 24-hour form. The prayer's saved adhan delay ("Ad"+alarmId)
            // is added. The alarm is set for today at that time, or for tomorrow if it has passed.
            SetAlarm(this);
            // The saved delay has the form "field,minutes" and only the second field is read. For
            // example, a delay of 10 on "4:50" makes addMin return "5:0", and the alarm is set for
            // 05:00.
            String delay=Settings.storeData.getTextData("Ad"+alarmId);
            if(!delay.equals("")) alarmTime=addMin(Integer.parseInt(delay.split(",")[1]),alarmTime);
            int hour;
            Date mydate=new Date();
            String[] alram=alarmTime.split(":");
            hour=Integer.parseInt(alram[0]);
            int min=Integer.parseInt(alram[1]);

            AlarmManager objAlarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
            Calendar now= Calendar.getInstance();
            Calendar objCalendar = Calendar.getInstance();
            int year = objCalendar.get(Calendar.YEAR) ;
            int month = objCalendar.get(Calendar.MONTH) ;
            int day = objCalendar.get(Calendar.DAY_OF_MONTH) ;
            // Calendar.set with these fields keeps the current seconds and milliseconds. Because
            // the calendar is lenient, an hour above 23 such as "24:15" rolls over to 00:15 of the
            // next day.
            objCalendar.set(year, month, day, hour, min);
            now.setTime(mydate);

            if (objCalendar.before(now))
            {

                // A lenient calendar rolls a day past the month's end into the next month, so the
                // last day plus one becomes the 1st.
                objCalendar.set(Calendar.DAY_OF_MONTH, day + 1);
            }

            Intent alamShowIntent = new Intent(this, AlarmActivity.class);
            alamShowIntent.putExtra("AlramId",alarmId+ "");
            alamShowIntent.putExtra("name",PrayTime.timeNames.get(alarmId));
            alamShowIntent.putExtra("lati",lati);
            alamShowIntent.putExtra("longi",longi);
            alamShowIntent.putExtra("timeZone", timezone);
            alamShowIntent.putExtra("firka",firka);
            // The request code is alarmId, so each prayer has its own PendingIntent.
            // FLAG_UPDATE_CURRENT refreshes the extras, and setting again with an equal
            // PendingIntent replaces the earlier schedule instead of adding a second one.
            PendingIntent alarmPendingIntent = PendingIntent.getActivity(this, alarmId, alamShowIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            // RTC_WAKEUP fires on wall-clock time even while the device sleeps. From API 19
            // onward, set may deliver the alarm somewhat late.
            objAlarmManager.set(AlarmManager.RTC_WAKEUP, objCalendar.getTimeInMillis(), alarmPendingIntent);


        }

        /**
         * Cancels by rebuilding a PendingIntent with the same target activity and request code
         * alarmId. Extras play no part in PendingIntent matching, so it matches the one setAlarm
         * created.
         */
        public void removeAlarm(String alarmTime,int alarmId){
            AlarmManager objAlarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
            Intent alamShowIntent = new Intent(this, AlarmActivity.class);
            PendingIntent alarmPendingIntent = PendingIntent.getActivity(this, alarmId, alamShowIntent, 0);
            objAlarmManager.cancel(alarmPendingIntent);

        }
    /**
     * Attaches the click handlers. The Qibla and location rows open other screens and show the
     * interstitial if one is loaded, the five alarm icons toggle alarms, and each prayer row opens
     * customDialog with its own label.
     */
    public void setListener(){
        qiblaLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this,QiblaCompass.class));
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                }
            }
        });

        ltcountry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish() runs first, so this instance is not left on the back stack beneath
                // Settings.
                finish();
                startActivity(new Intent(MainActivity.this,Settings.class));
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                }


            }
        });
        fajarAudio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The alarm counts as on when fajarCheck is false and fajaralarm is not the
                // "false" literal. The != compares references, and the field only ever holds the
                // "true" and "false" literals assigned in this class. Any other state arms the
                // alarm, so each tap flips between on and off.
                if(!fajarCheck && fajaralarm!="false") {
                    fajaralarm="false";

                  removeAlarm(paryerData.get(0),0);
                    fajarAudio.setImageResource(R.drawable.disable_alarm_icon);
                    fajarCheck=true;

                 } else {
                    fajaralarm="true";
                    String alarmtime=paryerData.get(0);
                    // Uses the current paryerData entry, which already includes the day/night and
                    // per-prayer offsets.
                    setAlarm(alarmtime,0);
                    fajarAudio.setImageResource(R.drawable.enable_alarm_icon);
                    fajarCheck=false;

                }

            }
        });
        // The sunrise icon's listener has an empty body, so tapping it arms no alarm.
        sunRiseAudio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


            }
        });
        zuharAudio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!zuharCheck && zuharAlarm!="false") {
                    zuharAlarm="false";

                    removeAlarm(paryerData.get(2),2);
                    zuharAudio.setImageResource(R.drawable.disable_alarm_icon);
                    zuharCheck=true;

                } else {
                    zuharAlarm="true";
                    String alarmtime=paryerData.get(2);
                    setAlarm(alarmtime,2);
                    zuharAudio.setImageResource(R.drawable.enable_alarm_icon);
                    zuharCheck=false;
                }

            }
        });
        asarAudio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!asarCheck && asarAlarm!="false") {
                    asarAlarm="false";

                    removeAlarm(paryerData.get(3),3);
                    asarAudio.setImageResource(R.drawable.disable_alarm_icon);
                    asarCheck=true;
                } else{
                    asarAlarm="true";
                    String alarmtime=paryerData.get(3);
                    setAlarm(alarmtime,3);
                    asarAudio.setImageResource(R.drawable.enable_alarm_icon);
                    asarCheck=false;

                }

            }
        });
        magribAudio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!magribCheck && magribAlarm!="false") {
                    magribAlarm="false";

                    removeAlarm(paryerData.get(4),4);
                    magribAudio.setImageResource(R.drawable.disable_alarm_icon);
                    magribCheck=true;

                } else{
                    magribAlarm="true";
                    String alarmtime=paryerData.get(4);
                    setAlarm(alarmtime,4);
                    magribAudio.setImageResource(R.drawable.enable_alarm_icon);
                    magribCheck=false;

                }

            }
        });
        ishaAudio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(!ishaCheck && ishaAlarm!="false") {
                    ishaAlarm="false";

                    removeAlarm(paryerData.get(5),5);
                    ishaAudio.setImageResource(R.drawable.disable_alarm_icon);
                    ishaCheck=true;

                }  else{
                    ishaAlarm="true";
                    String alarmtime=paryerData.get(5);
                    setAlarm(alarmtime,5);
                    ishaAudio.setImageResource(R.drawable.enable_alarm_icon);
                    ishaCheck=false;
                }

            }
        });


        //Fajar layout

        fajarLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                customDialog.showDialog("Fajar");

            }
        });
        sunRiseLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                customDialog.showDialog("Sun Rise");
            }
        });
        zuharLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                customDialog.showDialog("Dhuhar");
            }
        });
        asarLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                customDialog.showDialog("Asar");

            }
        });
        magribLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               customDialog.showDialog("Magrib");


            }
        });
        ishaLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                customDialog.showDialog("Isha");

            }
        });


    }
    /**
     * Converts a Gregorian year, month (1..12) and day into a "day monthName year" Hijri string
     * using integer arithmetic only. The first condition chooses between the Gregorian and the
     * Julian-calendar day-number formula, depending on the calendar changeover it tests.
     */
    public String getIslamicDate(int g_y,int g_m,int g_d) {
        int  zjd, zl,  zn,   zj;
        int  zy,  zd,  zm;
        int zyr=g_y;
        zd=g_d;
        zm=g_m;
        zy=zyr;
        // Gregorian date to Julian day number, then to the tabular Hijri calendar
        if((zy>1582)||((zy==1582)&&(zm>10))||((zy==1582)&&(zm==10)&&(zd>14))) {
            zjd=((int)(1461*(zy+4800+(int)((zm-14)/12))/4)+
                    (int)((367*(zm-2-12*((int)((zm-14)/12))))/12)-
                    (int)((3*(int)((zy+4900+(int)((zm-14)/12))/100))/4)+zd-32075);
        } else {
            zjd=367*zy-(int)((7*(zy+5001+(int)((zm-9)/7)))/4)+
                    (int)((275*zm)/9)+zd+1729777;
        }
        // zn counts whole 10631-day blocks, and the next line makes zl the day within the current
        // block.
        zl=(int)(zjd-1948440+10632);
        zn=(int)((zl-1)/10631);
        zl=zl-10631*zn+354;
        zj=((int)((10985-zl)/5316))*((int)((50*zl)/17719))+
                ((int)(zl/5670))*((int)((43*zl)/15238));
        zl=zl-((int)((30-zj)/15))*((int)((17719*zj)/50))-
                ((int)(zj/16))*((int)((15238*zj)/43))+29;
        zm=(int)((24*zl)/709);
        zd=zl-(int)((709*zm)/24);
        // zj is the year within the block, so the Hijri year is 30 per block plus zj, minus 30.
        zy=30*zn+zj-30;
        // zm must fall in 1..12 for the month array, and zd is the day within that month.
        return  zd + " "+ hijriMonthName[zm-1] + " " + zy ;
    }
    /**
     * Binds the view fields by id. It must run before setListener and before any method that sets
     * text or colours, or those fields are still null.
     */
    public void initGui()
    {

        qiblaLayout=(LinearLayout)findViewById(R.id.qiblaLayout);
        menu=(ImageButton)findViewById(R.id.menu);
        qiblaDirection=(TextView)findViewById(R.id.qiblaDireation);
        // The selected state is what lets a TextView scroll its text when the layout sets marquee
        // ellipsizing.
        qiblaDirection.setSelected(true);
        fajarTime=(TextView)findViewById(R.id.fajarTime);
        ishraTime=(TextView)findViewById(R.id.IshraTime);
        zuharTime=(TextView)findViewById(R.id.zuharTime);
        asarTime=(TextView)findViewById(R.id.asarTime);
        islamicDateText=(TextView)findViewById(R.id.islmaicTime);
        margibTime=(TextView)findViewById(R.id.magribTime);
        ishaTime=(TextView)findViewById(R.id.IshaTime);
        countryText=(TextView)findViewById(R.id.conturyText);
        countryText.setSelected(true);
        cityText=(TextView)findViewById(R.id.cityText);
        cityText.setSelected(true);
        dateText=(TextView)findViewById(R.id.dateText);
        timeText=(TextView)findViewById(R.id.timeText);
        ltcountry=(LinearLayout)findViewById(R.id.ltcountry);
        diffText=(TextView)findViewById(R.id.diffText);


        fajarText=(TextView)findViewById(R.id.fajarText);
        sunRiseText=(TextView)findViewById(R.id.IshraText);
        zuharText=(TextView)findViewById(R.id.zuharText);
        asarText=(TextView)findViewById(R.id.asarText);
        magribText=(TextView)findViewById(R.id.magribText);
        ishaText=(TextView)findViewById(R.id.IshaText);


        fajarAudio=(ImageView)findViewById(R.id.audiofajar);
        sunRiseAudio=(ImageView)findViewById(R.id.audiosunRise);
        zuharAudio=(ImageView)findViewById(R.id.audioZuhar);
        asarAudio=(ImageView)findViewById(R.id.audioAsar);
        magribAudio=(ImageView)findViewById(R.id.audioMagrib);
        ishaAudio=(ImageView)findViewById(R.id.audioIsha);
        fajarLayout=(LinearLayout)findViewById(R.id.fajarLayout);
        sunRiseLayout=(LinearLayout)findViewById(R.id.sunRiseLayout);
        zuharLayout=(LinearLayout)findViewById(R.id.zuharLayout);
        asarLayout=(LinearLayout)findViewById(R.id.asarLayout);
        magribLayout=(LinearLayout)findViewById(R.id.magribLayout);
        ishaLayout=(LinearLayout)findViewById(R.id.ishaLayout);







    }

    /**
     * These AdCallbackListener methods have empty bodies, so events from that SDK cause no action
     * in this class.
     */
    @Override
    public void onAdError(String s) {

    }

    @Override
    public void onSDKIntegrationError(String s) {

    }

    @Override
    public void onAdCached(AdType adType) {

    }

    @Override
    public void onSmartWallAdShowing() {

    }

    @Override
    public void onSmartWallAdClosed() {

    }

    @Override
    public void onVideoAdShowing() {

    }

    @Override
    public void onVideoAdFinished() {

    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Both menu inflation and item handling are delegated to Utils, which decides what the
        // options menu contains and does.
        return Utils.inflateMenu(this, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return Utils.handleMenuOption(this, item);
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open drawer. Otherwise it shows the exit dialog instead of leaving
        // at once.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            exitdialoag();

        }

    }

    private void accessfinelocation() {
        // The rationale check has an empty body, so the request below is made in either case.
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
        }
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                LOCATION_PERMISSION_CODE);

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        // Only the location request is handled here. A grant opens FetchLocationActivity and a
        // denial shows a toast.
        if (requestCode == LOCATION_PERMISSION_CODE) {

            //location
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Intent o = new Intent(MainActivity.this, FetchLocationActivity.class);
                startActivity(o);
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                }

            }
            else {
                Toast.makeText(MainActivity.this,"You Denied Permission..",Toast.LENGTH_LONG).show();
            }

        }

    }

    private void exitdialoag() {
        // "Yes" opens the app's store page through a market: URI, "No" only dismisses the dialog,
        // and "Exit the app" finishes this activity.
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setTitle(getTitle()+" Exit App");
        alertDialogBuilder.setMessage("Do you want to rate us?");


        // set OK Button
        alertDialogBuilder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog,int id) {

                Intent rateIntent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=" + getApplicationContext().getPackageName()));
                startActivity(rateIntent);

            }
        });

        // set Cancel button
        alertDialogBuilder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog,int id) {
                // if this button is clicked, just close
                // the dialog box and do nothing
                dialog.cancel();
            }
        });

        // set Exit Button
        alertDialogBuilder.setNeutralButton("Exit the app", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog,int id) {
                // if this button is clicked, close
                // current activity
                MainActivity.this.finish();
            }
        });

        // create alert dialog
        AlertDialog alertDialog = alertDialogBuilder.create();

        // show it
        alertDialog.show();

    }

    /**
     * nav_camera has no action. The other items open screens, the store or the share sheet. The
     * drawer closes for every item, and returning true marks the selection as handled.
     */
    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        if (id == R.id.nav_camera) {
        } else if (id == R.id.nameofallah) {
            Intent i = new Intent(MainActivity.this, Main_Class.class);
            startActivity(i);
            if (mInterstitialAd.isLoaded()) {
                mInterstitialAd.show();
            }

        } else if (id == R.id.nearmasque) {
            // From Android M the location screen opens only after the runtime grant handled in
            // onRequestPermissionsResult. Older versions grant at install time, so the screen
            // starts directly.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                accessfinelocation();
            }
            else {
                Intent o = new Intent(MainActivity.this, FetchLocationActivity.class);
                startActivity(o);
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                }

            }
        } else if (id == R.id.moreap) {
            String url1 = "https://play.google.com/store/apps/developer?id=exampledeveloper";
            try {
                // Catches ActivityNotFoundException so a device with nothing to open the link
                // shows a toast instead of crashing.
                startActivity(new Intent(Intent.ACTION_VIEW).setData(Uri.parse(url1)));
            }catch(ActivityNotFoundException e) {
                Toast.makeText(MainActivity.this, "Couldn't launch the market", Toast.LENGTH_SHORT).show();
            }

        } else if (id == R.id.nav_share) {
            Intent shareit = new Intent(Intent.ACTION_SEND);
            shareit.setType("text/plain");
            shareit.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
            // Shares the app name followed by the store link built from this package's name.
            shareit.putExtra(Intent.EXTRA_TEXT, ""+getResources().getString(R.string.app_name)+":\n"+"https://play.google.com/store/apps/details?id="+getPackageName());
            startActivity(shareit);

        }else if (id == R.id.rat) {
            startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse("market://details?id=" + getApplicationContext().getPackageName())));
        }

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }
}
