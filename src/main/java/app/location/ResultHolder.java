/*
 * Mutable box for a Result; checkLocationSettings fills it before completing its task.
 */
package app.location;

import com.google.android.gms.common.api.Result;

public final class ResultHolder {
    public Result result;
}
