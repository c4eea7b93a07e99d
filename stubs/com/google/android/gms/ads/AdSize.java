// Stand-in for the Google Mobile Ads SDK: never fills an ad.
package com.google.android.gms.ads;

/** A banner size in dp. */
public class AdSize {
    public static final AdSize LEADERBOARD = new AdSize(728, 90);
    public static final AdSize INVALID = new AdSize(0, 0);

    /**
     * Both sizes are dropped here; the SDK's AdSize keeps them.
     */
    public AdSize(int width, int height) {
    }
}
