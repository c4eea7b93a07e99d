/*
 * Shows a qibla compass: it works out the bearing and distance from the current place to the Kaaba
 * and turns the dial, pointer and layout images as the device heading changes. A location comes
 * from saved manual preferences, from LocationTracker through LocationLoadTask on a background
 * thread, or from the LocationDialog result. Each path sets latitude and longitude, flags
 * hasValidLocation, then calls computeQibla, which also fills the degree and distance labels.
 * onResume registers the orientation listener for the accelerometer and magnetometer, and onPause
 * unregisters it. onOrientationChanged turns each rotation matrix into animations that start from
 * the last stored angles. A dial tap picks a numbered drawable set, which is saved in DialPrefs
 * and applied again on every resume.
 */
package app.prayer;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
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
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.example.compass.activities.AppController;
import com.example.compass.activities.ArView;
import com.example.compass.activities.LocationDialog;

import app.prayer2.LocationTracker;

import util.ResourceNames;

import com.mimevo.qiblafinder.prayertimes.rendator.R;

import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import sensors.CompassSensorListener;
import sensors.OrientationListener;
import prefs.DialPrefs;
import app.preferences.LocationPreferences;

public class CompassFragment2 extends Fragment implements OrientationListener, View.OnClickListener {

    /**
     * The three view angles are in degrees and hold the end angle of the last animation, so the
     * next animation starts where the previous one stopped. qiblaAngle is the bearing returned by
     * computeQibla.
     */
    public float compassAngle = 0f, pointerAngle = 0f, layoutAngle = 0f, qiblaAngle = 0f;
    public double latitude, longitude;
    /**
     * hasValidLocation is set only when neither coordinate is exactly 0.0 or -2.0, and nothing in
     * this class sets it back to false. locationFound is written by updateLocation on the
     * background thread and read in onPostExecute.
     */
    public boolean pointerHidden = false, hasValidLocation = false, locationFound;
    public String cityName;
    public ImageView compassImage;
    /**
     * pinImage and pinResId are static, so every instance shares them and the latest onCreateView
     * or applyDial call decides their value.
     */
    public static ImageView pinImage;
    public static int pinResId;
    public RelativeLayout compassLayout;
    public TextView cityText, degreeText, distanceText;
    public Sensor sensorAccelerometer, sensorMagneticField;
    public SensorManager sm;
    public LocationTracker gpsTracker;
    /**
     * False on the first onResume because onCreateView has already started a location load; later
     * resumes reload the location.
     */
    public boolean resumedOnce = false;
    public View view = null;
    public DialPrefs dialPrefs;
    public LocationPreferences locationPrefs;
    /**
     * Index of the dial drawable set; it comes from the "DialValue" preference (default 1) or from
     * the tag of a tapped view.
     */
    public int dialValue;
    public AppController app;
    /**
     * Registered with sm for both sensors in onResume and unregistered in onPause.
     */
    public CompassSensorListener orientationListener;
    public ProgressBar progressBar;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 matches the startActivityForResult call in the location click handler.
        // The "OK" extra must also be true.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK && data.getBooleanExtra("OK", false)) {
            // A missing extra reads as 0.0, which the check below treats as no location.
            latitude = data.getDoubleExtra("LAT", 0.0);
            longitude = data.getDoubleExtra("LON", 0.0);
            cityName = data.getStringExtra("CITY");
            // 0.0 and -2.0 in either coordinate count as no location: for example lat 21.4, lon
            // 0.0 leaves hasValidLocation unchanged.
            if (!(latitude == 0.0 || latitude == -2.0 || longitude == 0.0 || longitude == -2.0)) {
                hasValidLocation = true;
            }
            // computeQibla also writes degreeText and distanceText, so the views must already be
            // bound.
            qiblaAngle = computeQibla();
            cityText.setText(cityName);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onClick(View v) {
        // The view's tag must hold an integer string; parseInt throws NumberFormatException
        // otherwise.
        dialValue = Integer.parseInt(v.getTag().toString());
        applyDial(dialValue);
        this.dialPrefs.saveDialValue(dialValue);
        AppController appController = this.app;
        // clickCount cycles 0, 1, 0: a count of 1 becomes 2 and is reset to 0.
        appController.clickCount = appController.clickCount+1;
        if (appController.clickCount >= 2) {
            this.app.clickCount = 0;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onOrientationChanged(float[] mRotationMatrix) {
        float[] mOrientation = new float[3];
        // getOrientation fills azimuth, pitch and roll in radians; the azimuth at index 0 lies in
        // -π..π, so heading lies in -180..180.
        SensorManager.getOrientation(mRotationMatrix, mOrientation);
        // Azimuth in radians to whole degrees: 1.5708 * 360 / 6.28318 is about 90.0, so heading = 90.
        float heading = Math.round((((double) mOrientation[0]) * 360.0d) / 6.2831802368164062d);
        RotateAnimation rotation;
        // With a location, three one-second linear animations turn the dial, pointer and whole
        // layout; each end angle is stored for the next call.
        if (hasValidLocation) {
            // The pin is restored only if applyDial resolved a pin drawable (pinResId > 0) after
            // it had been blanked.
            if (pointerHidden && pinResId > 0) {
                pointerHidden = false;
                pinImage.setImageResource(pinResId);
            }
            // Pivots at 0.5f of the view's own size turn it about its center. setFillAfter keeps the
            // end angle after the animation.
            rotation = new RotateAnimation(compassAngle, -qiblaAngle, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
            rotation.setInterpolator(new LinearInterpolator());
            rotation.setDuration(1000);
            rotation.setFillAfter(true);
            compassImage.startAnimation(rotation);
            compassAngle = -qiblaAngle;

            float pointerNewValue = -((float) ((((double) (qiblaAngle + compassAngle)) * 3.14d) / 180.0d));
            rotation = new RotateAnimation(pointerAngle, pointerNewValue, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
            rotation.setInterpolator(new LinearInterpolator());
            rotation.setDuration(1000);
            rotation.setFillAfter(true);
            pinImage.startAnimation(rotation);
            pointerAngle = pointerNewValue;

            // Example: heading 90 and qiblaAngle 293.45 give -(90 - 293.45) = 203.45 degrees for
            // the layout.
            float layoutToValue = -(heading - qiblaAngle);
            rotation = new RotateAnimation(layoutAngle, layoutToValue, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
            rotation.setInterpolator(new LinearInterpolator());
            rotation.setDuration(1000);
            rotation.setFillAfter(true);
            compassLayout.startAnimation(rotation);
            layoutAngle = layoutToValue;
            return;
        }
        // Without a location the labels show placeholders and only the dial turns.
        cityText.setText("--------");
        degreeText.setText("--------");
        distanceText.setText(" ------ KM");
        // The dial counter-rotates against the heading over 210 ms: heading 90 turns it to -90.
        float toDegrees = -heading;
        rotation = new RotateAnimation(compassAngle, toDegrees, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        rotation.setDuration(210);
        rotation.setFillAfter(true);
        compassImage.startAnimation(rotation);
        compassAngle = toDegrees;
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.e("onPause", "CompassFragment");
        // Pairs with the registration in onResume, so no sensor updates arrive while the fragment
        // is paused.
        sm.unregisterListener(orientationListener);

    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e("onResume", "CompassFragment");
        // hostActivity is assigned in onCreateView, so this check relies on onCreateView having
        // run first.
        if (ContextCompat.checkSelfPermission(hostActivity, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            Sensor sensor;

            dialValue = dialPrefs.prefs.getInt("DialValue", 1);
            applyDial(dialValue);
            sensor = sensorAccelerometer;
            // If either sensor is missing, the user gets a toast, the pin is blanked and the
            // listener is not registered.
            if (sensor == null && sensorMagneticField == null) {
                showToast(getActivity().getResources().getString(R.string.toast_no_sensor));
                this.pointerHidden = true;
                this.pinImage.setImageResource(R.drawable.blank_pin);
            } else if (sensor == null) {
                showToast(getActivity().getResources().getString(R.string.toast_no_accelerometer));
                this.pointerHidden = true;
                this.pinImage.setImageResource(R.drawable.blank_pin);
            } else if (sensorMagneticField == null) {
                showToast(getActivity().getResources().getString(R.string.toast_no_magnetometer));
                this.pointerHidden = true;
                this.pinImage.setImageResource(R.drawable.blank_pin);
            } else {
                // Unregistering first keeps the listener from being added twice across resumes.
                sm.unregisterListener(orientationListener);
                sm.registerListener(orientationListener, this.sensorAccelerometer, SensorManager.SENSOR_DELAY_GAME);
                sm.registerListener(orientationListener, this.sensorMagneticField, SensorManager.SENSOR_DELAY_GAME);
            }
            // Reloads the location from manual preferences or a fresh tracker on every resume
            // after the first.
            if (resumedOnce) {
                this.locationPrefs = new LocationPreferences(getActivity());
                if (this.locationPrefs.isManualLocation()) {
                    HashMap<String, String> data = this.locationPrefs.getLocationDetails();
                    this.cityName = data.get("CityName");
                    // parseDouble throws if the stored value is null or not numeric.
                    this.latitude = Double.parseDouble(data.get("Latitude"));
                    this.longitude = Double.parseDouble(data.get("Longitude"));
                    if (!(this.latitude == 0.0 || this.latitude == -2.0 || this.longitude == 0.0 || this.longitude == -2.0)) {
                        this.hasValidLocation = true;
                    }
                    this.qiblaAngle = computeQibla();
                    cityText.setText(this.cityName);
                } else {
                    gpsTracker = new LocationTracker(getActivity());
                    new LocationLoadTask().execute("");
                }
            }
            this.resumedOnce = true;
        } else {
            // Without the location permission nothing else in onResume runs, including applyDial
            // and sensor registration.
            new LocationTracker(getActivity()).showSettingsAlert();
        }
    }

    /**
     * Computes the great-circle angle and initial bearing from (latitude, longitude) to the Kaaba,
     * writes the distance and degree labels as side effects, and returns the bearing in degrees
     * truncated to two decimals. It touches views, so it must run on the UI thread.
     */
    public final Float computeQibla() {
        double PI;
        // π is computed as 4·atan(1).
        PI = Math.atan2(1.0d, 1.0d) * 4.0d;
        double toRad = PI / 180.0d;
        double toDeg = 180.0d / PI;
        double fLat = this.latitude * toRad;
        // Kaaba coordinates
        double tLat = 21.42251d * toRad;
        double fLon = this.longitude * toRad;
        double df = fLon - toRad * 39.82616d;
        // c is the central angle in radians; cos(Δlat) − cos φ1 cos φ2 (1 − cos Δλ) is the
        // spherical law of cosines rearranged.
        double c = Math.acos(Math.cos(fLat - tLat) - Math.cos(tLat) * (Math.cos(fLat) * (1.0d - Math.cos(df))));
        // 60 nautical miles per degree of arc, 1.852 km each
        double distance = 60.0d * c * 1.852d * toDeg;
        // Truncated, not rounded: 1234.5678 becomes "1234.56", always with two digits after the
        // point.
        String distArr[] = BigDecimal.valueOf(distance).setScale(2, RoundingMode.DOWN).toPlainString().split("\\.");
        distArr[1] = distArr[1].substring(0, 2);
        String distanceStr = distArr[0] + "." + distArr[1];
        // distance is in km, so this branch covers anything under 1 km.
        if (distance * 1000.0d < 1000.0d) {
            distanceText.setText(this.hostActivity.getResources().getString(R.string.near_qibla));
        } else {
            distanceText.setText(distanceStr + " KM");
        }
        distanceText.setVisibility(View.VISIBLE);

        // acos gives qa in [0, π] radians, measured from north.
        double qa = Math.acos((Math.sin(tLat) - Math.cos(c + fLat - PI / 2.0d)) / (Math.sin(c) * Math.cos(fLat)) + 1.0d);
        // df in (0, π) modulo 2π means the place lies east of the Kaaba, so the bearing swings
        // west to 2π - qa.
        if (Math.sin(df) > 0.0d) {
            // Example: qa = 1.0 rad becomes 2π − 1 ≈ 5.283 rad, about 302.70 degrees.
            qa = (2.0d * PI) - qa;
        }
        double qDeg = qa * toDeg;
        // The bearing is truncated the same way as the distance: 302.7049 becomes "302.70".
        String arr[] = BigDecimal.valueOf(qDeg).setScale(2, RoundingMode.DOWN).toPlainString().split("\\.");
        arr[1] = arr[1].substring(0, 2);
        String degree = arr[0] + "." + arr[1];
        degreeText.setText(degree + "°");
        degreeText.setVisibility(View.VISIBLE);
        // The returned value is the truncated label value, for example 302.70f, so the compass
        // uses the same number the user sees.
        return Float.parseFloat(degree);
    }

    /**
     * Shows a long toast centered on the screen.
     */
    public final void showToast(String msg) {
        Toast t = Toast.makeText(getActivity(), msg, Toast.LENGTH_LONG);
        t.setGravity(Gravity.CENTER, 0, 0);
        t.show();
    }

    /**
     * Looks up the dial and pin drawables for the given index by name. getIdentifier returns 0
     * when a name is missing, and the images are swapped only if both are found. The pin is then
     * blanked again whenever there is no location or a sensor is missing.
     */
    public final void applyDial(int value) {
        int id = getResources().getIdentifier(ResourceNames.withIndex("drawable/dial_compass_", value), null, getActivity().getPackageName());
        pinResId = getResources().getIdentifier(ResourceNames.withIndex("drawable/d_pin_", value), null, getActivity().getPackageName());

        if (id > 0 && pinResId > 0) {
            this.compassImage.setImageResource(id);
            this.pinImage.setImageResource(pinResId);
        }
        if (!hasValidLocation || this.sensorAccelerometer == null || this.sensorMagneticField == null) {
            this.pointerHidden = true;
            pinImage.setImageResource(R.drawable.blank_pin);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The order matters: views are bound and hostActivity is set before the location path,
        // because computeQibla and the toasts use both.
        view = inflater.inflate(R.layout.fragment_direction, container, false);

        locationPrefs = new LocationPreferences(getActivity());
        // The cast requires the application object to be an AppController.
        app = (AppController) getActivity().getApplicationContext();
        progressBar = view.findViewById(R.id.progressBar);
        locationLayout = view.findViewById(R.id.loc_layout);

        {
            ImageView im = view.findViewById(R.id.tv_Degree1);
            im.setOnClickListener(new OpenArClickListener(this));
        }
        cityText = view.findViewById(R.id.tv_city);
        degreeText = view.findViewById(R.id.tv_Degree);
        distanceText = view.findViewById(R.id.tv_Distance);
        // Degree and distance stay hidden until computeQibla fills and shows them.
        degreeText.setVisibility(View.GONE);
        distanceText.setVisibility(View.GONE);
        cityText.setVisibility(View.VISIBLE);
        cityText.setTypeface(app.typeface);
        degreeText.setTypeface(app.typeface);
        distanceText.setTypeface(app.typeface);
        compassImage = view.findViewById(R.id.imageViewCompass);
        pinImage = view.findViewById(R.id.imageViewPointer);
        compassLayout = view.findViewById(R.id.image_layout);

        compassImage.setDrawingCacheEnabled(true);
        pinImage.setDrawingCacheEnabled(true);
        compassLayout.setDrawingCacheEnabled(true);

        dialPrefs = new DialPrefs(getActivity());

        orientationListener = new CompassSensorListener(this);
        SensorManager sensorManager = (SensorManager) getActivity().getSystemService(Context.SENSOR_SERVICE);
        this.sm = sensorManager;
        // Each sensor is null when the device lacks it, which onResume checks.
        this.sensorAccelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        this.sensorMagneticField = this.sm.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
        this.hostActivity = getActivity();
        if (locationPrefs.isManualLocation()) {
            HashMap<String, String> data = locationPrefs.getLocationDetails();
            cityName = data.get("CityName");
            latitude = Double.parseDouble(data.get("Latitude"));
            longitude = Double.parseDouble(data.get("Longitude"));
            if (!(latitude == 0.0 || latitude == -2.0 || longitude == 0.0 || longitude == -2.0)) {
                hasValidLocation = true;
            }
            qiblaAngle = computeQibla();
            cityText.setText(cityName);
        } else {
            gpsTracker = new LocationTracker(getActivity());
            new LocationLoadTask().execute("");
        }
        // Opens LocationDialog with request code 1 once the permission is granted; the choice
        // comes back through onActivityResult.
        locationLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean ok = true;
                if (ContextCompat.checkSelfPermission(hostActivity, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    new LocationTracker(getActivity()).showSettingsAlert();
                    ok = false;
                }
                if (ok) {
                    Intent i = new Intent(CompassFragment2.this.getActivity(), LocationDialog.class);
                    i.putExtra("ISMANUAL", locationPrefs.isManualLocation());
                    CompassFragment2.this.startActivityForResult(i, 1);
                    AppController appController = CompassFragment2.this.app;
                    appController.clickCount = appController.clickCount+1;
                    if (appController.clickCount >= 2) {
                        CompassFragment2.this.app.clickCount = 0;
                    }
                }
            }
        });
        return view;
    }


    /**
     * Shows the progress bar, runs updateLocation off the UI thread, then applies the result on
     * the UI thread. Exceptions are printed and swallowed, and the String result is always null
     * and unused.
     */
    public final class LocationLoadTask extends AsyncTask<String, String, String> {

        @Override
        public final void onPreExecute() {
            CompassFragment2.this.progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public final String doInBackground(String... args) {
            try {
                CompassFragment2.this.updateLocation();
                return null;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        public final void onProgressUpdate(String... progress) {
        }

        @Override
        public final void onPostExecute(String file_url) {
            // If no location was found, the progress bar stays visible and the tracker's settings
            // alert is shown.
            if (CompassFragment2.this.locationFound) {
                CompassFragment2.this.progressBar.setVisibility(View.GONE);
                if (!(CompassFragment2.this.latitude == 0.0 || CompassFragment2.this.latitude == -2.0 || CompassFragment2.this.longitude == 0.0 || CompassFragment2.this.longitude == -2.0)) {
                    CompassFragment2.this.hasValidLocation = true;
                }
                // When both coordinates are exactly 0.0, a toast asks the user to enable the
                // permission, but computeQibla still runs.
                if (CompassFragment2.this.latitude == 0.0 && CompassFragment2.this.longitude == 0.0) {
                    Toast.makeText(CompassFragment2.this.hostActivity, "Turn On Location Permission from Application Manager", Toast.LENGTH_SHORT).show();
                }
                CompassFragment2.this.qiblaAngle = CompassFragment2.this.computeQibla();
                CompassFragment2.this.cityText.setText(CompassFragment2.this.cityName);
                return;
            }
            CompassFragment2.this.gpsTracker.showSettingsAlert();
        }
    }

    /**
     * Runs on the LocationLoadTask background thread and makes a blocking Geocoder lookup.
     * cityName changes only when the lookup returns at least one address, and getLocality can
     * yield null.
     */
    public final void updateLocation() {
        if (gpsTracker.canGetLocation) {
            locationFound = true;
            latitude = gpsTracker.getLatitude();
            longitude = gpsTracker.getLongitude();
            try {
                // Only the first address is requested and used.
                List<Address> listAddresses = new Geocoder(getActivity(), Locale.getDefault()).getFromLocation(latitude, longitude, 1);
                if (listAddresses.size() > 0) {
                    cityName = listAddresses.get(0).getLocality();
                }
            } catch (IOException | IndexOutOfBoundsException e) {
                e.printStackTrace();
            }
            return;
        }
        locationFound = false;
    }

    /**
     * Called by OpenArClickListener when the degree icon is tapped.
     */
    public final void openArView() {
        startActivity(new Intent(getActivity(), ArView.class));
    }

    /**
     * Set in onCreateView and used for permission checks, resources and toasts.
     */
    public FragmentActivity hostActivity;
    public RelativeLayout locationLayout;
}
