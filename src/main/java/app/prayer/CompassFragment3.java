/*
 * Drives a compass screen whose dial, pointer and image layout turn with device orientation,
 * reported through onOrientationChanged, using chained rotate animations. The location comes
 * either from a saved manual location in LocationPreferences or from a background lookup through
 * LocationTracker and Geocoder. A known location feeds computeQiblaBearing, which fills the
 * bearing and distance texts and returns the bearing the rotations use. The fields latitude,
 * longitude, cityName, locationReady and qiblaBearing are shared by the lookup task, the location
 * dialog result, onResume and the sensor callback. onCreateView must run first to bind views and
 * create the sensor manager and preferences; onResume then restores the saved dial and registers
 * the sensors, and onPause unregisters them.
 */
package app.prayer;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Address;
import android.location.Geocoder;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.prayer2.LocationTracker;
import app.rendator.ui.CompassFrameAdapter;

import com.example.compass.activities.AppController;
import com.example.compass.activities.ArView;
import com.example.compass.activities.LocationDialog;
import com.mimevo.qiblafinder.prayertimes.rendator.R;

import sensors.CompassSensorListener;
import sensors.OrientationListener;
import prefs.DialPrefs;
import app.preferences.LocationPreferences;

import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Compass screen that turns the dial to the device heading and, once a usable location is known,
 * rotates the dial layout so the computed bearing points up. Sensor updates arrive through
 * onOrientationChanged.
 */
public class CompassFragment3 extends Fragment implements OrientationListener, View.OnClickListener {

    /**
     * End angle in degrees of the last animation on the dial, pointer and image layout; each new
     * animation starts from it, so consecutive rotations join without a jump.
     */
    public float compassAngle = 0f;
    public float pointerAngle = 0f;
    public float layoutAngle = 0f;
    /**
     * Resource id of the pin drawable for the current dial, set by selectDial; a value of 0 keeps
     * onOrientationChanged from swapping the pin back in.
     */
    public static int pointerRes;
    public CompassSensorListener sensorListener;
    public DialPrefs preferences;
    /**
     * Dial number in use, read from DialPrefs under "DialValue" in onResume and advanced by taps
     * on the dial image.
     */
    public int dialIndex;
    public ProgressBar progressBar;
    /**
     * Current coordinates in degrees, written by the lookup task, the saved manual location and
     * the dialog result; a value of 0 or -2 in either one counts as no usable location.
     */
    public double latitude, longitude;
    public String cityName;
    public LocationTracker locationHelper;
    public TextView cityText;
    public TextView degreeText;
    public TextView distanceText;
    public static ImageView pointerImage;
    public ImageView compassImage;
    public RelativeLayout imageLayout;
    /**
     * Bearing in degrees, truncated to two decimals by computeQiblaBearing; it stays 0 until a
     * location has been processed.
     */
    public float qiblaBearing = 0f;
    public boolean gotLocation;
    public View rootView = null;
    public FragmentActivity activity;
    public SensorManager sensorManager;
    public Sensor accelerometer;
    public Sensor magnetometer;
    /**
     * Drawables for the horizontal dial list, passed to CompassFrameAdapter in this order.
     */
    public Integer[] dialDrawables = {
            R.drawable.dial_compass_1,
            R.drawable.dial_compass_2,
            R.drawable.dial_compass_3,
            R.drawable.dial_compass_4
    };
    public LocationPreferences locationStore;
    public RelativeLayout locLayout;
    public LinearLayout frame1Layout;
    public LinearLayout frame2Layout;
    public LinearLayout frame3Layout;
    public LinearLayout frame4Layout;
    public AppController appController;
    public Animation fadeIn;
    /**
     * Set to true only when both coordinates are something other than 0 and -2. It switches
     * onOrientationChanged from plain heading tracking to the bearing-based rotation, and nothing
     * in the class sets it back to false.
     */
    public boolean locationReady = false;
    public RecyclerView dialList;
    /**
     * Set at the end of each onResume that passes the permission check, so the location that
     * onCreateView already loaded is reloaded only on later resumes.
     */
    public boolean resumed = false;

