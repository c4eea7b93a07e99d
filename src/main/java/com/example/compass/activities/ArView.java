/*
 * Drives the compass and AR screen: it shows a banner ad when a connection is reported, switches
 * pager pages from the bottom navigation, and turns sensor events into a rotation matrix and
 * orientation angles published through static CompassSensor fields. Location updates are requested
 * only after a settings check succeeds. They stop for good once locationEnabled turns false. The
 * camera preview is toggled by a stored AR flag through startCamera and stopCamera. onResume
 * registers sensors, checks permissions and may start the camera. onPause unregisters sensors,
 * removes location updates and saves the counters read in onCreate.
 */
package com.example.compass.activities;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Geocoder;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.MenuItem;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.location.LocationClient;
import app.location.LocationProvider;
import app.location.LocationSettingsRequest;
import app.location.ResultHolder;

import app.prayer.ArPagerAdapter;

import app.prayer2.CompassSensor;
import app.prayer2.SensorSmoother;
import app.prayer2.SessionHelper;

import app.ui.LocationPermissionListener;
import app.ui.LocationUpdateCallback;

import callbacks.UpdatesRemovedListener;

import network.NetworkHelper;

import com.example.compass.fragments.NoSwipeViewPager;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.snackbar.Snackbar;
import com.mimevo.qiblafinder.prayertimes.rendator.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Locale;

/**
 * The activity is its own sensor listener and surface callback, so sensor events and
 * preview-surface changes arrive in the methods below.
 */
public class ArView extends AppCompatActivity implements SensorEventListener, SurfaceHolder.Callback {


    public TextView bearingInfoView, detectedLocationView, distanceInfoView, locationDataView;

    public LocationProvider locationProvider;
    public LocationClient locationHelper;
    public LocationUpdateCallback locationCallback;
    public Boolean locationEnabled;
    public LocationRequest locationRequest;
    public LocationSettingsRequest locationSettingsRequest;

    public Geocoder geocoder;


    public CompassSensor preferenceHelper;
    public SessionHelper sessionHelper;

    /**
     * accelerometerReading and magneticReading are both passed to getRotationMatrix, so each keeps
     * the latest smoothed value of its sensor. Until both sensors have reported, one of them still
     * holds zeros.
     */
    public float[] accelerometerReading = new float[3];
    public float[] magneticReading = new float[3];
    public float[] orientationAngles = new float[3];

    public SensorManager sensorManager;
    /**
     * A 16-element array makes getRotationMatrix and getRotationMatrixFromVector fill a 4x4 matrix
     * rather than a 3x3 one; getOrientation accepts either size.
     */
    public float[] rotationMatrix = new float[16];

    public ImageButton arButton;
    public Camera camera;
    public ImageView wallpaperView;
    public SurfaceHolder surfaceHolder;
    public boolean cameraPermitted;
    public int fragmentCounter;
    public int openAppCounter;
    public int permissionRequestCount;
    public NoSwipeViewPager viewPager;

    public AdView adView;
    public FrameLayout adContainer;

    /**
     * 5 seconds (5000 ms), used as both the normal and the fastest location update interval.
     */
    private static final long MIN_TIME_BW_UPDATES = 1000 * 5;
    /**
     * Both accuracies start at a value outside the statuses the sensor framework reports.
     * onSensorChanged treats that value as "not yet recorded".
     */
    public int accelerometerAccuracy = SensorManager.SENSOR_STATUS_ACCURACY_HIGH + 97;
    public int magneticAccuracy = SensorManager.SENSOR_STATUS_ACCURACY_HIGH + 97;

