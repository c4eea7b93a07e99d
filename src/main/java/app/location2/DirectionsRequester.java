/*
 * Builds a driving directions URL from origin and destination coordinates and sends it through the
 * network layer, with itself as the response listener. A successful reply is decoded to text and
 * parsed with Gson on a new background thread. The parsed result, or a parse failure, is then
 * posted to the main thread as a notifier task. Network errors go to the listener directly, on the
 * thread that delivered the response. Each notifier reads the listener when it runs, so the
 * listener may be set or cleared between request and reply.
 */
package app.location2;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.gson.Gson;

import model.DirectionsResponse;
import network.NetworkResponse;
import network.ResponseListener;

/**
 * Makes a directions api request and calls back the listener when the response
 * is available.
 */
public final class DirectionsRequester implements ResponseListener {
    public interface Listener {
        void onSuccess(DirectionsResponse directions);

        void onError();
    }

    /**
     * Must be set before the reply arrives for the caller to hear of the result; while it is null,
     * results and errors are dropped.
     */
    public Listener listener;
    public final String tag = DirectionsRequester.class
            .getCanonicalName();

    @Override
    public final void onResponse(NetworkResponse networkResponse) {
        if (!networkResponse.error) {
            // The String constructor decodes the bytes with the platform default charset.
            responseBody = new String(networkResponse.data);
            // Each worker parses its own response, not the field a later one overwrites
            final String body = responseBody;
            final Handler mainHandler = new android.os.Handler(
                    Looper.getMainLooper());
            if (responseBody != null) {
                new Thread() {
                    @Override
                    public final void run() {
                        try {
                            DirectionsResponse directions = new Gson().fromJson(body, DirectionsResponse.class);
                            mainHandler.post(new DirectionsSuccessNotifier(
                                    DirectionsRequester.this, directions));
                        } catch (Exception e) {
                            mainHandler
                                    .post(new DirectionsErrorNotifier(
                                            DirectionsRequester.this));
                        }
                    }
                }.start();
            } else {
                if (listener == null)
                    return;
                listener.onError();
            }
        } else {
            if (listener == null)
                return;
            listener.onError();
        }
    }

    public final void requestDirections(String latitude, String longitude,
                                        String destLat, String destLon) {
        // Coordinates are joined into the query exactly as given, and alternatives=true asks for
        // more than one route.
        String apiUrl = "https://maps.googleapis.com/maps/api/directions/json?"
                + "origin=" + latitude + "," + longitude + "&destination="
                + destLat + "," + destLon
                + "&sensor=false&mode=driving&alternatives=true";

        Log.d(tag, "URL: " + apiUrl);
        // The request body is empty, and this object receives the reply through onResponse.
        new network.HttpTask(apiUrl, "".getBytes(), this);
    }

    public String responseBody;
}
