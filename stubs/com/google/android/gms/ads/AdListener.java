// Stand-in for the Google Mobile Ads SDK: never fills an ad.
package com.google.android.gms.ads;

/** Ad callbacks; with no ad ever shown, none is called. */
public abstract class AdListener {
    public void onAdClosed() {
    }
}
