/*
 * Shows a compass rose and a qibla arrow that turn with the phone, and replaces them with a notice
 * when the phone is not face up or no location is known. The manager object is registered for
 * accelerometer, magnetic field and location updates. A timer polls every 200 ms. When angles have
 * been signalled and no animation is counted as running, it fetches the deltas and posts them to a
 * handler, which rotates the images on the UI thread. Each animation start stops the timer and
 * each end restarts it, while a shared ConcurrencyUtil counter gates every poll. Preference
 * changes switch between live GPS and the stored default location.
 */
package com.FentaNix;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.mimevo.qiblafinder.prayertimes.rendator.MainActivity;
import com.mimevo.qiblafinder.prayertimes.rendator.R;

import java.text.DecimalFormat;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Listens to its own rotations, so every started animation pauses polling and every finished one
 * resumes it.
 */
public class QiblaCompass extends Activity implements Animation.AnimationListener,
    SharedPreferences.OnSharedPreferenceChangeListener, ConstantUtilInterface {

  /**
   * Both flags start true. requestForValidationOfQibla reads them together with currentLocation to
   * choose between showing the compass and one of the two notices.
   */
  private boolean faceUp = true;
  private boolean gpsLocationFound = true;
  private String location_line2 = "";

  public Location currentLocation = null;

  /**
   * lastQiblaAngle and lastNorthAngle are the screen angles the arrow and the rose were last sent
   * to. lastQiblaAngleFromN is the qibla bearing relative to north, kept so that a compass-only
   * update can re-place the arrow.
   */
  private double lastQiblaAngle = 0.0;
  private double lastNorthAngle = 0.0;
  private double lastQiblaAngleFromN = 0.0;

  /**
   * Set after the first notice toast and never cleared here, so only the first invalidation in
   * this activity shows a toast.
   */
  private boolean runOnce = false;
  public double latitude = 0.0;
  public double longitude = 0.0;
  public String countryName = "";
  public String cityName = "";
  public String qiblaDirection = "";
  TextView countryNameTv;
  TextView cityNameTv;
  TextView qiblaDirectionTv;
  private SharedPreferences perfs;

  /**
   * Registered below as both the sensor and the location listener. Its fetchDeltaAngles map feeds
   * the timer task.
   */
  private final QiblaCompassManager qiblaManager = new QiblaCompassManager(this);

  // Set when the manager reports new angles; cleared once they are drawn
  private boolean angleSignaled = false;

  /**
   * Null while polling is stopped. A cancelled Timer cannot be scheduled again, so schedule builds
   * a new one each time.
   */
  private Timer timer = null;

  public boolean isRegistered = false;
  public boolean isGPSRegistered = false;

  public void setLocationText(String textToShow) {
    location_line2 = textToShow;
  }

  /**
   * This handler applies the angles fetched by the timer task on the UI thread, so that the views are only
   * touched from there.
   */
  private final Handler mHandler = new Handler() {

    @Override
    public void handleMessage(Message msg) {
      // The timer task only builds messages with what set to 1. The bundle flags say which deltas
      // are present. An absent delta stays 0.0, which syncQiblaAndNorthArrow reads as "no new
      // qibla angle".
      if (msg.what == 1) {

        Bundle b = msg.getData();
        boolean qiblaChanged = b.getBoolean("qibla");
        boolean compassChanged = b.getBoolean("compass");

        double qiblaNewAngle = 0.0;
        double compassNewAngle = 0.0;

        if (qiblaChanged) {
          qiblaNewAngle = (Double) b.get("qiblaDelta");
        }

        if (compassChanged) {
          compassNewAngle = (Double) b.get("compassDelta");
        }

        syncQiblaAndNorthArrow(compassNewAngle, qiblaNewAngle, compassChanged, qiblaChanged);
        // Cleared only after drawing, so the timer does not fetch again for a signal that has
        // already been handled.
        angleSignaled = false;

      }
    }
  };

  private TimerTask getTimerTask() {
    TimerTask task = new TimerTask() {
      @Override
      public void run() {
        // Runs on the timer's thread, not the UI thread, so it only reads the manager and posts a
        // message. It skips the fetch when no signal is pending or when any animation counted in
        // ConcurrencyUtil is still running.
        if (angleSignaled && !ConcurrencyUtil.isAnyAnimationOnRun()) {
          Map<String, Double> m = qiblaManager.fetchDeltaAngles();
          Double newNorthAngle = m.get("north");
          Double newQiblaAngle = m.get("qibla");
          Message msg = mHandler.obtainMessage();
          msg.what = 1;
          Bundle b = new Bundle();
          if (newNorthAngle == null) {
            b.putBoolean("compass", false);
          } else {
            // One increment per delta that will be animated. onAnimationEnd decrements the same
            // counter.
            ConcurrencyUtil.incrementAnimation();
            b.putBoolean("compass", true);
            b.putDouble("compassDelta", newNorthAngle);
          }

          if (newQiblaAngle == null) {
            b.putBoolean("qibla", false);
          } else {
            ConcurrencyUtil.incrementAnimation();
            b.putBoolean("qibla", true);
            b.putDouble("qiblaDelta", newQiblaAngle);
          }
          msg.setData(b);
          mHandler.sendMessage(msg);

        } else {
          // Nothing to fetch on this tick. A negative animation count is only logged, not
          // corrected.
          if (ConcurrencyUtil.getNumAimationsOnRun() < 0) {
            Log.d("namaz", " Number of animations are negetive numOfAnimation: "
                + ConcurrencyUtil.getNumAimationsOnRun());
          }
        }
      }
    };

    return task;
  }

  public void getValues() {
    String storedCounty = Settings.storeData.getTextData("text");

    // With a stored entry, coordinates come from the static strings in MainActivity, read as the
    // dashboard reads them (whole numbers are ten-thousandths). They throw if null or not numeric.
    if (!storedCounty.equals("")) {
      storedCounty.split(",");
      latitude = MainActivity.adjustLatitude(MainActivity.lati);
      longitude = MainActivity.adjustLongitude(MainActivity.longi);
      countryName = MainActivity.currentCounty;
      cityName = MainActivity.currentCity;
    }
    else
    {
      // No stored entry, so fixed coordinates and names are used instead. useDefaultLocation later
      // turns these fields into a Location.
      latitude = 21.5169;
      longitude = 39.2192;

      cityName = "Jeddah";
      countryName ="Suadi Arabia";

    }

  }

  /**
   * Polls from now (delay 0) every 200 ms. Any existing timer is cancelled first, so repeated
   * calls leave one polling task, not several.
   */
  private void schedule() {
    if (timer == null) {
      timer = new Timer();
      timer.schedule(getTimerTask(), 0, 200);
    } else {
      timer.cancel();
      timer = new Timer();
      timer.schedule(getTimerTask(), 0, 200);
    }
  }

  /**
   * Does nothing when polling is already stopped, so each animation start can call it without
   * checking.
   */
  private void cancelSchedule() {
    if (timer == null) {
      return;
    }
    timer.cancel();
    timer = null;
  }

  /**
   * When any of the condition make Qibla invalid on screen, call this method.
   */
  private void onInvalidateQible(String message) {
    // Hides the arrow and rose and shows the notice layout. The message only appears in the toast.
    ImageView arrow = (ImageView) findViewById(R.id.arrowImage);
    ImageView compass = (ImageView) findViewById(R.id.compassImage);

    TextView text = (TextView) findViewById(R.id.noLocationText);
    if (!runOnce) {
      Toast.makeText(getApplicationContext(), "" + message, Toast.LENGTH_LONG).show();

      runOnce = true;
    }
    arrow.setVisibility(View.INVISIBLE);
    compass.setVisibility(View.INVISIBLE);
    LinearLayout ll = (LinearLayout) findViewById(R.id.noLocationLayout);
    ll.setVisibility(View.VISIBLE);

  }

  /**
   * Some conditions require us to do something. Such as after user chooses to rely on GPS or device location,
   * or enters phone's position or when user turns on his GPS. Every time any such condition happens use this
   * method to re-evaluate the situation.
   */
  private void requestForValidationOfQibla() {
    ImageView arrow = (ImageView) findViewById(R.id.arrowImage);
    ImageView compass = (ImageView) findViewById(R.id.compassImage);
    FrameLayout fl = (FrameLayout) findViewById(R.id.qiblaLayout);
    LinearLayout ll = (LinearLayout) findViewById(R.id.noLocationLayout);

    // your phone is lying face up and you have a proper
    // destination
    if (faceUp && (gpsLocationFound || currentLocation != null)) {
      ll.setVisibility(View.INVISIBLE);
      fl.setVisibility(View.VISIBLE);
      arrow.setVisibility(View.VISIBLE);
      compass.setVisibility(View.VISIBLE);

    } else if (!faceUp) {
      onScreenDown();
    } else if (!gpsLocationFound && currentLocation == null) {
      onGPSOn();
    }
  }

  /**
   * As long as we do not see a GPS location, Qibla will not be seen on screen. Use this method to inform the
   * user.
   */
  private void onGPSOn() {
    // Clearing the flag makes later validations show this notice until onNewLocationFromGPS or
    // onGPSOff supplies a location.
    gpsLocationFound = false;
    onInvalidateQible(this.getString(R.string.no_location_yet));
  }

  /**
   * When user puts his phone vertically or somehow makes his phone's screen face down, we want to make sure we
   * do not show Qibla.
   */
  public void onScreenDown() {
    // your phone is down. Either lying on the face or standing
    // tall
    faceUp = false;
    onInvalidateQible(this.getString(R.string.screen_down_text));
  }

  /**
   * If your phone is no longer vertical, and the screen is facing you again, we want to make our decisions to
   * show the Qibla
   */
  public void onScreenUp() {
    // your screen is facing you again
    faceUp = true;
    requestForValidationOfQibla();
  }

  /**
   * Whenever we have a new location from GPS, we want the app to let us know, where it thinks we are and
   * whether our state requires us to show Qibla or not.
   */
  public void onNewLocationFromGPS(Location location) {
    gpsLocationFound = true;
    // Keeping the Location lets validation succeed even if a later path clears gpsLocationFound.
    currentLocation = location;

    /***
     * Now that the GPS is on and we seem to have found a location, update the location text.
     */
    setLocationText(getLocationForPrint(location.getLatitude(), location.getLongitude()));
    requestForValidationOfQibla();
  }

  /**
   * If the GPS is turned off, call this method. This not only let's the app know about this fact, but also
   * what location from other sources should be used.
   */
  private void onGPSOff(Location defaultLocation) {
    // The default location stands in for a fix, so validation still shows the compass while
    // gpsLocationFound is false.
    currentLocation = defaultLocation;
    gpsLocationFound = false;
    requestForValidationOfQibla();
  }

  /**
   * Formats whole degrees and whole minutes with a hemisphere label. For 21.5169, 39.2192 the
   * degrees are 21 and 39. The fractions 0.5169 and 0.2192 are multiplied by 100 and then by 3/5,
   * which is the same as multiplying by 60, giving 31.014 and 13.152. These are floored to 31 and
   * 13 minutes.
   */
  private String getLocationForPrint(double latitude, double longitude) {
    double degrees0 = latitude;

    degrees0 = Math.floor(degrees0);

    int latitudeDegrees = new Double(degrees0).intValue();

    degrees0 = longitude;
    degrees0 = Math.floor(degrees0);
    int longitudeDegrees = new Double(degrees0).intValue();

    String northOrSouth = this.getString(R.string.latitude_south);
    String eastOrWst = this.getString(R.string.longitude_west);

    // Only floored degrees above zero pick north or east, so a value such as 0.5 (degrees 0) or
    // any negative value keeps the south or west label. For -33.8 the floor is -34 and the
    // remaining fraction 0.2 gives 12 minutes.
    if (latitudeDegrees > 0) {
      northOrSouth = this.getString(R.string.latitude_north);
    }

    if (longitudeDegrees > 0) {
      eastOrWst = this.getString(R.string.longitude_east);
    }

    latitude = latitude - latitudeDegrees;
    longitude = longitude - longitudeDegrees;

    latitude = latitude * 100;
    latitude = latitude * 3 / 5;
    latitude = Math.floor(latitude);
    int latitudeMinutes = new Double(latitude).intValue();

    longitude = longitude * 100;
    longitude = longitude * 3 / 5;
    longitude = Math.floor(longitude);
    int longitudeMinutes = new Double(longitude).intValue();

    return String.format(this.getString(R.string.geo_location_info), latitudeDegrees, latitudeMinutes,
        northOrSouth, longitudeDegrees, longitudeMinutes, eastOrWst);
  }

  @Override
  public void onCreate(Bundle icicle) {
    super.onCreate(icicle);
    // requestWindowFeature has to run before setContentView, or the window feature cannot be
    // requested.
    requestWindowFeature(Window.FEATURE_NO_TITLE);

    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

    setContentView(R.layout.qiblacompass);

    AdView adView = (AdView) this.findViewById(R.id.adView);
    AdRequest adRequest2 = new AdRequest.Builder().build();
    adView.loadAd(adRequest2);
    // getValues fills the latitude, longitude and names before registerListeners runs. Its
    // default-location path builds a Location from those fields.
    getValues();
    registerListeners();

    Context context = getApplicationContext();
    perfs = PreferenceManager.getDefaultSharedPreferences(context);

    // From here on, preference changes go through onSharedPreferenceChanged.
    perfs.registerOnSharedPreferenceChangeListener(this);

    boolean gpsListening;
    String gpsKey = this.getString(R.string.gps_pref_key);

    TextView noLocationText = (TextView) findViewById(R.id.noLocationText);
    Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/kufi.ttf");
    tf = Typeface.create(tf, Typeface.BOLD);
    countryNameTv = (TextView) findViewById(R.id.conturyText);
    countryNameTv.setText(countryName + "");
    cityNameTv = (TextView) findViewById(R.id.cityText);
    cityNameTv.setText(cityName + "");
    // Shows the bearing computed from the coordinates set by getValues. The rotating arrow is
    // driven separately, by the manager's deltas.
    getQiblaDriectionFromLatiLongi(latitude + "", longitude + "");
    // Uses a bundled bold font when the device language is Persian, and the serif font otherwise.
    if ("fa".equals(Locale.getDefault().getLanguage())) {
      noLocationText.setTypeface(tf);
    } else {
      noLocationText.setTypeface(Typeface.SERIF);
    }

    // The GPS preference may be stored either as a string or as a boolean
    try {
      gpsListening = Boolean.parseBoolean(perfs.getString(gpsKey, "false"));
    }
    catch (ClassCastException ex) {
      gpsListening = perfs.getBoolean(gpsKey, false);
    }

    // With GPS on, onGPSOn shows the waiting notice until a fix arrives. With GPS off, the default
    // location is used and the compass is shown.
    if (!gpsListening) {
      unregisterForGPS();
      this.useDefaultLocation(perfs, this.getString(R.string.state_location_pref_key));
    } else {
      registerForGPS();
      onGPSOn();
    }

    // rotateImageView animates these two views, and it animates the qibla arrow on every call.
    qiblaImageView = (ImageView) findViewById(R.id.arrowImage);

    compassImageView = (ImageView) findViewById(R.id.compassImage);

  }

  public void getQiblaDriectionFromLatiLongi(String latitude, String longitude) {

    // The strings come from double fields, so they parse. Non-numeric text would make parseDouble
    // throw NumberFormatException.
    double direction = QiblaDirectionCalculator.getQiblaDirectionFromNorth(Double.parseDouble(latitude),
        Double.parseDouble(longitude));
    // For example, 100.5 is shown as "100.5 Clock Wise", with at most four decimals.

    qiblaDirectionTv = (TextView) findViewById(R.id.qiblaDireation);
    qiblaDirectionTv.setSelected(true);
    // Shows up to four fraction digits and drops trailing zeros.
    DecimalFormat f = new DecimalFormat("###.####");
    qiblaDirectionTv.setText(f.format(direction) + " Clock Wise");

  }

  /**
   * Undoes registerListeners: it removes location updates, both sensors and the poll timer.
   */
  private void unregisterListeners() {
    LocationManager locationManager = null;

    locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
    locationManager.removeUpdates(qiblaManager);
    locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
    locationManager.removeUpdates(qiblaManager);

    SensorManager mSensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);

    Sensor gsensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
    Sensor msensor = mSensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);

    mSensorManager.unregisterListener(qiblaManager, gsensor);

    mSensorManager.unregisterListener(qiblaManager, msensor);

    cancelSchedule();

  }

  /**
   * Asks for coarse, low-power fixes. The best enabled provider, plus the GPS and network
   * providers, all report to the manager no more often than once a minute and only after about
   * 2000 m of movement.
   */
  private void registerForGPS() {

    LocationManager locationManager = null;

    Criteria criteria = new Criteria();
    criteria.setAccuracy(Criteria.ACCURACY_COARSE);
    criteria.setPowerRequirement(Criteria.POWER_LOW);
    criteria.setAltitudeRequired(false);
    criteria.setBearingRequired(false);
    criteria.setSpeedRequired(false);
    criteria.setCostAllowed(true);

    locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);

    String provider = locationManager.getBestProvider(criteria, true);

    // With enabledOnly set to true, getBestProvider returns null when no provider is enabled, and
    // that registration is then skipped.
    if (provider != null) {
      locationManager.requestLocationUpdates(provider, 60000, 2000F, qiblaManager);
    }

    locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 60000, 2000F, qiblaManager);
    locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 60000, 2000F, qiblaManager);

    // The last known GPS fix, else the network one, is fed in at once, so the arrow does not wait
    // for the first update.
    Location currentLocation = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);

    if (currentLocation == null) {
      currentLocation = ((LocationManager) getSystemService(LOCATION_SERVICE))
          .getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
    }
    if (currentLocation != null) {
      qiblaManager.onLocationChanged(currentLocation);
    }

  }

  private void unregisterForGPS() {

    LocationManager locationManager = null;

    locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
    locationManager.removeUpdates(qiblaManager);
  }

  private void registerListeners() {

    SharedPreferences perfs1 = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
    // perfs is still null when onCreate calls this method, so the preferences are fetched here. A
    // missing key becomes the string "null", which parses as false, so the default location is
    // used.
    String gps_preference = this.getString(R.string.gps_pref_key);

    // Stored as a boolean or as the string "true"/"false", as onCreate reads it.
    if (Boolean.parseBoolean(String.valueOf(perfs1.getAll().get(gps_preference)))) {
      registerForGPS();
    } else {
      this.useDefaultLocation(perfs1, this.getString(R.string.state_location_pref_key));
    }

    SensorManager mSensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);

    Sensor gsensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
    Sensor msensor = mSensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);

    // Both sensors report to the manager at the SENSOR_DELAY_GAME rate.
    mSensorManager.registerListener(qiblaManager, gsensor, SensorManager.SENSOR_DELAY_GAME);

    mSensorManager.registerListener(qiblaManager, msensor, SensorManager.SENSOR_DELAY_GAME);

    // onCreate and onResume both run this method on launch. schedule replaces the earlier timer,
    // so polling does not double.
    schedule();

    this.isRegistered = true;
  }

  @Override
  protected void onResume() {
    super.onResume();
    registerListeners();
  }

  @Override
  protected void onPause() {
    super.onPause();

    ConcurrencyUtil.setToZero();

    ConcurrencyUtil.directionChangedLock.readLock();

    // Stops sensors, location updates and the timer until onResume registers them again.
    unregisterListeners();

  }

  private ImageView qiblaImageView;

  private ImageView compassImageView;

  private RotateAnimation imageAnimation;

  private RotateAnimation qiblaAnimation;

  /**
   * Updates the rose first, then the arrow. The arrow's screen angle is its bearing from north
   * plus the north angle: with north at 30 and a bearing of 250, the arrow goes to 280. A
   * compass-only update with newQiblaAngle 0.0 re-places the arrow from lastQiblaAngleFromN. A
   * nonzero newQiblaAngle without qiblaChanged is taken as the new bearing.
   */
  public void syncQiblaAndNorthArrow(double newNorthAngle, double newQiblaAngle, boolean compassChanged,
      boolean qiblaChanged) {

    if (compassChanged) {
      lastNorthAngle = rotateImageView(newNorthAngle, lastNorthAngle, compassImageView);

      if (!qiblaChanged && newQiblaAngle != 0.0) {
        lastQiblaAngleFromN = newQiblaAngle;
        lastQiblaAngle = rotateImageView(newQiblaAngle + newNorthAngle, lastQiblaAngle, qiblaImageView);
      } else {
        if (!qiblaChanged && newQiblaAngle == 0.0) {
          lastQiblaAngle = rotateImageView(lastQiblaAngleFromN + newNorthAngle, lastQiblaAngle, qiblaImageView);
        }
      }
    }

    // When both angles changed, lastNorthAngle was already updated above, so the arrow is placed
    // against the new north angle.
    if (qiblaChanged) {
      lastQiblaAngleFromN = newQiblaAngle;
      lastQiblaAngle = rotateImageView(newQiblaAngle + lastNorthAngle, lastQiblaAngle, qiblaImageView);
    }

  }

  /**
   * Takes the target modulo 360. Java keeps the sign, so -30 stays -30. The duration is 2000 ms
   * per full turn of the difference: going from 10 to 100 gives a difference of -90 and a duration
   * of 500 ms.
   */
  private double rotateImageView(double newAngle, double from, ImageView imageView) {

    newAngle = newAngle % 360;
    double angleToRotate = (from - newAngle) % 360.0;
    long durationForAnimation = new Double(
        ((Math.abs(angleToRotate) * 2000.0) / 360.0)).longValue();

    // This wrap happens after the duration is computed, so it only changes the logged value.
    if (angleToRotate > 180) {
      angleToRotate = angleToRotate - 360.0;
    }

    FrameLayout fl = (FrameLayout) findViewById(R.id.qiblaLayout);

    newAngle = newAngle % 360;
    float toDegree = new Double(newAngle).floatValue();

    int containerWidth = Math.abs(fl.getRight() - fl.getLeft());
    int containerLength = Math.abs(fl.getBottom() - fl.getTop());

    LinearLayout uil = (LinearLayout) findViewById(R.id.mainLayout);

    // The pivot is the centre of the frame, at half its width and height in pixels.
    float pivotPointX = containerWidth / 2.0F;
    float pivotPointY = containerLength / 2.0F;

    // Face up, both the given view and the qibla arrow rotate from 'from' to the target, each with
    // this class as listener, so every call starts two animations. setFillAfter keeps the final
    // rotation in place once an animation ends.
    if (faceUp) {
      imageAnimation = new RotateAnimation(new Double(from).floatValue(), toDegree, pivotPointX, pivotPointY);
      imageAnimation.setRepeatCount(0);
      imageAnimation.setDuration(durationForAnimation);
      imageAnimation.setInterpolator(new LinearInterpolator());
      imageAnimation.setFillEnabled(true);
      imageAnimation.setFillAfter(true);
      imageAnimation.setAnimationListener(this);

      Log.d("namaz", "rotating image from degree:" + from + " degree to rotate: " + angleToRotate + " ImageView: "
          + imageView.getId());
      imageView.startAnimation(imageAnimation);

      // The arrow's pivot is recomputed from its own bounds.
      containerWidth = Math.abs(qiblaImageView.getRight() - qiblaImageView.getLeft());
      containerLength = Math.abs(qiblaImageView.getBottom() - qiblaImageView.getTop());
      pivotPointX = containerWidth / 2.0F;
      pivotPointY = containerLength / 2.0F;

      qiblaAnimation = new RotateAnimation(new Double(from).floatValue(), toDegree, pivotPointX, pivotPointY);
      qiblaAnimation.setRepeatCount(0);
      qiblaAnimation.setDuration(durationForAnimation);
      qiblaAnimation.setInterpolator(new LinearInterpolator());
      qiblaAnimation.setFillEnabled(true);
      qiblaAnimation.setFillAfter(true);
      qiblaAnimation.setAnimationListener(this);

      Log.d("namaz", "rotating image from degree:" + from + " degree to rotate: " + angleToRotate + " ImageView: "
          + imageView.getId());
      qiblaImageView.startAnimation(qiblaAnimation);

    } else {
      // Face down, the given view turns to 0 and the qibla arrow to 260 degrees, yet the value
      // returned is still the requested target.
      newAngle = newAngle % 360;
      toDegree = new Double(newAngle).floatValue();

      containerWidth = Math.abs(fl.getRight() - fl.getLeft());
      containerLength = Math.abs(fl.getBottom() - fl.getTop());

      uil = (LinearLayout) findViewById(R.id.mainLayout);

      pivotPointX = containerWidth / 2.0F;
      pivotPointY = containerLength / 2.0F;

      imageAnimation = new RotateAnimation(new Double(from).floatValue(), 0, pivotPointX, pivotPointY);
      imageAnimation.setRepeatCount(0);
      imageAnimation.setDuration(durationForAnimation);
      imageAnimation.setInterpolator(new LinearInterpolator());
      imageAnimation.setFillEnabled(true);
      imageAnimation.setFillAfter(true);
      imageAnimation.setAnimationListener(this);

      Log.d("namaz", "rotating image from degree:" + from + " degree to rotate: " + angleToRotate + " ImageView: "
          + imageView.getId());
      imageView.startAnimation(imageAnimation);

      containerWidth = Math.abs(qiblaImageView.getRight() - qiblaImageView.getLeft());
      containerLength = Math.abs(qiblaImageView.getBottom() - qiblaImageView.getTop());
      pivotPointX = containerWidth / 2.0F;
      pivotPointY = containerLength / 2.0F;

      qiblaAnimation = new RotateAnimation(new Double(from).floatValue(), 260.0f, pivotPointX, pivotPointY);
      qiblaAnimation.setRepeatCount(0);
      qiblaAnimation.setDuration(durationForAnimation);
      qiblaAnimation.setInterpolator(new LinearInterpolator());
      qiblaAnimation.setFillEnabled(true);
      qiblaAnimation.setFillAfter(true);
      qiblaAnimation.setAnimationListener(this);

      Log.d("namaz", "rotating image from degree:" + from + " degree to rotate: " + angleToRotate + " ImageView: "
          + imageView.getId());
      qiblaImageView.startAnimation(qiblaAnimation);

    }

    // Callers store this value as the view's next start angle.
    return toDegree;
  }

  /**
   * Only sets the flag. The timer task picks up the new angles on its next tick, at most 200 ms
   * later, unless an animation is counted as running.
   */
  public void signalForAngleChange() {
    angleSignaled = true;

  }

  @Override
  public void onAnimationEnd(Animation animation) {
    // Decrements only while the count is positive, so this path never drives it below zero.
    // Polling restarts either way.
    if (ConcurrencyUtil.getNumAimationsOnRun() <= 0) {
      Log.d("namaz", "An animation ended but no animation was on run!!!!!!!!!");
    } else {
      ConcurrencyUtil.decrementAnimation();

    }

    schedule();
  }

  @Override
  public void onAnimationRepeat(Animation animation) {
  }

  @Override
  public void onAnimationStart(Animation animation) {
    // Polling stops while a rotation runs and restarts in onAnimationEnd.
    cancelSchedule();
  }

  @Override
  public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
    String gpsKey = this.getString(R.string.gps_pref_key);
    String locationKey = this.getString(R.string.state_location_pref_key);

    if (gpsKey.equals(key)) {
      boolean gpsListening;

      // The GPS preference may be stored as a string or as a boolean, and it is read the same way
      // as in onCreate.
      try {
        gpsListening = Boolean.parseBoolean(sharedPreferences.getString(key, "false"));
      }
      catch (ClassCastException ex) {
        gpsListening = sharedPreferences.getBoolean(key, false);
      }

      // When GPS is switched on, the old location is dropped so the waiting notice shows until a
      // fresh fix arrives. When it is switched off, the default location is applied before updates
      // are removed.
      if (gpsListening) {
        registerForGPS();
        currentLocation = null;
        onGPSOn();
      } else {
        useDefaultLocation(sharedPreferences, locationKey);
        unregisterForGPS();
      }
    } else if (locationKey.equals(key)) {
      // Choosing a stored location turns GPS off in the preferences. commit writes the change
      // synchronously.
      sharedPreferences.edit().putBoolean(gpsKey, false).commit();

      unregisterForGPS();
      useDefaultLocation(sharedPreferences, key);
    } else {
      Log.d("namaz", "preference with key:" + key + " is changed and it is not handled properly");
    }
  }

  private void useDefaultLocation(SharedPreferences sharedPreferences, String key) {
    // Reads the stored entry, with "12" as the default. Integer.parseInt throws
    // NumberFormatException on non-numeric text. The Location below uses the latitude and
    // longitude from getValues, not this entry.
    String stateString = sharedPreferences.getString(key, "12");
    int stateNumber = Integer.parseInt(stateString);

    Location l = new Location("GPS");

    l.setLatitude(latitude);
    l.setLongitude(longitude);

    // Feeds the manager as if this were a location update. onGPSOff then makes it currentLocation,
    // so the compass is shown.
    qiblaManager.onLocationChanged(l);

    setLocationText(String.format(getString(R.string.default_location_text), countryName));
    onGPSOff(l);
  }

}
