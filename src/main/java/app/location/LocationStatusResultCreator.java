/*
 * Decodes a LocationStatusResult from a SafeParcel. Field 1 is a Status, field 2 is a nested
 * LocationSettingsStates read by its own creator, and other ids are skipped.
 */
package app.location;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

/** Reads a LocationStatusResult (status, settings states) back from a parcel. */
public final class LocationStatusResultCreator implements Parcelable.Creator<LocationStatusResult> {
    @Override
    public LocationStatusResult createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        // Each stays null when its field is absent, and is passed on as null.
        Status status = null;
        LocationSettingsStates states = null;
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            int id = SafeParcelReader.getFieldId(header);
            // A repeated id overwrites the earlier value, so the last one wins.
            if (id == 1) status = SafeParcelReader.createParcelable(parcel, header, Status.CREATOR);
            else if (id == 2) states = SafeParcelReader.createParcelable(parcel, header, LocationSettingsStates.CREATOR);
            else SafeParcelReader.skipUnknownField(parcel, header);
        }
        // Fails unless reading stopped exactly at the declared end.
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new LocationStatusResult(status, states);
    }

    @Override
    public LocationStatusResult[] newArray(int size) {
        return new LocationStatusResult[size];
    }
}
