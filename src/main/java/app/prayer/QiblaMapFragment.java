/*
 * Shows a Google map with the Kaaba, the user's position and a geodesic line between them. Buttons
 * pick the map type, toggle a compass mode, frame user and Kaaba together, or fly to a tilted
 * close-up that faces a stored bearing. Two flags steer the 5-second refresh: followingLocation
 * reframes both points and pointingToQibla repeats the close-up, while compassOn marks a 50 ms
 * loop that turns the camera to the sensor azimuth. A single Handler runs both loops; the refresh
 * starts in onResume and is removed in onPause. onMapReady sets googleMap and wires the buttons,
 * and updateUserMarkers checks googleMap for null while the other camera methods use it directly.
 */
package app.prayer;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.gms.maps.model.RuntimeRemoteException;
import com.google.maps.android.SphericalUtil;
import com.mimevo.qiblafinder.prayertimes.rendator.R;

import app.prayer2.CompassSensor;

import java.util.Objects;

public class QiblaMapFragment extends Fragment implements OnMapReadyCallback, GoogleMap.OnMarkerClickListener {

    /**
     * True while compassRunnable is scheduled; startCompass checks it, so the loop is never posted
     * twice.
     */
    public boolean compassOn;
    /**
     * Camera modes that updateUserMarkers acts on after each redraw. Every mode switch sets both
     * flags, so at most one is true.
     */
    public boolean followingLocation;
    public boolean pointingToQibla;
    /**
     * Set only by a temporary stop, stopCompass(true), so that onResume or lifting a finger from
     * the map starts the compass again.
     */
    public boolean resumeCompass;
    /**
     * Runs both refreshRunnable and compassRunnable, so removing the callbacks for one leaves the
     * other scheduled.
     */
    public Handler handler;
    public LatLng kaabaLatLng, userLatLng;
    /**
     * Size of the root view, captured once after the first layout. Both stay 0 until then, and
     * showUserAndQibla uses the smaller side to size its padding.
     */
    public int viewWidth, viewHeight;

    public Button mapTypeButton, compassButton, centerButton, qiblaButton;
    public CompassSensor locationHelper;
    public GoogleMap googleMap;
    /**
     * Both periods are in milliseconds: 50 for the compass loop and 5000 for the marker refresh.
     */
    public int compassDelay;
    public int refreshInterval;
    public View rootView;
    public Polyline userPolyline;
    public Marker userMarker, kaabaMarker;
    public Runnable refreshRunnable;
    public Runnable compassRunnable;
    /**
     * The order matches setMapType's indexes 0 to 3 and the choice list in the map-type dialog.
     */
    public static final CharSequence[] MAP_TYPES = {"Road Map", "Satellite", "Terrain", "Hybrid"};

    public QiblaMapFragment() {
        handler = new Handler();
        compassDelay = 50;
        compassOn = false;
        resumeCompass = false;
        followingLocation = true;
        pointingToQibla = false;
        kaabaLatLng = new LatLng(21.422487, 39.826206);
        refreshInterval = 5000;
        // (0, 0) is the value hasLocation treats as having no fix.
        userLatLng = new LatLng(0, 0);
    }

    /**
     * Sees every touch before the map does. A press stops the compass temporarily and clears both
     * camera modes, so the next refresh won't pull the camera back. A release restarts the compass
     * only if resumeCompass is set. Returning super's result keeps the event flowing on to the
     * map.
     */
    public final class TouchInterceptLayout extends FrameLayout {
        public TouchInterceptLayout(Context context) {
            super(context);
        }

        @Override
        public boolean dispatchTouchEvent(MotionEvent event)
        {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    stopCompass(true);
                    followingLocation = false;
                    pointingToQibla = false;
                    break;
                case MotionEvent.ACTION_UP:
                    if (resumeCompass) {
                        startCompass();
                    }
                    break;
            }
            return super.dispatchTouchEvent(event);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceUnused) {
        rootView = inflater.inflate(R.layout.fragment_map, container, false);
        // Wrap the root view to detect the user's touch on the map.
        TouchInterceptLayout touchInterceptLayout = new TouchInterceptLayout(getActivity());
        touchInterceptLayout.addView(rootView);
        // The wrapper, not rootView, becomes the fragment's view.
        return touchInterceptLayout;
    }

    @Override public void onPause() {
        super.onPause();
        // Both loops stop while the fragment is paused; stopCompass(true) leaves the button text
        // alone and marks the compass to come back in onResume.
        handler.removeCallbacks(refreshRunnable);
        stopCompass(true);
    }

