package app.location;

import app.api.ApiResult;

/**
 * Mutable holder for one result; it starts as null.
 */
public final class ResultHolder {
    public ApiResult result;
}
