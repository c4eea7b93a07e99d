// Stand-in for Play services' location service: it answers from the device's LocationManager.
package api;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Api;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import internal.GoogleApiClientImpl;

/** The location client FetchLocationActivity builds (see GoogleApiClientImpl). */
public abstract class GoogleApiClient {

    /**
     * Callbacks a client reports to once it connects or when its connection is suspended.
     */
    public interface ConnectionCallbacks {
        void onConnected(Bundle bundle);

        void onConnectionSuspended(int cause);
    }

    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult connectionResult);
    }

    /**
     * build() returns GoogleApiClientImpl, so that class decides how connecting works and when the
     * callbacks run.
     */
    public abstract void connect();

    /**
     * Collects the context, listener lists, APIs and scopes. build hands the whole builder to
     * GoogleApiClientImpl, which reads these public fields.
     */
    public static final class Builder {
        public final Context context;
        public final ArrayList<ConnectionCallbacks> connectionCallbacks = new ArrayList<>();
        public final ArrayList<OnConnectionFailedListener> connectionFailedListeners = new ArrayList<>();
        /**
         * Keyed by Api, so adding the same Api twice keeps one entry with the last value.
         */
        public final Map<Api, Object> apis = new HashMap<>();
        public final Set<Object> allRequestedScopes = new HashSet<>();
        public final Set<Object> scopes = new HashSet<>();

        public Builder(Context context) {
            this.context = context;
        }

        public GoogleApiClient build() {
            return new GoogleApiClientImpl(this);
        }
    }
}