    @Override public void onResume() {
        super.onResume();
        // The first refresh comes refreshInterval after resuming, not at once; onMapReady draws
        // the initial markers.
        handler.postDelayed(refreshRunnable, refreshInterval);
        if (resumeCompass) {
            startCompass();
        }
    }

    @Override public void onViewCreated(@NonNull View view, Bundle savedInstanceUnused) {
        super.onViewCreated(view, savedInstanceUnused);

        locationHelper = new CompassSensor(requireContext());

        // Initialize google maps-related stuff.
        try {
            MapsInitializer.initialize(requireContext());
        } catch (Exception e) {e.printStackTrace();}
        // Width and height are 0 before layout, so they are read once after the first layout pass
        // and the listener is then removed.
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                viewWidth = rootView.getWidth();
                viewHeight = rootView.getHeight();
                ViewTreeObserver obs = rootView.getViewTreeObserver();
                obs.removeOnGlobalLayoutListener(this);
            }
        });
        mapTypeButton = rootView.findViewById(R.id.btMapSelect);
        compassButton = rootView.findViewById(R.id.btCompass);
        centerButton = rootView.findViewById(R.id.btCenter);
        qiblaButton = rootView.findViewById(R.id.btQibla);

        ((SupportMapFragment)
                getChildFragmentManager().findFragmentById(R.id.google_maps)).getMapAsync(this);

        // Runnable to refresh user markers periodically.
        refreshRunnable = new Runnable() {
            @Override public void run() {
                updateUserMarkers();
                // Reposts itself, so a single post keeps it running every refreshInterval until
                // onPause removes it.
                handler.postDelayed(this, refreshInterval);
            }
        };

        // Runnable for compass marking.
        compassRunnable = new Runnable() {
            @Override public void run() {
                // orientationAngles stays null until the sensor has reported. The loop keeps polling
                // every 50 ms (about 20 times a second). It turns the camera to the azimuth,
                // converted from radians to degrees.
                if (CompassSensor.orientationAngles != null) {
                    // Zoom and tilt are copied from the current camera, so only the target and the
                    // bearing change on each tick.
                    googleMap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(new LatLng(
                            locationHelper.getLatitude(), locationHelper.getLongitude()),
                            googleMap.getCameraPosition().zoom, googleMap.getCameraPosition().tilt,
                            (float) Math.toDegrees(CompassSensor.orientationAngles[0]))));
                }
                handler.postDelayed(this, compassDelay);
            }
        };
    }

    /**
     * Does nothing without a fix. stopCompass(false) ends a running compass for good, and
     * pointingToQibla makes every refresh repeat this close-up. The camera flies to the user at
     * the map's maximum zoom, tilted for that zoom and turned to the stored LAST_BEARING, which is
     * 0 when absent.
     */
    public void startCompassTracking() {
        if (hasLocation()) {
            stopCompass(false);
            followingLocation = false;
            pointingToQibla = true;
            // Compute camera position for a bird's eye view.
            LatLng target = new LatLng(locationHelper.getLatitude(), locationHelper.getLongitude());
            float zoom = googleMap.getMaxZoomLevel();
            float tiltZoom = googleMap.getMaxZoomLevel();
            // The camera tilt grows with the zoom level.
            float tilt = (tiltZoom > 15.5f ? 67.5f :
                     tiltZoom >= 14.0f ? (tiltZoom - 14.0f)/1.5f * 22.5f + 45f :
                     tiltZoom >= 10.0f ? (tiltZoom - 10.0f)/4.0f * 15.0f + 30f : 30f);
            CameraUpdate update = CameraUpdateFactory.newCameraPosition(new CameraPosition(target, zoom, tilt,
                    locationHelper.preferences.getFloat("LAST_BEARING", 0)));
            // Nothing runs when the animation finishes or is cancelled.
            googleMap.animateCamera(update,
                    new GoogleMap.CancelableCallback() {
                        @Override public void onFinish() {}
                        @Override public void onCancel() {}
                    });
        }
    }

    /**
     * Returns the smallest bounds holding four points at distanceInMeters north, east, south and
     * west of latLng (headings 0, 90, 180, 270). A distance of 1000 gives a box about 2000 m
     * across each way.
     */
    public LatLngBounds boundsAround(LatLng latLng, double distanceInMeters) {
        LatLng corner1 = SphericalUtil.computeOffset(latLng, distanceInMeters, 90);
        LatLng corner2 = SphericalUtil.computeOffset(latLng, distanceInMeters, 270);

        LatLngBounds.Builder cameraBounds = new LatLngBounds.Builder();
        cameraBounds.include(SphericalUtil.computeOffset(latLng, distanceInMeters, 0));
        cameraBounds.include(corner1);
        cameraBounds.include(SphericalUtil.computeOffset(latLng, distanceInMeters, 180));
        cameraBounds.include(corner2);

        return cameraBounds.build();
    }

    /**
     * With a fix, frames user and Kaaba together and turns on following mode; without one, falls
     * back to moveToKaaba.
     */
    public void showUserAndQibla() {
        if (hasLocation()) {
            stopCompass(false);
            followingLocation = true;
            pointingToQibla = false;

            // Compute view bounds to include user and Kaaba.
            double dLon = Math.toRadians(kaabaLatLng.longitude -
                    locationHelper.getLongitude());
            double lat1 = Math.toRadians(locationHelper.getLatitude());
            double lat2 = Math.toRadians(kaabaLatLng.latitude);
            double lon1 = Math.toRadians(locationHelper.getLongitude());
            double Bx = Math.cos(lat2) * Math.cos(dLon);
            double By = Math.cos(lat2) * Math.sin(dLon);
            double mapCenterLat = Math.atan2(Math.sin(lat1) + Math.sin(lat2),
                    Math.sqrt((Math.cos(lat1) + Bx) * (Math.cos(lat1) + Bx) + By * By));
            double mapCenterLon = lon1 + Math.atan2(By, Math.cos(lat1) + Bx);

            // Any failure below is only logged and the camera stays where it was.
            try {
                // Half the stored LAST_DISTANCE is the radius around the midpoint, so a value of
                // 4000 gives 2000 m each way. A missing value gives 0 and a zero-size box.
                double distance = locationHelper.preferences.getFloat("LAST_DISTANCE", 0)/2.0;
                final LatLngBounds cameraBounds = boundsAround(new LatLng(Math.toDegrees(mapCenterLat),
                        Math.toDegrees(mapCenterLon)), distance);
                float width = Math.min(viewWidth, viewHeight);
                // The padding is one eighth of the smaller view side: 1080 px gives (1080 - 810) /
                // 2 = 135 px on each edge.
                googleMap.moveCamera(CameraUpdateFactory.newLatLngBounds(cameraBounds, (int) ((width - 0.75f*width) / 2.0f)));
            } catch (Exception e) {e.printStackTrace();}
        } else {
            moveToKaaba();
        }
    }

    /**
     * A fix counts as known when either coordinate is non-zero; exactly (0, 0) means none. This
     * also refreshes userLatLng, which updateUserMarkers reads right after calling this.
     */
    public boolean hasLocation() {
        userLatLng = new LatLng(locationHelper.getLatitude(),
                locationHelper.getLongitude());
        return userLatLng.latitude != 0 || userLatLng.longitude != 0;
    }

    /**
     * Clears all modes, so refreshes no longer move the camera, and jumps without animation to the
     * Kaaba at zoom 15.5 with no tilt, facing north.
     */
    public void moveToKaaba() {
        stopCompass(false);
        followingLocation = false;
        pointingToQibla = false;
        CameraUpdate update = CameraUpdateFactory.newCameraPosition(new CameraPosition(
                new LatLng(21.422487, 39.826206), 15.5f, 0, 0));
        googleMap.moveCamera(update);
    }

    /**
     * tmp true is a temporary stop (pause or touch): the button text stays and resumeCompass is
     * set so the compass can restart. false is a lasting stop that shows compass_off and clears
     * resumeCompass. Does nothing when the compass is already off.
     */
    public void stopCompass(boolean tmp) {
        if (compassOn) {
            googleMap.stopAnimation();
            handler.removeCallbacks(compassRunnable);
            if (!tmp)
                compassButton.setText(R.string.compass_off);
            compassOn = false;
            resumeCompass = tmp;
        }
    }

    /**
     * Needs a fix and a stopped compass. The first tick comes after compassDelay, and both camera
     * modes are cleared so refreshes don't move the camera away from the compass view.
     */
    public void startCompass() {
        if (!compassOn && hasLocation()) {
            handler.postDelayed(compassRunnable, compassDelay);
            compassButton.setText(R.string.compass_on);
            compassOn = true;
            resumeCompass = false;
            followingLocation = false;
            pointingToQibla = false;
        }
    }

    /**
     * The choice is saved as LAST_MAP_SELECTION and restored in onMapReady. Indexes above 2 all
     * give the hybrid type. i must lie within MAP_TYPES or setText throws.
     */
    public void setMapType(int i) {
        mapTypeButton.setText(MAP_TYPES[i]);
        locationHelper.preferences.edit().putInt("LAST_MAP_SELECTION", i).apply();
        switch (i) {
            case 0: this.googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL); break;
            case 1: this.googleMap.setMapType(GoogleMap.MAP_TYPE_SATELLITE); break;
            case 2: this.googleMap.setMapType(GoogleMap.MAP_TYPE_TERRAIN); break;
            default: this.googleMap.setMapType(GoogleMap.MAP_TYPE_HYBRID);
        }
    }

    /**
     * Removes the previous user marker and line, then redraws them at the current fix; without a
     * fix or a map they are only removed. hasLocation runs before the null check and refreshes
     * userLatLng, which the new marker and line use. After a redraw, the active mode moves the
     * camera again.
     */
    public void updateUserMarkers() {
        if (userMarker != null)
            userMarker.remove();
        if (userPolyline != null)
            userPolyline.remove();

        boolean redraw = false ;
        if (hasLocation() && googleMap != null) {
            // Add user marker to map.
            MarkerOptions markerOptions = new MarkerOptions()
                    .position(userLatLng)
                    .title(locationHelper.preferences.getString(
                            "LAST_SUB_ADMIN_AREA", "Unknown"))
                    .icon(BitmapDescriptorFactory.fromResource(
                            R.drawable.user_standing))
                    .anchor(0.5f, 0.5f);
            userMarker = googleMap.addMarker(markerOptions);

            // Link user marker to the Kaaba.
            userPolyline = this.googleMap.addPolyline(new PolylineOptions()
                    .add(userLatLng, kaabaLatLng)
                    .width(5)
                    .geodesic(true)
                    .color(Color.GREEN));

            redraw = true;
        }

        if (redraw) {
            if (followingLocation) {
                showUserAndQibla();
            } else if (pointingToQibla) {
                startCompassTracking();
            }
        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // Set first because setMapType and the marker and camera code below all use googleMap.
        this.googleMap = googleMap;
        // Configure Google Maps features.
        googleMap.setOnMarkerClickListener(this);
        UiSettings settings = googleMap.getUiSettings();
        settings.setCompassEnabled(true);
        settings.setZoomControlsEnabled(true);
        // Defaults to 3, the hybrid type, when no choice has been saved.
        setMapType(locationHelper.preferences.getInt("LAST_MAP_SELECTION", 3));
        // Add the Kaaba marker.

        kaabaMarker = googleMap.addMarker(new MarkerOptions()
                .position(kaabaLatLng)
                .title("Kaaba")
                .icon(BitmapDescriptorFactory.fromResource(
                        R.drawable.kaaba))
                .anchor(0.5f, 0.5f));

        // Only with a granted location permission.
        if (ContextCompat.checkSelfPermission(requireActivity(),
                Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(getActivity(),
                        Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            googleMap.setMyLocationEnabled(true);
        }

        mapTypeButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View w) {
                AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
                builder.setTitle(getString(R.string.select_map_type));
                // Subtracting 1 reverses the setMapType mapping for types 1 to 4, so the current
                // choice is preselected.
                int selectedIndex = QiblaMapFragment.this.googleMap.getMapType() - 1;
                builder.setSingleChoiceItems(
                        MAP_TYPES,
                        selectedIndex,
                        new MapTypeClickListener(QiblaMapFragment.this));
                AlertDialog dialog = builder.create();
                dialog.setCanceledOnTouchOutside(true);
                dialog.show();
            }
        });
        // A tap on the button is a lasting stop, hence stopCompass(false) rather than the
        // temporary form used on pause and touch.
        compassButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                if (!compassOn) {
                    startCompass();
                } else {
                    stopCompass(false);
                }
            }
        });
        centerButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                showUserAndQibla();
            }
        });
        qiblaButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                startCompassTracking();
            }
        });

        compassButton.setText(R.string.compass_off);

        // Add location to the map.
        updateUserMarkers();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public boolean onMarkerClick(
            @NonNull
            Marker marker) {
        // Only the Kaaba marker is handled here; returning false for any other marker lets the
        // map's default click behaviour run.
        if (marker.equals(this.kaabaMarker)) {
            moveToKaaba();
            return true;
        }
        return false;
    }
}
