// Stand-in for the Google Mobile Ads SDK: never fills an ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** Native ad slot that stays empty. */
public class NativeExpressAdView extends FrameLayout {
    public NativeExpressAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Nothing answers, so the slot stays empty. */
    public void loadAd(AdRequest adRequest) {
    }
}
