// Stand-in for Play services' location service: it answers from the device's LocationManager.
package internal;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;

import api.GoogleApiClient;
import locationimpl.LocationClient;

/**
 * The client over LocationManager: it connects at once (the callbacks run on the main thread)
 * and answers queued calls in order after that.
 */
public final class GoogleApiClientImpl extends GoogleApiClient {
    /**
     * This is the builder's own list object, so callbacks added to it later are still called.
     */
    public final ArrayList<ConnectionCallbacks> connectionCallbacks;
    public final LocationClient locationClient;

    public GoogleApiClientImpl(Builder builder) {
        connectionCallbacks = builder.connectionCallbacks;
        // LocationClient looks up LocationManager once, and CheckSettingsCall reads it through
        // this field.
        locationClient = new LocationClient(builder.context);
    }

    @Override
    public void connect() {
        // Posting means onConnected runs on a later pass of the main loop, after connect() has
        // returned, even when connect() is called on the main thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (ConnectionCallbacks callbacks : connectionCallbacks) {
                    // The connection hint bundle passed is always null.
                    callbacks.onConnected(null);
                }
            }
        });
    }

    public <T> T enqueue(T call) {
        // Returns the call unchanged, so nothing is queued or delayed.
        return call;
    }

    public LocationClient getLocationClient() {
        return locationClient;
    }
}
