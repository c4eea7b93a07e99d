/*
 * Result that pairs a Status with the location settings it was checked against. The settings may
 * be absent, and both values are written as safe-parcel fields 1 and 2.
 */
package app.location;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.api.Status;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public final class LocationStatusResult extends AbstractSafeParcelable implements Result {
    public static final Parcelable.Creator<LocationStatusResult> CREATOR = new LocationStatusResultCreator();

    public final Status status;

    public final LocationSettingsStates settings;

    public LocationStatusResult(Status status, LocationSettingsStates locationSettingsStates) {
        this.status = status;
        this.settings = locationSettingsStates;
    }

    /**
     * Leaves settings null, for results that have no states to report.
     */
    public LocationStatusResult(Status status) {
        this.status = status;
        this.settings = null;
    }

    @Override // com.google.android.gms.common.api.Result
    public final Status getStatus() {
        return status;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeParcelable(parcel, 1, this.status, i, false);
        // The true flag lets a null settings value be written, which matches the one-argument
        // constructor; the status at field 1 passes false instead.
        SafeParcelWriter.writeParcelable(parcel, 2, this.settings, i, true);
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }
}
