// Stand-in for the Google Mobile Ads SDK: never fills an ad.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.nativead.NativeAd;

/** Native ad loader; nothing answers its requests, so its listener is never called. */
public class AdLoader {
    AdLoader() {
    }

    /**
     * Does nothing here; the SDK's loadAds requests up to maxNumberOfAds native ads.
     */
    public void loadAds(AdRequest adRequest, int maxNumberOfAds) {
    }

    public static class Builder {
        public Builder(Context context, String adUnitId) {
        }

        public Builder forNativeAd(NativeAd.OnNativeAdLoadedListener listener) {
            return this;
        }

        public AdLoader build() {
            return new AdLoader();
        }
    }
}
