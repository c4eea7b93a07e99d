package app.location;

import android.location.Location;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.location.LocationResult;

import java.util.List;

import app.parcel.ParcelReader;

public final class LocationResultCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = ParcelReader.validateObjectHeader(parcel);
        List<Location> list = LocationResult.p;
        while (parcel.dataPosition() < end) {
            int readInt = parcel.readInt();
            if ((char) readInt != '\u0001') {
                ParcelReader.skipUnknownField(parcel, readInt);
            } else {
                list = ParcelReader.createTypedList(parcel, readInt, Location.CREATOR);
            }
        }
        ParcelReader.ensureAtEnd(parcel, end);
        return new LocationResult(list);
    }

    @Override
    public final Object[] newArray(int i) {
        return new LocationResult[i];
    }
}
