// Stand-in for the Google Mobile Ads SDK: never fills an ad.
package com.google.android.gms.ads;

/** An ad request; nothing ever answers it. */
public class AdRequest {
    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
