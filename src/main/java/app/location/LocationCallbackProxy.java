/*
 * Binder proxy for the location callback interface, wrapping a remote binder with its descriptor
 * through BaseProxy.
 */
package app.location;

import android.os.IBinder;

import app.internal.BaseProxy;

public final class LocationCallbackProxy extends BaseProxy implements LocationCallbackInterface {
    public LocationCallbackProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.location.ILocationCallback");
    }
}
