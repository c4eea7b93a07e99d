/*
 * Decodes LocationSettingsStates from a SafeParcel by walking field headers to the object's end.
 * Ids 1 to 6 are booleans; any other id is skipped.
 */
package app.location;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

/** Reads LocationSettingsStates' six flags (field ids 1 to 6) back from a parcel. */
public final class LocationSettingsStatesCreator implements Parcelable.Creator<LocationSettingsStates> {
    @Override
    public LocationSettingsStates createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        // Seven slots so the field id indexes the array directly. Slot 0 is never set, and absent
        // fields stay false.
        boolean[] f = new boolean[7];
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            int id = SafeParcelReader.getFieldId(header);
            if (id >= 1 && id <= 6) f[id] = SafeParcelReader.readBoolean(parcel, header);
            else SafeParcelReader.skipUnknownField(parcel, header);
        }
        // Fails unless reading stopped exactly at the declared end.
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new LocationSettingsStates(f[1], f[2], f[3], f[4], f[5], f[6]);
    }

    @Override
    public LocationSettingsStates[] newArray(int size) {
        return new LocationSettingsStates[size];
    }
}
