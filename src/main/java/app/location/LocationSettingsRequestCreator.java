/*
 * Decodes a LocationSettingsRequest from a SafeParcel by reading field headers until the object's
 * end. It keeps the request list (id 1) and two booleans (ids 2 and 3) and skips any other id.
 */
package app.location;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.location.LocationRequest;

import java.util.ArrayList;
import java.util.List;

/** Reads a LocationSettingsRequest back from the layout its writeToParcel writes. */
public final class LocationSettingsRequestCreator implements Parcelable.Creator<LocationSettingsRequest> {
    @Override
    public LocationSettingsRequest createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        List<LocationRequest> requests = new ArrayList<>();
        // Sized 4 so that ids 2 and 3 index it directly; slots 0 and 1 are never written.
        boolean[] flags = new boolean[4];
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            int id = SafeParcelReader.getFieldId(header);
            // If field 1 is missing the list stays empty, and a missing boolean stays false.
            if (id == 1) requests = SafeParcelReader.createTypedList(parcel, header, LocationRequest.CREATOR);
            else if (id == 2 || id == 3) flags[id] = SafeParcelReader.readBoolean(parcel, header);
            else SafeParcelReader.skipUnknownField(parcel, header);
        }
        // Fails unless reading stopped exactly at the declared end.
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new LocationSettingsRequest(requests, flags[2], flags[3], null);
    }

    @Override
    public LocationSettingsRequest[] newArray(int size) {
        return new LocationSettingsRequest[size];
    }
}
