package app.location;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.location.LocationRequest;

import app.parcel.ParcelReader;

public final class LocationRequestCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = ParcelReader.validateObjectHeader(parcel);
        int priority = 102;
        long interval = 3600000;
        long fastestInterval = 600000;
        boolean explicitFastestInterval = false;
        long expirationTime = Long.MAX_VALUE;
        int numUpdates = Integer.MAX_VALUE;
        float smallestDisplacement = 0.0f;
        long maxWaitTime = 0;

        while (parcel.dataPosition() < end) {
            int readInt = parcel.readInt();
            switch ((char) readInt) {
                case '\u0001':
                    priority = ParcelReader.readInt(parcel, readInt);
                    break;
                case '\u0002':
                    interval = ParcelReader.readLong(parcel, readInt);
                    break;
                case '\u0003':
                    fastestInterval = ParcelReader.readLong(parcel, readInt);
                    break;
                case '\u0004':
                    explicitFastestInterval = ParcelReader.readBoolean(parcel, readInt);
                    break;
                case '\u0005':
                    expirationTime = ParcelReader.readLong(parcel, readInt);
                    break;
                case '\u0006':
                    numUpdates = ParcelReader.readInt(parcel, readInt);
                    break;
                case '\u0007':
                    smallestDisplacement = ParcelReader.readFloat(parcel, readInt);
                    break;
                case '\b':
                    maxWaitTime = ParcelReader.readLong(parcel, readInt);
                    break;
                default:
                    ParcelReader.skipUnknownField(parcel, readInt);
                    break;
            }
        }
        ParcelReader.ensureAtEnd(parcel, end);
        return new LocationRequest(priority, interval, fastestInterval, explicitFastestInterval, expirationTime, numUpdates, smallestDisplacement, maxWaitTime);
    }

    @Override
    public final Object[] newArray(int i) {
        return new LocationRequest[i];
    }
}
