/*
 * Turns MiscUtils.isNetworkAvailable into one of two fixed strings, so callers must compare
 * against the exact text.
 */
package network;

import android.content.Context;

import app.util.MiscUtils;

/** The connection state as the text the screens compare against. */
public class NetworkHelper {

    public static String getConnectionStatus(Context context) {
        return MiscUtils.isNetworkAvailable(context) ? "Internet is available" : "No internet is available";
    }
}
