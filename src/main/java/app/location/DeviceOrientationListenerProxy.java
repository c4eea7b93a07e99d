/*
 * Binder proxy for the device orientation listener interface; BaseProxy holds the remote binder
 * and the interface descriptor.
 */
package app.location;

import android.os.IBinder;

import app.internal.BaseProxy;

public final class DeviceOrientationListenerProxy extends BaseProxy implements DeviceOrientationListenerInterface {
    public DeviceOrientationListenerProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.location.IDeviceOrientationListener");
    }
}
