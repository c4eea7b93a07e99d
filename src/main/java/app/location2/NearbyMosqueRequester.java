package app.location2;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.gson.Gson;

import com.example.compass.activities.AppController;
import com.mimevo.qiblafinder.prayertimes.rendator.R;

import model.PlacesResponse;
import network.NetworkResponse;
import network.ResponseListener;
import app.util.MiscUtils;
import app.util.PreferencesUtil;

/**
 * Makes a place api request and calls back the caller when he response is
 * available.
 */
public final class NearbyMosqueRequester implements ResponseListener {
    public String responseBody;
    public NearbyListener listener;
    public final String tag = NearbyMosqueRequester.class.getCanonicalName();

    /**
     * Set both before calling requestNearbyMosques. They go into the URL as they are, and null
     * becomes the text "null".
     */
    public String latitude;
    public String longitude;

    public interface NearbyListener {
        void onPlaces(PlacesResponse places);
        void onError(String message);
    }

    @Override
    public void onResponse(NetworkResponse networkResponse) {
        // Parsing happens on a worker thread and its result is posted to the main looper. Network
        // errors go to the listener on the current thread.
        if (!networkResponse.error) {
            // If we get a response

            // Get the response as a String
            responseBody = new String(networkResponse.data);
            // Each worker parses its own response, not the field a later one overwrites
            final String body = responseBody;

            // Handler to report back on the main thread
            final Handler mainHandler = new Handler(Looper.getMainLooper());

            // If the request returned a response
            if (responseBody != null) {
                Thread thread = new Thread() {
                    @Override
                    public final void run() {
                        try {
                            // Parse the response into the places model
                            PlacesResponse places = new Gson().fromJson(body, PlacesResponse.class);
                            // Report success
                            mainHandler.post(new NearbySuccessTask(NearbyMosqueRequester.this, places));
                        } catch (Exception e) {
                            // Report error
                            mainHandler.post(new NearbyErrorTask(NearbyMosqueRequester.this));
                        }
                    }
                };
                thread.start();
            } else {
                // Return an error if no response
                if (listener == null) return;
                listener.onError("No Response");
            }
        } else {
            // Return an error if networkResponse.error is true
            if (listener == null) return;
            listener.onError("Network Error");
        }
    }

    public final void requestNearbyMosques(int radius) {
        int maxDistance = MiscUtils.DEFAULT_VALUE;
        // Any unit setting other than "km" is treated as miles.
        String units = PreferencesUtil.getStringPref("distanceType", "km");
        // The radius comes in km or miles; the API takes metres.
        radius *= 1000;

        if (!units.equals("km")) {
            // The compound assignment multiplies as a double and truncates back to int. For
            // example, 3 miles (3000) become 4830 metres.
            radius *= 1.61; // Convert to kilometers from miles
        }

        Log.d(tag, "Returned Distance: " + radius);
        // URL without the key, used for logging
        String keylessUrl = "https://maps.googleapis.com/maps/api/place/search/json" +
                "?location=" + latitude + "," + longitude +
                "&radius=" + radius +
                "&types=mosque&sensor=true&key=";
        // The key is read from string resources through AppController.appContext, which must
        // already be set when this runs.
        String apiUrl = keylessUrl +
                AppController.appContext.getResources().getString(R.string.google_maps_key);

        Log.d(tag, "PlacesAPI: " + keylessUrl);
        Log.d(tag, "URL: " + keylessUrl);
        new network.HttpTask(apiUrl, "".getBytes(), this);
    }
}
