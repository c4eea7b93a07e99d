/*
 * Parcelable request for a settings check: a list of location requests, two flags and an optional
 * attribution, written in the safe-parcel layout under field ids 1, 2, 3 and 5.
 */
package app.location;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.location.LocationRequest;

import java.util.Collections;
import java.util.List;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public final class LocationSettingsRequest extends AbstractSafeParcelable {
    public static final Parcelable.Creator<LocationSettingsRequest> CREATOR = new LocationSettingsRequestCreator();
    public final List<LocationRequest> requests;
    public final boolean alwaysShow;

    public final boolean needsBle;

    public AttributionInfo attribution;
    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        // The start offset returned here is what finishObjectHeader needs to fill in the object's
        // total size, so every field write must sit between the two calls.
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        // A null requests list throws here, because Collections.unmodifiableList rejects null.
        SafeParcelWriter.writeTypedList(parcel, 1, Collections.unmodifiableList(this.requests), false);
        SafeParcelWriter.writeBoolean(parcel, 2, this.alwaysShow);
        SafeParcelWriter.writeBoolean(parcel, 3, this.needsBle);
        SafeParcelWriter.writeParcelable(parcel, 5, this.attribution, i, true);
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }

    public LocationSettingsRequest(List<LocationRequest> list, boolean alwaysShow, boolean needsBle, AttributionInfo attribution) {
        this.requests = list;
        this.alwaysShow = alwaysShow;
        this.needsBle = needsBle;
        this.attribution = attribution;
    }
}
