package app.ui;

import com.example.compass.activities.MainActivity;
import com.google.android.gms.ads.nativead.NativeAd;

/**
 * Keeps the activity and a flag that the constructor always sets to true. As the native-ad
 * listener it hands a loaded ad to the activity.
 */
public final class MainActivityFlagHolder implements NativeAd.OnNativeAdLoadedListener {
    public final MainActivity activity;
    public final boolean enabled;

    public MainActivityFlagHolder(MainActivity mainActivity) {
        this.activity = mainActivity;
        this.enabled = true;
    }

    @Override
    public void onNativeAdLoaded(NativeAd nativeAd) {
        activity.nativeAd = nativeAd;
    }
}
