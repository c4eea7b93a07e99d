// Stand-in for the retired Places API for Android (place autocomplete): its service is gone, so
// no picker ever answers; a result handed back in an intent is read as the API read it.
package com.google.android.gms.location.places;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.places.internal.PlaceEntity;
import com.google.android.gms.maps.model.LatLngBounds;

public class PlaceAutocomplete {
    public static final int MODE_OVERLAY = 2;

    public static PlaceEntity getPlace(Context context, Intent intent) {
        return intent.getParcelableExtra("selected_place");
    }

    public static Status getStatus(Context context, Intent intent) {
        return intent.getParcelableExtra("status");
    }

    /** The intent that opened the place picker of Play services. */
    public static class IntentBuilder {
        private final Intent intent = new Intent("com.google.android.gms.location.places.ui.PICK_PLACE")
                .setPackage("com.google.android.gms");

        public IntentBuilder(int mode) {
            intent.putExtra("mode", mode);
        }

        public IntentBuilder setBoundsBias(LatLngBounds bounds) {
            intent.putExtra("bounds", new double[]{bounds.southwest.latitude, bounds.southwest.longitude,
                    bounds.northeast.latitude, bounds.northeast.longitude});
            return this;
        }

        public IntentBuilder setFilter(AutocompleteFilter filter) {
            intent.putIntegerArrayListExtra("types", new java.util.ArrayList<>(filter.typeFilter));
            return this;
        }

        /**
         * Never throws here, though the exceptions are declared; the Places API threw when Play
         * services was missing or needed an update.
         */
        public Intent build(Activity activity)
                throws GooglePlayServicesRepairableException, GooglePlayServicesNotAvailableException {
            return intent;
        }
    }
}
