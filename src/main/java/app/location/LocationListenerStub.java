/*
 * Binder stub for location listener calls. It passes a null descriptor to BaseStub, and it must be
 * a ListenerWrapper, because onTransact casts itself to one to lock on it.
 */
package app.location;

import android.location.Location;
import android.os.Parcel;

import app.internal.BaseStub;
import app.internal.ListenerWrapper;
import app.internal.ParcelHelper;

public abstract class LocationListenerStub extends BaseStub implements LocationListenerInterface {
    public static final int STUB_VERSION=0;
    @Override
    public final boolean onTransact(int i, Parcel parcel) {
        // Only code 1, which carries a Location, is handled; other codes return false.
        if (i != 1) {
            return false;
        }
        Location location = ParcelHelper.readParcelable(parcel, Location.CREATOR);
        synchronized ((ListenerWrapper) this) {
            throw null;
        }
    }

    protected LocationListenerStub() {
        super(null);
    }
}
