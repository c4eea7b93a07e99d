/*
 * Client factory that builds a LocationClientImpl from the context, looper, connection callbacks,
 * failure listener and client settings; the Object argument is not used.
 */
package app.location;

import android.content.Context;
import android.os.Looper;

import app.api.ApiConnection;
import app.api.ApiDefinition;
import app.client.ClientSettings;
import app.internal.LocationClientImpl;

public final class LocationClientBuilder extends ApiDefinition.ClientBuilder {
    @Override
    public final ApiDefinition.Client buildClient(Context context, Looper looper, ClientSettings clientSettings, Object obj, ApiConnection.ConnectionCallbacks connectionCallbacks, ApiConnection.FailureListener failureListener) {
        return new LocationClientImpl(context, looper, connectionCallbacks, failureListener, clientSettings);
    }
}
