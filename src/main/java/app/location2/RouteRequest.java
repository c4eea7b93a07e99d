/*
 * Fetches driving directions between two stored points and passes the raw JSON text to a listener
 * without parsing it. Callers call setCoordinates before fetchRoute, because the URL is built from
 * those fields. Unlike the other requesters here, it starts no worker thread and posts nothing to
 * the main thread, so the listener runs on whatever thread delivers the response.
 */
package app.location2;

import android.util.Log;

import network.NetworkResponse;
import network.ResponseListener;

public final class RouteRequest implements ResponseListener {
    public interface RouteListener {
        void onRouteResponse(String response);
        void onRouteError(String message);
    }

    public RouteListener listener;

    public Double originLatitude;
    public Double originLongitude;
    public Double destinationLatitude;
    public Double destinationLongitude;

    public String responseBody;
    public final String tag = RouteRequest.class.getCanonicalName();

    /**
     * Parses each string with Double.valueOf, which throws NumberFormatException for non-numeric
     * text and NullPointerException for null. A failure part way through leaves the fields
     * assigned before it already set.
     */
    public void setCoordinates(String startLat, String startLon, String destLat, String destLon) {
        this.originLatitude = Double.valueOf(startLat);
        this.originLongitude = Double.valueOf(startLon);
        this.destinationLatitude = Double.valueOf(destLat);
        this.destinationLongitude = Double.valueOf(destLon);
    }

    @Override
    public void onResponse(NetworkResponse networkResponse) {
        if (!networkResponse.error) {
            // If we get a response

            // Get the response as a String
            responseBody = new String(networkResponse.data);

            new android.os.Handler(android.os.Looper.getMainLooper());

            // If the request returned a response
            if(responseBody != null) {
                // Report the response
                listener.onRouteResponse(responseBody);
            } else {
                // Return an error if no response
                if(listener == null) return;
                listener.onRouteError("No Response");
            }
        } else {
            // Return an error if networkResponse.error is true
            if(listener == null) return;
            listener.onRouteError("Network Error");
        }
    }

    public void fetchRoute() {
        // Any coordinate still null because setCoordinates was not called appears as the text
        // "null" in the URL.
        String apiUrl = "https://maps.googleapis.com/maps/api/directions/json?" +
                "origin=" + originLatitude + "," + originLongitude +
                "&destination=" + destinationLatitude + "," + destinationLongitude +
                "&sensor=false&mode=driving&alternatives=true";

        Log.d(tag, "URL: " + apiUrl);
        new network.HttpTask(apiUrl, "".getBytes(), this);
    }
}