    /**
     * Reads the tracker's location off the main thread and reverse-geocodes it, then applies the
     * result on the main thread in onPostExecute. It communicates only through the fragment's
     * fields, so the null that doInBackground returns is never used.
     */
    public final class LocationLookupTask extends AsyncTask<String, String, String> {


        @Override
        protected String doInBackground(String... params) {
            // When the tracker cannot give a location, gotLocation becomes false and onPostExecute
            // shows the settings alert instead of the result.
            if (locationHelper.canGetLocation) {
                gotLocation = true;
                latitude = locationHelper.getLatitude();
                longitude = locationHelper.getLongitude();
                Geocoder geocoder = new Geocoder(getActivity(), Locale.getDefault());

                List<Address> addressList = null;

                try {
                    // Asks for at most one address; cityName keeps its earlier value when the list
                    // is empty or the call throws.
                    addressList = geocoder.getFromLocation(latitude, longitude, 1);
                    if (addressList != null && addressList.size() > 0)
                        cityName = addressList.get(0).getLocality();

                } catch (IOException | IndexOutOfBoundsException e) {
                    e.printStackTrace();
                }
            } else {
                gotLocation = false;
            }

            return null;
        }

        @Override
        protected void onPreExecute() {
            // The bar is hidden again only on the gotLocation path of onPostExecute.
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected void onPostExecute(String result) {
            if (gotLocation) {
                progressBar.setVisibility(View.GONE);
                // For example 24.7, 46.7 sets locationReady, while 0, 46.7 or 24.7, -2 leaves it
                // unchanged.
                if (!(latitude == 0 || latitude == -2) && !(longitude == 0 || longitude == -2))
                    locationReady = true;

                // The toast needs both coordinates at 0, whereas one of them at 0 is enough to
                // withhold locationReady.
                if (latitude == 0 && longitude == 0)
                    Toast.makeText(activity, "Turn On Location Permission from Application Manager", Toast.LENGTH_SHORT).show();
                // Runs even when locationReady stayed false, so the texts show a result computed
                // from whatever coordinates were read.
                qiblaBearing = computeQiblaBearing();
                cityText.setText(cityName);
            } else {
                locationHelper.showSettingsAlert();
            }
        }

        @Override
        protected void onProgressUpdate(String... values) {
        }
    }


    /**
     * Saves the dial number, highlights its frame and shows the matching dial and pin drawables,
     * found by name: 2 gives "drawable/dial_compass_2" and "drawable/d_pin_2". A number outside 1
     * to 4 leaves the frame colours as they were. The images change only if both names resolve,
     * because getIdentifier returns 0 for an unknown name.
     */
    public void selectDial(int dialNo) {
        preferences.saveDialValue(dialNo);
        switch (dialNo) {
            case 1:
                frame1Layout.setBackgroundColor(Color.parseColor("#70D3E4E4"));
                frame2Layout.setBackgroundColor(Color.parseColor("#FFFFFF"));
                frame3Layout.setBackgroundColor(Color.parseColor("#FFFFFF"));
                frame4Layout.setBackgroundColor(Color.parseColor("#FFFFFF"));
                break;
            case 2:
                frame1Layout.setBackgroundColor(Color.parseColor("#FFFFFF"));
                frame2Layout.setBackgroundColor(Color.parseColor("#70D3E4E4"));
                frame3Layout.setBackgroundColor(Color.parseColor("#FFFFFF"));
                frame4Layout.setBackgroundColor(Color.parseColor("#FFFFFF"));
                break;
            case 3:
                frame1Layout.setBackgroundColor(Color.parseColor("#FFFFFF"));
                frame2Layout.setBackgroundColor(Color.parseColor("#FFFFFF"));
                frame3Layout.setBackgroundColor(Color.parseColor("#70D3E4E4"));
                frame4Layout.setBackgroundColor(Color.parseColor("#FFFFFF"));
                break;
            case 4:
                frame1Layout.setBackgroundColor(Color.parseColor("#FFFFFF"));
                frame2Layout.setBackgroundColor(Color.parseColor("#FFFFFF"));
                frame3Layout.setBackgroundColor(Color.parseColor("#FFFFFF"));
                frame4Layout.setBackgroundColor(Color.parseColor("#70D3E4E4"));
                break;
        }

        String imageName = "drawable/dial_compass_" + dialNo;
        String pointerName = "drawable/d_pin_" + dialNo;
        // pointerRes takes the looked-up id even when it is 0.
        int resID = getResources().getIdentifier(imageName, null, getActivity().getPackageName()),
                pointerId = pointerRes = getResources().getIdentifier(pointerName, null, getActivity().getPackageName());

        if (resID > 0 && pointerId > 0) {
            compassImage.setImageResource(resID);
            pointerImage.setImageResource(pointerRes);
        }
        // Shows the blank pin until a location is ready and both sensors exist. onOrientationChanged
        // swaps the real pin back in once locationReady is true and pointerRes is above 0.
        if (!locationReady || accelerometer == null || magnetometer == null) {
            showBlankPin = true;
            pointerImage.setImageResource(R.drawable.blank_pin);
        }
    }

