// Stand-in for the Google Mobile Ads SDK: never fills an ad.
package com.google.android.gms.ads;

/** An ad request; nothing ever answers it. */
public class AdRequest {
    public static class Builder {
        /** Marks a device as a test device; nothing is served to any device. */
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
