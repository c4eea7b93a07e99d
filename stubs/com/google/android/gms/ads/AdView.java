// Stand-in for the Google Mobile Ads SDK: never fills an ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** Banner slot that stays empty. */
public class AdView extends FrameLayout {
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdView(Context context) {
        super(context);
    }

    /**
     * The unit id is dropped here; the SDK's AdView keeps it.
     */
    public void setAdUnitId(String adUnitId) {
    }

    public void setAdSize(AdSize adSize) {
    }

    /** Nothing answers, so the slot stays empty. */
    public void loadAd(AdRequest adRequest) {
    }
}
