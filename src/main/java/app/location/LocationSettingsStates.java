/*
 * Parcelable snapshot of location settings. For GPS, network location and BLE, one flag says
 * whether the provider is turned on and one says whether the device has it; they are written as
 * safe-parcel fields 1 to 6 in declaration order.
 */
package app.location;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public final class LocationSettingsStates extends AbstractSafeParcelable {
    public static final Parcelable.Creator<LocationSettingsStates> CREATOR = new LocationSettingsStatesCreator();

    /**
     * The usable flags mean enabled; LocationClient fills them from
     * LocationManager.isProviderEnabled.
     */
    public final boolean gpsUsable;

    public final boolean networkLocationUsable;

    public final boolean bleUsable;

    /**
     * The present flags mean the provider exists; LocationClient fills them from
     * LocationManager.getAllProviders and sets both BLE flags to false.
     */
    public final boolean gpsPresent;

    public final boolean networkLocationPresent;

    public final boolean blePresent;
    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        // Field writes must stay between the two header calls so that the size gets filled in.
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeBoolean(parcel, 1, this.gpsUsable);
        SafeParcelWriter.writeBoolean(parcel, 2, this.networkLocationUsable);
        SafeParcelWriter.writeBoolean(parcel, 3, this.bleUsable);
        SafeParcelWriter.writeBoolean(parcel, 4, this.gpsPresent);
        SafeParcelWriter.writeBoolean(parcel, 5, this.networkLocationPresent);
        SafeParcelWriter.writeBoolean(parcel, 6, this.blePresent);
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }

    public LocationSettingsStates(boolean gpsUsable, boolean networkLocationUsable, boolean bleUsable, boolean gpsPresent, boolean networkLocationPresent, boolean blePresent) {
        this.gpsUsable = gpsUsable;
        this.networkLocationUsable = networkLocationUsable;
        this.bleUsable = bleUsable;
        this.gpsPresent = gpsPresent;
        this.networkLocationPresent = networkLocationPresent;
        this.blePresent = blePresent;
    }
}
