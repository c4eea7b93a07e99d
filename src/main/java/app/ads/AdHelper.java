/*
 * Holds the callback of the interstitial being shown in one static field for the whole app.
 */
package app.ads;

import app.interstitial.InterstitialCallback;

/** The callback of the interstitial being shown. */
public final class AdHelper {
    public static InterstitialCallback interstitialCallback;
}