    public boolean showBlankPin = false;

    /**
     * The four frame layouts use this handler, which does nothing; dial changes here come from
     * taps on the dial image and from onResume.
     */
    @Override
    public void onClick(View v) {
    }

    /**
     * orientationData goes to SensorManager.getOrientation as a rotation matrix. values[0] is the
     * azimuth in radians, converted to whole degrees: 1.5708 rad gives round(90.0) = 90.
     */
    @Override
    public void onOrientationChanged(float[] orientationData) {
        float[] values = new float[3];
        SensorManager.getOrientation(orientationData, values);
        float angle = ((float) Math.round(((double) values[0] * 360) / (2 * 3.14159f)));
        // With a ready location, three one-second linear animations run: the dial turns to
        // -qiblaBearing, then the pointer, then the whole image layout to qiblaBearing minus the
        // heading. Each keeps its end pose through setFillAfter and stores its end angle as the
        // start of the next call.
        if (locationReady) {
            if (showBlankPin && pointerRes > 0) {
                showBlankPin = false;
                pointerImage.setImageResource(pointerRes);
            }
            RotateAnimation compassAnimation = new RotateAnimation(compassAngle,
                    -qiblaBearing, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
            compassAnimation.setInterpolator(new LinearInterpolator());
            compassAnimation.setDuration(1000);
            compassAnimation.setFillAfter(true);
            compassImage.startAnimation(compassAnimation);
            compassAngle = -qiblaBearing;


            // compassAngle was just set to -qiblaBearing, so the sum is zero and the pointer's
            // target angle is 0 on every call.
            float nAngle = -(float) ((compassAngle + qiblaBearing) * (3.14 / 180));
            RotateAnimation pointerAnimation = new RotateAnimation(pointerAngle, nAngle,
                    RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
            pointerAnimation.setInterpolator(new LinearInterpolator());
            pointerAnimation.setDuration(1000);
            pointerAnimation.setFillAfter(true);
            pointerImage.startAnimation(pointerAnimation);
            pointerAngle = nAngle;

            // For example, a heading of 90 and a bearing of 258.5 give headingOffset -168.5, so
            // the layout turns to 168.5 degrees.
            float headingOffset = angle - qiblaBearing;
            RotateAnimation animation = new RotateAnimation(layoutAngle,
                    -headingOffset, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
            animation.setInterpolator(new LinearInterpolator());
            animation.setDuration(1000);
            animation.setFillAfter(true);
            imageLayout.startAnimation(animation);
            layoutAngle = -headingOffset;
        } else {
            // Without a ready location the texts show placeholders, and only the dial moves: it
            // turns to -angle in 210 ms, counter-rotating against the device heading.
            cityText.setText("--------");
            degreeText.setText("--------");
            distanceText.setText(getResources().getString(R.string.distance_from_qibla) + " ------ KM");
            RotateAnimation rotateAnimation = new RotateAnimation(compassAngle,
                    -angle, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
            rotateAnimation.setDuration(210);
            rotateAnimation.setFillAfter(true);
            compassAngle = -angle;
            compassImage.startAnimation(rotateAnimation);
        }
    }

    /**
     * Binds the views, sets up the dial list, sensors and click handlers, then loads the location.
     * The sensor manager, the sensors, DialPrefs and the activity field are created here because
     * onResume and onPause use them without null checks.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_qibla, container, false);
        locationStore = new LocationPreferences(getActivity());
        appController = (AppController) getActivity().getApplicationContext();
        progressBar = rootView.findViewById(R.id.progressBar);
        locLayout = rootView.findViewById(R.id.loc_layout);


        frame1Layout = rootView.findViewById(R.id.frame_1_layout);
        frame2Layout = rootView.findViewById(R.id.frame_2_layout);
        frame3Layout = rootView.findViewById(R.id.frame_3_layout);
        frame4Layout = rootView.findViewById(R.id.frame_4_layout);

        fadeIn = AnimationUtils.loadAnimation(getActivity(), R.anim.fade_in);

        frame1Layout.setOnClickListener(this);
        frame2Layout.setOnClickListener(this);
        frame3Layout.setOnClickListener(this);
        frame4Layout.setOnClickListener(this);

        ImageView imageView = rootView.findViewById(R.id.tv_Degree1);
        imageView.setOnClickListener(
                new ArLaunchClickListener(this));

        cityText = rootView.findViewById(R.id.tv_city);
        degreeText = rootView.findViewById(R.id.tv_Degree);
        distanceText = rootView.findViewById(R.id.tv_Distance);
        cityText.startAnimation(fadeIn);
        distanceText.startAnimation(fadeIn);
        degreeText.startAnimation(fadeIn);
        // Degree and distance texts are set to GONE here and nothing in this class makes them
        // visible again, though they still receive text.
        degreeText.setVisibility(View.GONE);
        distanceText.setVisibility(View.GONE);
        cityText.setVisibility(View.VISIBLE);
        cityText.setTypeface(appController.typeface);
        degreeText.setTypeface(appController.typeface);
        distanceText.setTypeface(appController.typeface);
        compassImage = rootView.findViewById(R.id.imageViewCompass);
        pointerImage = rootView.findViewById(R.id.imageViewPointer);
        imageLayout = rootView.findViewById(R.id.image_layout);


        compassImage.setDrawingCacheEnabled(true);
        pointerImage.setDrawingCacheEnabled(true);
        imageLayout.setDrawingCacheEnabled(true);
        TextView tvFrame1 = rootView.findViewById(R.id.tv_frame1);
        TextView tvFrame2 = rootView.findViewById(R.id.tv_frame2);
        TextView tvFrame3 = rootView.findViewById(R.id.tv_frame3);
        TextView tvFrame4 = rootView.findViewById(R.id.tv_frame4);
        dialList = rootView.findViewById(R.id.rv_dial);
        // The adapter gets the dial drawables in array order and a DialCallback that holds this
        // fragment.
        CompassFrameAdapter adapter = new CompassFrameAdapter(getActivity(), Arrays.asList(dialDrawables), new DialCallback(this));
        // Horizontal, with reverseLayout set to true, so items are placed from the end side.
        dialList.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, true));
        dialList.setAdapter(adapter);


        preferences = new DialPrefs(getActivity());

        //for manage the orientation of sensor
        sensorListener = new CompassSensorListener(this);
        sensorManager = (SensorManager) getActivity().getSystemService(Context.SENSOR_SERVICE);
        // getDefaultSensor returns null when a sensor type is absent; onResume checks for these
        // nulls before registering.
        accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        magnetometer = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
        activity = getActivity();

        compassImage.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // Each tap advances dialIndex by one and goes back to 1 after 5 (4 → 5 → 1), then
                // applies that dial.
                if (dialIndex < 5) {
                    dialIndex++;
                } else {
                    dialIndex = 1;
                }
                selectDial(dialIndex);
                // The shared AppController counter is incremented and reset to 0 once it reaches
                // 2, so it cycles 0, 1, 0.
                if (++appController.clickCount >= 2)
                    appController.clickCount = 0;

            }
        });

        // A manual location is read at once from LocationPreferences, whose coordinates are stored
        // as strings and parsed here. Otherwise the background lookup starts and fills the same
        // fields when it finishes.
        if (locationStore.isManualLocation()) {
            final HashMap<String, String> location = locationStore.getLocationDetails();
            cityName = location.get("CityName");
            latitude = Double.parseDouble(location.get("Latitude"));
            longitude = Double.parseDouble(location.get("Longitude"));

            if (latitude != 0 && latitude != -2 && longitude != 0 && longitude != -2)
                locationReady = true;

            qiblaBearing = computeQiblaBearing();
            cityText.setText(cityName);
        } else {
            locationHelper = new LocationTracker(getActivity());
            new LocationLookupTask().execute("");
        }


        // Opens LocationDialog with request code 1 only when fine-location permission is granted;
        // onActivityResult reads its answer.
        locLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                int permission = ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION);// checking for permissions.


                if (permission != PackageManager.PERMISSION_GRANTED) {
                    new LocationTracker(activity).showSettingsAlert();

                    return;
                }


                Intent intent = new Intent(getActivity(), LocationDialog.class);
                // Passes the current manual-location flag to the dialog under "ISMANUAL".
                intent.putExtra("ISMANUAL", locationStore.isManualLocation());
                startActivityForResult(intent, 1);
                if (++appController.clickCount >= 2)
                    appController.clickCount = 0;
            }
        });

        return rootView;

    }

    /**
     * Computes the great-circle distance and initial bearing from the current coordinates to the
     * fixed point 21.42251, 39.82616, writes both to the text views and returns the bearing in
     * degrees. Both values are truncated to two decimals before display, and the returned Float is
     * parsed from that same truncated text.
     */
    public Float computeQiblaBearing() {
        // 4·atan(1) is π.
        double pi = 4 * Math.atan2(1d, 1d);

        double toRADIANS = pi / 180d;
        double toDEGREES = 180d / pi;
        double lat = latitude * toRADIANS;
        double klat = 21.42251 * toRADIANS;
        double diffLon = (longitude * toRADIANS) - (39.82616 * toRADIANS);
        // Spherical law of cosines in the form cos c = cos(Δlat) − cos(lat1)·cos(lat2)·(1 − cos
        // Δlon), which gives the central angle c in radians.
        double centralAngle = Math.acos(Math.cos(lat - klat) - Math.cos(klat) * (Math.cos(lat) * (1 - Math.cos(diffLon))));
        // Degrees of arc times 60 nautical miles per degree times 1.852 km per nautical mile; a
        // 1-degree arc gives 111.12 km.
        double distanceKm = 60 * centralAngle * 1.852 * toDEGREES;
        double distanceMetres = distanceKm * 1000;

        String dec = BigDecimal.valueOf(distanceKm).setScale(2, RoundingMode.DOWN).toPlainString();
        // Truncates rather than rounds: 4521.987 becomes "4521.98". The string always has two
        // digits after the point.
        String parts[] = dec.split("\\.");
        String wholePart = parts[0];
        String fractionPart = parts[1].substring(0, 2);
        String newDecimalNumber = wholePart + "." + fractionPart;

        // Under one kilometre, the near-qibla string replaces the numeric distance.
        if (distanceMetres < 1000)
            distanceText.setText(activity.getResources().getString(R.string.near_qibla));
        else
            distanceText.setText(activity.getResources().getString(R.string.distance_from_qibla) + " " + newDecimalNumber + " KM");
        // Since cos(c + lat − π/2) equals sin(c + lat), this reduces to acos((sin klat − sin
        // lat·cos c) / (cos lat·sin c)), the angle from north at the start point, between 0 and π
        // radians.
        double angle1 = Math.acos((Math.sin(klat) - Math.cos(centralAngle + lat - pi / 2)) / (Math.sin(centralAngle) * Math.cos(lat)) + 1);
        // The initial bearing is mirrored to 2π - angle1 when the place lies east of the Kaaba,
        // i.e. the longitude difference taken modulo 2π lies strictly between 0 and π.
        double qib = Math.sin(diffLon) > 0 ? 2 * pi - angle1 : angle1;

        // For example, 4.5123 rad is about 258.536 degrees and becomes "258.53"; the degree sign
        // goes only into the display text.
        dec = BigDecimal.valueOf(qib * toDEGREES).setScale(2, RoundingMode.DOWN).toPlainString();
        parts = dec.split("\\.");
        wholePart = parts[0];
        fractionPart = parts[1].substring(0, 2);
        newDecimalNumber = wholePart + "." + fractionPart;
        degreeText.setText(newDecimalNumber + '\u00B0');
        return Float.parseFloat(newDecimalNumber);
    }

    /**
     * Opens the AR view.
     */
    public void openArView() {
        // Reached through ArLaunchClickListener when the tv_Degree1 image is tapped.
        startActivity(new Intent(getActivity(), ArView.class));
    }

    /**
     * Long toast centred on the screen, used by onResume for missing-sensor messages.
     */
    public void showToast(String message) {
        Toast toast = Toast.makeText(getActivity(), message, Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {

            final boolean ok = data.getBooleanExtra("OK", false);
            if (ok) {
                latitude = data.getDoubleExtra("LAT", 0);
                longitude = data.getDoubleExtra("LON", 0);
                cityName = data.getStringExtra("CITY");
                if (latitude != 0 && latitude != -2 && longitude != 0 && longitude != -2)
                    locationReady = true;
                qiblaBearing = computeQiblaBearing();
                cityText.setText(cityName);
            }
        }
    }

    @Override
    public void onAttach(Activity hostActivity) {
        super.onAttach(hostActivity);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onPause() {
        // Stops sensor updates while the fragment is paused; onResume registers them again.
        super.onPause();
        Log.e("onPause", "CompassFragment");
        sensorManager.unregisterListener(sensorListener);
    }

    @Override
    public void onResume() {

        super.onResume();
        Log.e("onResume", "CompassFragment");
        // Without fine-location permission it shows the settings alert and returns before the dial
        // is restored, sensors are registered or resumed is set.
        int permission = ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION);// checking for permissions.

        if (permission != PackageManager.PERMISSION_GRANTED) {
            new LocationTracker(activity).showSettingsAlert();
            return;
        }


        cityText.startAnimation(fadeIn);
        distanceText.startAnimation(fadeIn);
        degreeText.startAnimation(fadeIn);
        // Reads the saved dial with 1 as the default.
        dialIndex = preferences.prefs.getInt("DialValue", 1);
        selectDial(dialIndex);

        // A missing accelerometer or magnetometer shows its own toast and the blank pin, and no
        // listener is registered; only with both present are both registered at the game rate.
        if (accelerometer == null && magnetometer == null) {
            showToast(getActivity().getResources().getString(R.string.toast_no_sensor));
            showBlankPin = true;
            pointerImage.setImageResource(R.drawable.blank_pin);
        } else {

            if (accelerometer == null) {
                showToast(getActivity().getResources().getString(R.string.toast_no_accelerometer));
                showBlankPin = true;
                pointerImage.setImageResource(R.drawable.blank_pin);
            } else {
                if (magnetometer == null) {
                    showToast(getActivity().getResources().getString(R.string.toast_no_magnetometer));
                    showBlankPin = true;
                    pointerImage.setImageResource(R.drawable.blank_pin);
                } else {
                    // Unregistering first keeps repeated resumes from registering the same
                    // listener twice.
                    sensorManager.unregisterListener(sensorListener); // try to remove old listeners
                    sensorManager.registerListener(sensorListener, this.accelerometer, SensorManager.SENSOR_DELAY_GAME);
                    sensorManager.registerListener(sensorListener, this.magnetometer, SensorManager.SENSOR_DELAY_GAME);
                }
            }
        }

        // On each resume after the first one that passed the permission check, LocationPreferences
        // is reopened, so a manual location saved since then is picked up, or a fresh lookup is
        // started.
        if (resumed) {


            locationStore = new LocationPreferences(getActivity());
            if (locationStore.isManualLocation()) {
                final HashMap<String, String> location = locationStore.getLocationDetails();
                cityName = location.get("CityName");
                latitude = Double.parseDouble(location.get("Latitude"));
                longitude = Double.parseDouble(location.get("Longitude"));

                if (latitude != 0 && latitude != -2 && longitude != 0 && longitude != -2)
                    locationReady = true;
                qiblaBearing = computeQiblaBearing();
                cityText.setText(cityName);
            } else {
                locationHelper = new LocationTracker(getActivity());
                new LocationLookupTask().execute("");
            }

        }
        resumed = true;
    }
}
