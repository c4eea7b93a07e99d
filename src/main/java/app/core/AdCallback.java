/*
 * Callback for ad events: an added ad with its info, an error code, or completion.
 */
package app.core;

import android.os.IInterface;

public interface AdCallback extends IInterface {
    void onAdded(AdEventInfo info);
    void onError(int errorCode);
    void onFinished();
}
