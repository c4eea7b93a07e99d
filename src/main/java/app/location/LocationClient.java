package app.location;

import android.app.Activity;

import com.google.android.gms.location.LocationServices;

import app.api.ApiClientBase;
import app.common.ExceptionMapper;

public final class LocationClient extends ApiClientBase<Object> {
    /**
     * Client bound to the given activity; errors pass through ExceptionMapper.
     */
    public LocationClient(Activity activity) {
        super(activity, LocationServices.c, new ExceptionMapper());
    }
}
