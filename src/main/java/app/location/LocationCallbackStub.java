/*
 * Binder stub that turns incoming location callback transactions into events. Each call's parcel
 * is unpacked, and the value is handed as an event to the listener holder of the CallbackWrapper
 * that this object must be.
 */
package app.location;

import android.os.Parcel;

import com.google.android.gms.location.LocationAvailability;
import com.google.android.gms.location.LocationResult;

import app.internal.AvailabilityEvent;
import app.internal.BaseStub;
import app.internal.CallbackWrapper;
import app.internal.ParcelHelper;
import app.internal.ResultEvent;

public abstract class LocationCallbackStub extends BaseStub implements LocationCallbackInterface {
    public static final int STUB_VERSION=0;
    @Override
    public final boolean onTransact(int i, Parcel parcel) {
        // Code 1 carries a LocationResult and code 2 a LocationAvailability; any other code
        // returns false as unhandled.
        if (i != 1) {
            if (i != 2) {
                return false;
            }
            // This works only when the object is a CallbackWrapper; otherwise the cast throws
            // ClassCastException.
            LocationAvailability availability = ParcelHelper.readParcelable(parcel, LocationAvailability.CREATOR);
            ((CallbackWrapper) this).listenerHolder.notifyListener(new AvailabilityEvent(availability));
        } else {
            LocationResult result = ParcelHelper.readParcelable(parcel, LocationResult.CREATOR);
            ((CallbackWrapper) this).listenerHolder.notifyListener(new ResultEvent(result));
        }
        return true;
    }

    public LocationCallbackStub() {
        super("com.google.android.gms.location.ILocationCallback");
    }
}
