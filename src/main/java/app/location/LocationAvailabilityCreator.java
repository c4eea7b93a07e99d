package app.location;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.location.LocationAvailability;

import app.parcel.ParcelReader;

public final class LocationAvailabilityCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = ParcelReader.validateObjectHeader(parcel);

        int cellStatus = 1;
        int wifiStatus = cellStatus;
        long elapsedRealtime = 0;
        int locationStatus = 1000;
        NetworkLocationStatus[] statuses = null;

        while (parcel.dataPosition() < end) {
            int readInt = parcel.readInt();
            switch ((char) readInt) {
                case '\u0001':
                    cellStatus = ParcelReader.readInt(parcel, readInt);
                    break;
                case '\u0002':
                    wifiStatus = ParcelReader.readInt(parcel, readInt);
                    break;
                case '\u0003':
                    elapsedRealtime = ParcelReader.readLong(parcel, readInt);
                    break;
                case '\u0004':
                    locationStatus = ParcelReader.readInt(parcel, readInt);
                    break;
                case '\u0005':
                    statuses = ParcelReader.createTypedArray(parcel, readInt, NetworkLocationStatus.CREATOR);
                    break;
                default:
                    ParcelReader.skipUnknownField(parcel, readInt);
                    break;
            }
        }
        ParcelReader.ensureAtEnd(parcel, end);
        return new LocationAvailability(locationStatus, cellStatus, wifiStatus, elapsedRealtime, statuses);
    }

    @Override
    public final Object[] newArray(int i) {
        return new LocationAvailability[i];
    }
}
