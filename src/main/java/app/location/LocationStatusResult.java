package app.location;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.api.Status;

import app.api.ApiResult;
import app.parcel.BaseParcelable;
import app.parcel.ParcelWriter;

/**
 * Status result that may also carry location settings states.
 */
public final class LocationStatusResult extends BaseParcelable implements ApiResult {
    public static final Parcelable.Creator<LocationStatusResult> CREATOR = new NextDayListener();

    public final Status status;

    public final LocationSettingsStates settings;

    public LocationStatusResult(Status status, LocationSettingsStates locationSettingsStates) {
        this.status = status;
        this.settings = locationSettingsStates;
    }

    /**
     * settings stays null here but is still written as field 2.
     */
    public LocationStatusResult(Status status) {
        this.status = status;
        this.settings = null;
    }

    @Override // app.api.ApiResult
    public final Status getStatus() {
        return status;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        // Field 1 holds the status and field 2 holds the settings.
        int start = ParcelWriter.beginObjectHeader(parcel, 20293);
        ParcelWriter.writeParcelable(parcel, 1, this.status, i);
        ParcelWriter.writeParcelable(parcel, 2, this.settings, i);
        ParcelWriter.finishObjectHeader(parcel, start);
    }
}
