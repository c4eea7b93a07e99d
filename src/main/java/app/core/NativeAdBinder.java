/*
 * Fills a native ad view in MainActivity when an ad finishes loading. The loaded remote ad is
 * wrapped and stored on the activity, then one of two layouts is inflated depending on the
 * holder's enabled flag. In the enabled case the view is also placed in the medium container. Each
 * asset view is registered with the NativeAdView and filled from the remote ad, whose getters can
 * throw RemoteException; a failed read is logged and treated as absent. Finally the ad is bound to
 * the view, and any video controller from its media content is connected.
 */
package app.core;

import android.os.RemoteException;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.example.compass.activities.MainActivity;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.mimevo.qiblafinder.prayertimes.rendator.R;

import analytics.AdLogger;
import app.ui.MainActivityFlagHolder;
import nativeads.NativeAdHandle;

public final class NativeAdBinder extends NativeAdCallbackBase {
    /**
     * Cast to MainActivityFlagHolder on load, which supplies the target activity and the enabled
     * flag.
     */
    public final NativeAdHandle.LoadListener holder;

    public NativeAdBinder(NativeAdHandle.LoadListener holder) {
        this.holder = holder;
    }

    @Override
    public final void onNativeAdLoaded(RemoteNativeAd remoteAd) {
        NativeAdWrapper nativeAd = new NativeAdWrapper(remoteAd);
        MainActivityFlagHolder flagHolder = (MainActivityFlagHolder) this.holder;
        MainActivity activity = flagHolder.activity;
        activity.nativeAd = nativeAd;
        // enabled chooses the medium layout, otherwise the regular native layout; inflating with a
        // null parent gives a view that is not yet attached anywhere.
        activity.adView = (NativeAdView) activity.getLayoutInflater().inflate(flagHolder.enabled ? R.layout.medium_native_ad : R.layout.new_native_ad_view, null);
        if (flagHolder.activity.nativeAd != null) {
            if (flagHolder.enabled) {
                // Old content is removed first, so repeated loads don't stack ad views in the
                // container; 0 passed below is View.VISIBLE.
                flagHolder.activity.nativeMediumContainer.removeAllViews();
                flagHolder.activity.nativeMediumAdView.setVisibility(0);
                flagHolder.activity.nativeMediumContainer.addView(flagHolder.activity.adView);
            }
            NativeAdView adView = flagHolder.activity.adView;
            boolean medium = flagHolder.enabled;
            // Asset views are registered here, and the ad itself is bound by setNativeAd only
            // after they are all filled.
            adView.setMediaView((MediaView) adView.findViewById(R.id.ad_media));
            TextView headlineView = (TextView) adView.findViewById(R.id.ad_headline);
            adView.setHeadlineView(headlineView);
            TextView bodyView = (TextView) adView.findViewById(R.id.ad_body);
            adView.setBodyView(bodyView);
            Button callToActionView = (Button) adView.findViewById(R.id.ad_call_to_action);
            adView.setCallToActionView(callToActionView);
            ImageView iconView = (ImageView) adView.findViewById(R.id.ad_app_icon);
            adView.setIconView(iconView);
            RatingBar starRatingView = (RatingBar) adView.findViewById(R.id.ad_stars);
            adView.setStarRatingView(starRatingView);
            TextView advertiserView = (TextView) adView.findViewById(R.id.ad_advertiser);
            adView.setAdvertiserView(advertiserView);
            String headline;
            try {
                if (false) {
                    throw (RemoteException) null;
                }
                // If the remote call throws, the headline becomes null, which leaves the text view
                // empty.
                headline = nativeAd.remoteAd.getHeadline();
            } catch (RemoteException e) {
                AdLogger.logError("", e);
                headline = null;
            }
            headlineView.setText(headline);
            String body;
            try {
                if (false) {
                    throw (RemoteException) null;
                }
                body = nativeAd.remoteAd.getBody();
            } catch (RemoteException e) {
                AdLogger.logError("", e);
                body = null;
            }
            // A missing body makes the view INVISIBLE (4), so it keeps its space; when present,
            // the body is fetched again for the text.
            if (body == null) {
                bodyView.setVisibility(4);
            } else {
                bodyView.setVisibility(0);
                String bodyText;
                try {
                    if (false) {
                        throw (RemoteException) null;
                    }
                    bodyText = nativeAd.remoteAd.getBody();
                } catch (RemoteException e) {
                    AdLogger.logError("", e);
                    bodyText = null;
                }
                bodyView.setText(bodyText);
            }
            // The medium layout removes the call-to-action entirely (8, GONE). The regular layout
            // shows or hides it depending on whether a call to action exists, keeping its space
            // when absent.
            if (medium) {
                callToActionView.setVisibility(8);
            } else {
                String callToAction;
                try {
                    if (false) {
                        throw (RemoteException) null;
                    }
                    callToAction = nativeAd.remoteAd.getCallToAction();
                } catch (RemoteException e) {
                    AdLogger.logError("", e);
                    callToAction = null;
                }
                if (callToAction == null) {
                    callToActionView.setVisibility(4);
                } else {
                    callToActionView.setVisibility(0);
                    String callToActionText;
                    try {
                        if (false) {
                            throw (RemoteException) null;
                        }
                        callToActionText = nativeAd.remoteAd.getCallToAction();
                    } catch (RemoteException e) {
                        AdLogger.logError("", e);
                        callToActionText = null;
                    }
                    callToActionView.setText(callToActionText);
                }
            }
            // Unlike the text fields, the icon and star rating come from the wrapper rather than a
            // remote call; a missing icon removes the view from layout.
            NativeAdImage icon = nativeAd.icon;
            if (icon == null) {
                iconView.setVisibility(8);
            } else {
                iconView.setImageDrawable(icon.drawable);
                iconView.setVisibility(0);
            }
            // A null rating hides the bar but keeps its space.
            if (nativeAd.getStarRating() == null) {
                starRatingView.setVisibility(4);
            } else {
                starRatingView.setRating(nativeAd.getStarRating().floatValue());
                starRatingView.setVisibility(0);
            }
            String advertiser;
            try {
                if (false) {
                    throw (RemoteException) null;
                }
                advertiser = nativeAd.remoteAd.getAdvertiser();
            } catch (RemoteException e) {
                AdLogger.logError("", e);
                advertiser = null;
            }
            // The advertiser view is removed from layout when absent; when present, the advertiser
            // is read again for the text.
            if (advertiser == null) {
                advertiserView.setVisibility(8);
            } else {
                String advertiserText;
                try {
                    if (false) {
                        throw (RemoteException) null;
                    }
                    advertiserText = nativeAd.remoteAd.getAdvertiser();
                } catch (RemoteException e) {
                    AdLogger.logError("", e);
                    advertiserText = null;
                }
                advertiserView.setText(advertiserText);
                advertiserView.setVisibility(0);
            }
            // Bound only after every asset view above has been filled.
            adView.setNativeAd(nativeAd);
            MediaContentWrapper mediaContent = null;
            try {
                if (false) {
                    throw (RemoteException) null;
                }
                // getMediaContent is called twice, once to test for null and once to wrap the
                // result.
                if (nativeAd.remoteAd.getMediaContent() != null) {
                    mediaContent = new MediaContentWrapper(nativeAd.remoteAd.getMediaContent());
                }
            } catch (RemoteException e) {
                AdLogger.logError("", e);
            }
            // With no media content, or when the lookup failed, there is no video step.
            if (mediaContent == null) {
                return;
            }
            try {
                if (false) {
                    throw (RemoteException) null;
                }
                // The controller is handed to the wrapper's video controller only when the remote
                // content has one; an exception here is logged and does not undo the binding
                // above.
                if (mediaContent.remoteContent.getVideoController() != null) {
                    mediaContent.videoController.setRemoteController(mediaContent.remoteContent.getVideoController());
                }
            } catch (RemoteException e) {
                AdLogger.logError("Exception occurred while getting video controller", e);
            }
        }
    }
}
