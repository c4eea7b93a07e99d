/*
 * Receives a place-details network response and parses its body with Gson on a new worker thread.
 * The result or the failure reaches the listener through a task posted to the main thread. An
 * empty body or a network error goes to the listener as a toast directly. The posted tasks read
 * the listener when they run, not when they are posted.
 */
package app.location2;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;

import com.example.compass.fragments.UtilityDetailedCarouselViewActivity;

import model.PlaceDetailsResponse;
import network.NetworkResponse;
import network.ResponseListener;

public final class PlaceDetailsResponseHandler implements ResponseListener {
    /**
     * Kept in a field so the worker thread can read it; each response overwrites it.
     */
    public String responseBody;
    /**
     * Set by the caller; the posted tasks cast it to UtilityDetailedCarouselViewActivity.
     */
    public Host listener;
    public final String tag = PlaceDetailsResponseHandler.class
            .getCanonicalName();

    @Override
    public final void onResponse(NetworkResponse networkResponse) {
        if (!networkResponse.error) {
            // Decoded with the platform default charset.
            responseBody = new String(networkResponse.data);
            final Handler mainHandler = new Handler(Looper.getMainLooper());
            if (responseBody != null) {
                // Parsing runs on a worker thread. Both outcomes are posted to the main looper, so
                // the listener's UI calls happen on the main thread.
                Thread thread = new Thread() {
                    @Override
                    public final void run() {
                        try {
                            // Malformed JSON throws and is caught below. An empty body parses to
                            // null details, which the success task shows as no data.
                            PlaceDetailsResponse details = new Gson().fromJson(responseBody,
                                    PlaceDetailsResponse.class);
                            mainHandler.post(new PlaceDetailsSuccessTask(
                                    PlaceDetailsResponseHandler.this, details));
                        } catch (Exception e) {
                            mainHandler.post(new PlaceDetailsErrorTask(
                                    PlaceDetailsResponseHandler.this));
                        }
                    }
                };
                // Each response starts its own thread.
                thread.start();
            } else {
                // The listener must be a UtilityDetailedCarouselViewActivity, because of this
                // cast. If no listener is set, the error is dropped.
                if (listener == null)
                    return;
                ((UtilityDetailedCarouselViewActivity) listener).showToastError("No Response");

            }
        } else {
            // Network errors are reported straight away on the thread that called onResponse,
            // without going through the handler.
            if (listener == null)
                return;
            ((UtilityDetailedCarouselViewActivity) listener).showToastError("Network Error");

        }
    }

    public interface Host {
    }
}
