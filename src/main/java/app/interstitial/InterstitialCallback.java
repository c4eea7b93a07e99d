/*
 * The two outcomes: the ad could not be shown, or it was closed.
 */
package app.interstitial;

/** Hears how a shown interstitial ended. */
public interface InterstitialCallback {
    void onAdFailedToShow();

    void onAdClosed();
}
