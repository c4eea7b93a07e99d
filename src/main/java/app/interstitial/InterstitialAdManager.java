/*
 * Shares one interstitial ad and its ready flag statically. showAd shows interstitialAd, so that
 * field must be assigned first.
 */
package app.interstitial;

import android.app.Activity;

import com.google.android.gms.ads.InterstitialAd;

/**
 * The app's interstitial ad on the ads SDK (here its stand-in, which never loads one, so isAdReady
 * stays false and screens open straight away).
 */
public final class InterstitialAdManager {
    public static InterstitialAd interstitialAd;
    public static boolean isAdReady;

    public static void showAd(Activity activity) {
        interstitialAd.show();
    }
}
