// Stand-in for the com.inapp.sdk ad SDK's callback interface: the SDK is not on this machine, so
// nothing ever calls these.
package com.inapp.sdk;

public interface AdCallbackListener {

	enum AdType { }

	void onAdError(String message);

	void onSDKIntegrationError(String message);

	void onAdCached(AdType adType);

	void onSmartWallAdShowing();

	void onSmartWallAdClosed();

	void onVideoAdShowing();

	void onVideoAdFinished();
}
