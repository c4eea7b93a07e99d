/*
 * Shows a Mapbox map centred on a position that arrives as string arguments, marks that position,
 * and asks the Mapbox geocoding service for up to 20 mosque places near it; MosquePlacesListener
 * then marks those places on the same map. A loading dialog covers the screen for a fixed time
 * while the map starts. Control runs from onCreateView (Mapbox setup, loader) to onViewCreated
 * (arguments, zoom buttons, async map load). Once the map is ready, the style callback and the
 * network request both start, and the shared mapboxMap field is what the zoom buttons and the
 * listener draw on. The lifecycle overrides pass each event on to the MapView.
 */
package app.prayer;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.mimevo.qiblafinder.prayertimes.rendator.R;
import com.mapbox.mapboxsdk.Mapbox;
import com.mapbox.mapboxsdk.annotations.IconFactory;
import com.mapbox.mapboxsdk.annotations.MarkerOptions;
import com.mapbox.mapboxsdk.camera.CameraPosition;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.maps.MapView;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.maps.OnMapReadyCallback;
import com.mapbox.mapboxsdk.maps.Style;

import network.ApiHost;

import java.util.Objects;

public class MosqueMapFragment extends Fragment {

    /**
     * Both coordinates are kept as the strings read from the fragment arguments and stay null
     * until onViewCreated reads them.
     */
    public String latitude = null, longitude = null;
    public View rootView;
    public MapView mapView;
    public ImageView zoomInButton, zoomOutButton;
    /**
     * Shared by both zoom buttons and the initial camera, and changed in steps of 2 with no bound
     * in this code: from 11, zoom in gives 13 and then 15.
     */
    public double zoomLevel = 11.0;
    /**
     * Stays null until onMapReady. The zoom buttons check it for null, and MosquePlacesListener
     * adds its markers to it.
     */
    public MapboxMap mapboxMap;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Mapbox has to be initialised with the access token before the layout holding the MapView
        // is inflated on the next line.
        Mapbox.getInstance(Objects.requireNonNull(requireActivity()), getString(R.string.mapbox_access_token));
        rootView = inflater.inflate(R.layout.fragemnt_near_by_mosque, container, false);
        // Non-cancelable loader with a transparent window. It is handed to DelayedDialogDismiss
        // after a fixed 1500 ms, whatever the map's state.
        Dialog loader = new Dialog(requireContext(),android.R.style.ThemeOverlay_Material_Dialog_Alert);
        loader.requestWindowFeature(Window.FEATURE_NO_TITLE);
        loader.setCancelable(false);
        loader.setContentView(R.layout.loader_dialog);
        Objects.requireNonNull(loader.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        ProgressBar progressBar = loader.findViewById(R.id.progressbar1);
        new Handler(Looper.getMainLooper()).postDelayed(new DelayedDialogDismiss(loader),1500);
        loader.show();

        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Both keys are required, because the style callback calls isEmpty on these values and
        // then parses them as decimal numbers.
        latitude = this.getArguments().getString("currentLatitude");
        longitude = this.getArguments().getString("currentLongitude");

        mapView = rootView.findViewById(R.id.mapView);
        // The MapView gets its onCreate call, with the saved state, before getMapAsync and the
        // other forwarded lifecycle calls.
        mapView.onCreate(savedInstanceState);
        zoomInButton = rootView.findViewById(R.id.imageView2);
        zoomOutButton = rootView.findViewById(R.id.imageView3);

        zoomInButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mapboxMap != null) {
                    // The compound assignment updates the shared zoom before the camera is built,
                    // so the next press and the initial camera see the new value.
                    CameraPosition position = new CameraPosition(null, zoomLevel += 2, -1.0, -1.0, null);
                    mapboxMap.setCameraPosition(position);
                }
            }
        });

        zoomOutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mapboxMap != null) {
                    // Mirrors zoom in: from 11, one press gives 9 and the next gives 7.
                    CameraPosition position = new CameraPosition(null, zoomLevel -= 2, -1.0, -1.0, null);
                    mapboxMap.setCameraPosition(position);
                }
            }
        });

        mapView.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(@NonNull MapboxMap map) {
                mapboxMap = map;
                // The marker and camera are set only inside this callback, once the map's style
                // has loaded.
                mapboxMap.getStyle(new Style.OnStyleLoaded() {
                    @Override
                    public void onStyleLoaded(@NonNull Style style) {
                        // An empty coordinate string skips both the marker and the camera move.
                        // Otherwise both strings must parse as doubles, or parseDouble throws.
                        if (!latitude.isEmpty() && !longitude.isEmpty()) {
                            LatLng myLatLng = new LatLng(Double.parseDouble(latitude), Double.parseDouble(longitude));
                            MarkerOptions markerOptions = new MarkerOptions();
                            markerOptions.title("Current Position");
                            markerOptions.position(myLatLng);
                            markerOptions.icon(IconFactory.getInstance(requireActivity()).fromResource(R.drawable.person_location_marker));
                            mapboxMap.addMarker(markerOptions);

                            // Centres on the user at the current zoomLevel, which the zoom buttons
                            // may already have changed.
                            CameraPosition position = new CameraPosition(myLatLng, (float) zoomLevel, -1.0, -1.0, null);

                            mapboxMap.setCameraPosition(position);
                        }
                    }
                });

                // The geocoding proximity parameter takes longitude first, for example
                // "-0.12,51.5".
                String proximity = longitude + "," + latitude;
                String url = "https://api.mapbox.com/geocoding/v5/mapbox.places/mosque.json?limit=20&access_token=" + getString(R.string.mapbox_access_token) + "&proximity=" + proximity;

                // The request is sent only from inside onMapReady, so MosquePlacesListener finds
                // mapboxMap already set when it adds markers.
                StringRequest stringRequest = new StringRequest(ApiHost.apply(url),
                        new MosquePlacesListener(MosqueMapFragment.this), new MosqueErrorListener());
                Volley.newRequestQueue(requireActivity()).add(stringRequest);

            }
        });
    }

    /**
     * Each lifecycle override calls super and then the matching MapView method, which keeps the
     * map in step with the fragment.
     */
    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        mapView.onStart();
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        mapView.onStop();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mapView.onLowMemory();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Lets the MapView write its own state into the bundle that is later handed back to
        // mapView.onCreate in onViewCreated.
        mapView.onSaveInstanceState(outState);
    }
}