    /**
     * Each sensor has its own smoother, so accelerometer and magnetic samples are never mixed in
     * one filter's state.
     */
    public SensorSmoother accelerometerFilter=new SensorSmoother();
    public SensorSmoother magneticFilter=new SensorSmoother();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.aractivity);

        adContainer = findViewById(R.id.addContainerView);

        // With no reported connection the ad area is hidden and no AdView is created. Otherwise a
        // banner is built, sized below and loaded.
        if (NetworkHelper.getConnectionStatus(ArView.this).equals("No internet is available") || NetworkHelper.getConnectionStatus(ArView.this) == null) {
            adContainer.setVisibility(View.GONE);
        } else {
            adContainer.setVisibility(View.VISIBLE);

            adView = new AdView(this);
            adView.setAdUnitId(getString(R.string.admob_id));
            adContainer.addView(adView);



            AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
            AdRequest adRequest = adRequestBuilder.build();
            Display display = getWindowManager().getDefaultDisplay();
            DisplayMetrics outMetrics = new DisplayMetrics();
            display.getMetrics(outMetrics);

            float widthPixels = outMetrics.widthPixels;
            float density = outMetrics.density;

            // Screen width converted from pixels to dp, since AdSize takes dp. For example, 1080
            // px at density 2.75 gives 392.
            int adWidth = (int) (widthPixels / density);
            AdSize maxAdSize = AdSize.LEADERBOARD;

            // adaptive anchored banner size, capped at 15% of the screen height (at most 90dp, at least 50dp)
            Resources resources = (getApplicationContext() != null ? getApplicationContext() : this).getResources();
            DisplayMetrics screenMetrics;
            int screenHeight;
            if (resources != null && (screenMetrics = resources.getDisplayMetrics()) != null
                    && resources.getConfiguration() != null) {
                // Screen height in dp; -1 below marks display metrics that could not be read,
                // which yields AdSize.INVALID.
                screenHeight = Math.round(screenMetrics.heightPixels / screenMetrics.density);
            } else {
                screenHeight = -1;
            }
            AdSize adSize;
            if (screenHeight == -1) {
                adSize = AdSize.INVALID;
            } else {
                // The banner height is capped at 15% of the screen height and never above 90 dp.
                // For example, 851 dp tall gives min(90, 128) = 90.
                int maxHeight = Math.min(90, Math.round(screenHeight * 0.15F));
                int adHeight;
                // Width bands choose the height. Above 655 dp it scales by 728x90. From 633 to 655
                // it is fixed at 81. From 527 to 632 it scales by 468x60. From 433 to 526 it is
                // 68. Otherwise it scales by 320x50. For example, 392 dp gives round(392 / 320 *
                // 50) = 61.
                if (adWidth > 655) {
                    adHeight = Math.round(adWidth / 728.0F * 90.0F);
                } else if (adWidth > 632) {
                    adHeight = 81;
                } else if (adWidth > 526) {
                    adHeight = Math.round(adWidth / 468.0F * 60.0F);
                } else if (adWidth > 432) {
                    adHeight = 68;
                } else {
                    adHeight = Math.round(adWidth / 320.0F * 50.0F);
                }
                // The band height is clamped between 50 and the cap. For example, 61 against a cap
                // of 90 stays 61, while a cap of 45 would still give 50.
                adSize = new AdSize(adWidth, Math.max(Math.min(adHeight, maxHeight), 50));
            }
            adView.setAdSize(adSize);
            adView.loadAd(adRequest);
        }

        preferenceHelper = new CompassSensor(ArView.this);
        // Both counters are read from the CompassSensor preferences here and written back by this
        // class in onPause.
        fragmentCounter = preferenceHelper.preferences.getInt("FRAGMENT_COUNTER", 0);
        openAppCounter = preferenceHelper.preferences.getInt("OPEN_APP_COUNTER", 0);
        sessionHelper = new SessionHelper();

        detectedLocationView = findViewById(R.id.tvDetectedLocationValue);
        locationDataView = findViewById(R.id.tvLocationDataValue);
        bearingInfoView = findViewById(R.id.tvBearingInfoValue);
        distanceInfoView = findViewById(R.id.tvDistanceInfoValue);
        TextView accuracyInfoView = findViewById(R.id.tvAccuracyInfoValue);
        ProgressBar progressBar = findViewById(R.id.pbAccuracy);



        progressBar.setMax(180);

        BottomNavigationView navigation = findViewById(R.id.navigation);
        navigation.inflateMenu(R.menu.navigation);
        viewPager = findViewById(R.id.fragment_container);
        ArPagerAdapter adapter = new ArPagerAdapter(getSupportFragmentManager());
        // Keeps up to three pages on each side of the current one alive, so switching tabs does
        // not recreate their fragments.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setAdapter(adapter);


        navigation.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem item) {
                // fetchSession runs on every tab selection, before the page changes.
                sessionHelper.fetchSession();
                // Home maps to page 0, more info to page 1 and prayer notification to page 2.
                // Returning true lets the navigation bar mark the item as selected.
                switch (item.getItemId()) {
                    case R.id.navigation_home: {
                        if (viewPager.getCurrentItem() != 0){
                            viewPager.setCurrentItem(0);
                        }

                        break;


                    }
                    case R.id.navigation_prayer_notification: {
                        viewPager.setCurrentItem(2);
                        break;
                    }
                    case R.id.navigation_more_info: {
                        viewPager.setCurrentItem(1);
                        break;
                    }

                }
                return true;
            }
        });

        // Denials counted here limit how often RequestPermissions shows the system dialog.
        permissionRequestCount = 0;

        locationProvider = new LocationProvider(this);
        locationHelper = new LocationClient(this);
        locationCallback = new LocationUpdateCallback(this);
        // Balanced-power updates every 5 seconds. This request is wrapped in the settings request
        // that requestLocationUpdates checks first.
        locationRequest = new LocationRequest();
        locationRequest.setInterval(MIN_TIME_BW_UPDATES);
        locationRequest.setFastestInterval(MIN_TIME_BW_UPDATES);
        locationRequest.setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);
        ArrayList<LocationRequest> requests = new ArrayList<>();
        if (locationRequest != null) requests.add(locationRequest);
        locationSettingsRequest = new LocationSettingsRequest(requests, false, false, null);
        // locationEnabled starts true. It becomes false after a settings failure that cannot be
        // resolved or a declined resolution, and onResume and the permission result then stop
        // requesting updates.
        locationEnabled = true;
        geocoder = new Geocoder(this, Locale.ENGLISH);




        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);

        wallpaperView = findViewById(R.id.wallpaper);
        arButton = findViewById(R.id.ibAR);
        // Flips the stored AR flag and starts or stops the preview to match; both paths update the
        // button image.
        arButton.setOnClickListener(v -> {
            if (!preferenceHelper.isArEnabled()) {
                preferenceHelper.setArEnabled(true);
                startCamera();
            } else {
                preferenceHelper.setArEnabled(false);
                stopCamera();
            }
        });
        this.getWindow().setFormat(PixelFormat.UNKNOWN);
        SurfaceView surfaceView = findViewById(R.id.camera_surface_view);
        surfaceView.setZOrderMediaOverlay(false);
        surfaceHolder = surfaceView.getHolder();
        // Registering this activity means surfaceChanged and surfaceDestroyed start and stop the
        // camera as the preview surface comes and goes.
        surfaceHolder.addCallback(this);

    }



    @Override
    public void onPause() {
        super.onPause();
        // Removes this listener from every sensor it was registered for, whichever sensor mode
        // onResume used.
        sensorManager.unregisterListener(this);
        if (locationEnabled) {
            // stop location updates; the completion listener is bound to this activity
            Task<Void> removeTask = this.locationProvider.removeLocationUpdates(locationCallback);
            removeTask.addOnCompleteListener(this, new UpdatesRemovedListener());
        }
        // Saving the counters here lets the next onCreate read them back.
        preferenceHelper.preferences.edit().putInt("OPEN_APP_COUNTER", openAppCounter).apply();
        preferenceHelper.preferences.edit().putInt("FRAGMENT_COUNTER", this.fragmentCounter).apply();
        preferenceHelper.preferences.edit().commit();

    }

    @Override
    public void onResume() {
        super.onResume();

        // With permission granted, updates are requested only while locationEnabled is true.
        // Without permission, the request is made whatever locationEnabled is. Granted but
        // disabled does nothing.
        if (locationEnabled && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            requestLocationUpdates();
        } else if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            RequestPermissions();
        }

        // Camera permission is checked again on every resume. If it was revoked, the stored AR
        // flag is cleared so the button and preview fall back to the disabled state.
        cameraPermitted = true;
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            cameraPermitted = false;
            preferenceHelper.setArEnabled(false);
        }

        updateArButton();

        // startCamera may also run from surfaceChanged; it reuses an already opened camera rather
        // than opening a second one.
        if (preferenceHelper.isArEnabled()) {
            startCamera();
        }
        // Mode 0 fuses accelerometer and magnetometer, and mode 1 uses the rotation-vector sensor
        // alone. Any other mode registers no sensor.
        if (preferenceHelper.getSensorMode() == 0) {
            Sensor accelerometerSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            Sensor geomagnetic = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
            sensorManager.registerListener(this, accelerometerSensor, SensorManager.SENSOR_DELAY_GAME);
            sensorManager.registerListener(this, geomagnetic, SensorManager.SENSOR_DELAY_GAME);
        } else if (preferenceHelper.getSensorMode() == 1) {
            Sensor quaternionSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR);
            sensorManager.registerListener(this, quaternionSensor, SensorManager.SENSOR_DELAY_GAME);
        }
    }


    @Override
    public void onSensorChanged(SensorEvent event) {

        // Record the first reported accuracy of each sensor
        int sensorType = event.sensor.getType();
        // While either value is still the marker, every accelerometer or magnetic event overwrites
        // its own accuracy. Once both are set, only onAccuracyChanged changes them.
        if (accelerometerAccuracy == SensorManager.SENSOR_STATUS_ACCURACY_HIGH + 97 || magneticAccuracy == SensorManager.SENSOR_STATUS_ACCURACY_HIGH + 97)  // the inital value
        {
            if (sensorType == Sensor.TYPE_ACCELEROMETER)
                accelerometerAccuracy = event.accuracy;
            else if(sensorType==Sensor.TYPE_MAGNETIC_FIELD)
                magneticAccuracy=event.accuracy;
        }

        // Get rotation matrix given the gravity and geomagnetic matrices

        if (preferenceHelper.getSensorMode()==0) {
            // Only the reporting sensor's values are smoothed. The matrix is then recomputed from
            // the newest smoothed values of both sensors.
            if (sensorType == Sensor.TYPE_ACCELEROMETER) {
                accelerometerReading = accelerometerFilter.smooth(event.values);
            } else if (sensorType == Sensor.TYPE_MAGNETIC_FIELD) {
                magneticReading = magneticFilter.smooth(event.values);
            } else {
                // Events from any other sensor type leave the matrix and angles untouched.
                return;
            }

            SensorManager.getRotationMatrix(rotationMatrix, null, accelerometerReading, magneticReading);
            SensorManager.getOrientation(rotationMatrix, orientationAngles);


            // The static fields receive the same array objects that are refilled in place on each
            // event, so holders of these references see later updates. orientationAngles holds
            // azimuth, pitch and roll in radians.
            CompassSensor.rotationMatrix = rotationMatrix;
            CompassSensor.orientationAngles = orientationAngles;

        } else if (preferenceHelper.getSensorMode()==1){
            // In mode 1 the rotation vector is converted directly, with no smoothing.
            if (sensorType == Sensor.TYPE_ROTATION_VECTOR) {

                SensorManager.getRotationMatrixFromVector(rotationMatrix, event.values);
                SensorManager.getOrientation(rotationMatrix, orientationAngles);


                CompassSensor.rotationMatrix = rotationMatrix;
                CompassSensor.orientationAngles = orientationAngles;
            }

        }



    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int i) {

        // Each sensor's accuracy is tracked on its own. LAST_ACCURACY stores the most recent value
        // from any sensor, whichever reported last.
        if(sensor.getType()==Sensor.TYPE_ACCELEROMETER)
        accelerometerAccuracy = i;
        if(sensor.getType()==Sensor.TYPE_MAGNETIC_FIELD)
        magneticAccuracy = i;
        this.preferenceHelper.preferences.edit().putInt("LAST_ACCURACY", i).apply();
        try{}catch (Exception e){}
    }


    @SuppressLint({"WrongConstant", "ResourceType"})
    public void showSnackbar(int permissionRationale, int ok, View.OnClickListener onClickListener) {
        // LENGTH_INDEFINITE keeps the snackbar on screen until its action is tapped or it is
        // dismissed.
        Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content), getString(permissionRationale), Snackbar.LENGTH_INDEFINITE);

        snackbar.setAction(getString(ok), onClickListener).show();
    }

    private void RequestPermissions() {

        // When a rationale should be shown, the snackbar's listener takes over. Otherwise the
        // system dialog appears only while the denial count is 0 or 1, so after two denials it
        // stops until the count is reset by onCreate or the settings action.
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION))
            showSnackbar(R.string.permission_rationale, android.R.string.ok, new LocationPermissionListener(this));

        else {
            if (permissionRequestCount <= 1)
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 100);
        }

    }


    public void requestLocationUpdates() {
        LocationClient instance = this.locationHelper;
        LocationSettingsRequest settingsRequest = this.locationSettingsRequest;

        // check the location settings before asking for updates
        // Updates are requested only after the settings check succeeds; the outcome arrives
        // through the listeners attached below.
        Task<ResultHolder> location = instance.checkLocationSettings(settingsRequest);

        OnSuccessListener<ResultHolder> successListener = new OnSuccessListener<ResultHolder>() {
            @Override
            @SuppressLint("MissingPermission")
            public void onSuccess(ResultHolder response) {
                ArView arView = ArView.this;
                // Listeners attached with the activity run on the main thread and are dropped when
                // the activity stops, so Looper.myLooper() here delivers updates on the main
                // looper.
                arView.locationProvider.requestLocationUpdates(arView.locationRequest, arView.locationCallback, Looper.myLooper());
            }
        };
        location.addOnSuccessListener(this, successListener);

        OnFailureListener failureListener = new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                // 6: resolution required, 8502: location settings cannot be changed
                int statusCode = ((ApiException) e).getStatusCode();
                if (statusCode != CommonStatusCodes.RESOLUTION_REQUIRED) {
                    if (statusCode != LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE) {
                        return;
                    }
                    Context context = ArView.this;
                    Toast.makeText(context, context.getString(R.string.location_inadequate), Toast.LENGTH_LONG).show();
                    // Updates stay off for the rest of this activity.
                    ArView.this.locationEnabled = false;
                    return;
                }
                try {
                    ResolvableApiException apiError = (ResolvableApiException) e;
                    ArView arView = ArView.this;
                    // Request code 101 is matched in onActivityResult, where a cancelled
                    // resolution turns location updates off.
                    apiError.startResolutionForResult(arView, 101);
                } catch (IntentSender.SendIntentException unused) {
                }
            }
        };
        location.addOnFailureListener(this, failureListener);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // RESULT_CANCELED: the user declined to change location settings.
        if (requestCode == 101 && resultCode == RESULT_CANCELED) {
            this.locationEnabled = false;
        }

        super.onActivityResult(requestCode, resultCode, intent);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 100 is the location request made in RequestPermissions. An empty result counts as
        // neither granted nor denied and does nothing.
        if (requestCode == 100) {
            if (grantResults.length > 0) {
                if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    // Each denial raises the count checked in RequestPermissions. For example, a
                    // second denial makes it 2, and the system dialog is no longer shown.
                    ++permissionRequestCount;
                    showSnackbar(R.string.permission_denied_explanation, R.string.settings, v -> {
                        // Opening the app's settings page resets the count, so the dialog may
                        // appear again on a later resume.
                        permissionRequestCount = 0;
                        Intent intent = new Intent();
                        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        Uri uri = Uri.fromParts("package", getPackageName(), null);
                        intent.setData(uri);
                        ArView.this.startActivity(intent);
                    });
                } else {
                    if (locationEnabled) {
                        requestLocationUpdates();
                    }
                }
            }
        } else {
            // Code 102 is the camera request from requestCameraPermission. An empty result is
            // treated as a denial.
            if (requestCode == 102) {

                cameraPermitted = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
                if (cameraPermitted) {
                    // A grant turns AR on and starts the preview at once. A denial offers the
                    // app's settings page instead.
                    preferenceHelper.setArEnabled(true);
                    startCamera();
                } else {
                    new AlertDialog.Builder(this)
                            .setTitle(R.string.title_camera_permission_denied)
                            .setMessage(R.string.message_camera_permission_denied)
                            .setNeutralButton(R.string.text_settings, (dialog, which) -> {
                                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                                        , Uri.fromParts("package", getPackageName(), null));
                                startActivity(intent);

                            })
                            .setPositiveButton(R.string.text_ok, null)
                            .create().show();
                }
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    public void requestCameraPermission() {
        // Does nothing when the camera permission is already granted. The explanatory dialog comes
        // first only when the system says a rationale should be shown.
        if (ContextCompat.checkSelfPermission(ArView.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {

            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
                new AlertDialog.Builder(this)
                        .setTitle(R.string.title_camera_permission)
                        .setMessage(R.string.message_camera_permission)
                        .setPositiveButton(R.string.text_ok, (dialog, which) -> {
                            {
                                ActivityCompat.requestPermissions(ArView.this, new String[]{Manifest.permission.CAMERA}, 102);
                            }
                        })
                        .create().show();
            } else {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 102);
            }

        }
    }

    /**
     * The button image always mirrors the stored AR flag, not whether a preview is actually
     * running.
     */
    public void updateArButton() {
        if (preferenceHelper.isArEnabled()) {
            arButton.setBackground(ContextCompat.getDrawable(this, R.drawable.ic_ar_enabled));
        } else arButton.setBackground(ContextCompat.getDrawable(this, R.drawable.ic_ar_disabled));
    }

    @SuppressLint("WrongConstant")
    public void startCamera() {
        try {
            if (cameraPermitted) {

                // The camera is opened once and kept until stopCamera releases it. The 90-degree
                // display orientation turns the preview upright for portrait.
                if (this.camera == null) {
                    this.camera = Camera.open();
                    this.camera.setDisplayOrientation(90);
                }

                try {

                    // If attaching the surface throws IOException, the trace is printed and
                    // startPreview is still called.
                    camera.setPreviewDisplay(surfaceHolder);

                } catch (IOException e) {//IOException
                    e.printStackTrace();
                }

                camera.startPreview();

                // Hiding the wallpaper lets the camera preview behind it show through.
                wallpaperView.setVisibility(View.INVISIBLE);
                updateArButton();
            } else {
                // Without permission a request is made instead. Its result (code 102) calls
                // startCamera again when granted.
                requestCameraPermission();
            }
        } catch (RuntimeException e) {
            if (ContextCompat.checkSelfPermission(ArView.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                cameraPermitted = false;
                preferenceHelper.setArEnabled(false);
                requestCameraPermission();
            }
        }
    }

    public void stopCamera() {
        // When the camera is not permitted, nothing is released or redrawn.
        if (cameraPermitted) {
            if (this.camera != null) {
                camera.stopPreview();
                camera.release();
                camera = null;
            }
            wallpaperView.setVisibility(View.VISIBLE);
            arButton.setBackground(ContextCompat.getDrawable(this, R.drawable.ic_ar_disabled));
            updateArButton();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

        // The preview is started here because the surface is ready to attach, whenever the stored
        // AR flag is on.
        if (preferenceHelper.isArEnabled()) {
            startCamera();
        }

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {

        // The camera is released when the surface goes away only if the AR flag is still on.
        // Turning AR off with the button has already stopped it.
        if (preferenceHelper.isArEnabled()) {
            stopCamera();
        }

    }

}
