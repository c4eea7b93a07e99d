// Stand-in for the Google Mobile Ads SDK: never fills an ad.
package com.google.android.gms.ads;

import android.content.Context;

/** Full-screen ad that never loads, so show() has nothing to show. */
public class InterstitialAd {
    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    /**
     * The listener is dropped here, so onAdClosed is never called, unlike the SDK.
     */
    public void setAdListener(AdListener adListener) {
    }

    /** Nothing answers, so isLoaded() stays false. */
    public void loadAd(AdRequest adRequest) {
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
