/*
 * Binder proxy for the location listener interface, wrapping a remote binder with its descriptor
 * through BaseProxy.
 */
package app.location;

import android.os.IBinder;

import app.internal.BaseProxy;

public final class LocationListenerProxy extends BaseProxy implements LocationListenerInterface {
    public LocationListenerProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.location.ILocationListener");
    }
}
