/*
 * Wraps a loaded AdMob NativeAd and builds its view. showNative puts the ad view into a given
 * container. show, given an Activity, instead lays a white full-screen FrameLayout holding the ad
 * view and a close button over the activity's content view. Both paths register a show listener
 * for the unit with NativeLoadTracker, then report the show through onShown, which calls the
 * listener's onShow and reports through BaseAdReportUtil. createAdView is shared by both paths and
 * binds mItem to a NativeAdView.
 */
package com.telsavio.telsavio.ad.platform.admob.nativead;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.telsavio.telsavio.R;
import com.telsavio.telsavio.ad.bean.INativeAdObject;
import com.telsavio.telsavio.ad.report.AdReportUtils;
import com.telsavio.telsavio.ad.report.BaseAdReportUtil;
import com.telsavio.telsavio.constants.AdEventParamConstants.AD_ACTION;
import com.telsavio.telsavio.init.TelsavioLibSdk;
import com.telsavio.telsavio.listener.IAdShowListener;

/**
 * A loaded AdMob native ad. It renders into a container, or, shown by an interstitial scene, as an
 * overlay over the activity's content with a close button. Clicks reach the listener through
 * NativeLoadTracker.
 */
public class AdmobNativeAd extends INativeAdObject<NativeAd> {
    /** Stands in the cache id slot of the native click and close reports. */
    public static final String AD_TYPE = "admob_native";

    public void init(NativeAd ad, String adUnitId, String platformType, int weight) {
        setAdObject(ad, adUnitId, platformType, weight);
    }

    @Override
    public void setAdObject(NativeAd ad, String adUnitId, String platformType, int weight) {
        setLoadedAd(ad, adUnitId, platformType, weight);
    }

    @Override
    public boolean isAdAvailable(Context context) {
        // Same age limit as the full-screen AdMob ads: the ad stops counting as available once the
        // AdMob cache time has passed since mCreateTime.
        return super.isAdAvailable(context)
                && System.currentTimeMillis() - mCreateTime < TelsavioLibSdk.getsAdmobCacheAvailableTime();
    }

    protected String getAdFormat() {
        return "native_express";
    }

    @Override
    public void showNative(Context context, String pos, ViewGroup layout, IAdShowListener listener) {
        // Layout id 0 makes createAdView build its own headline, body and button view.
        showNative(context, pos, layout, 0, listener);
    }

    @Override
    public void showNative(Context context, String pos, ViewGroup layout, int layoutId, IAdShowListener listener) {
        // Set before the view is added, so this unit's click and close events reach this listener;
        // it replaces any listener set earlier for the unit.
        NativeLoadTracker.setShowListener(mAdUnitId, listener);
        // Clears the container first, so showing again into it replaces the old ad view rather
        // than stacking a second one.
        layout.removeAllViews();
        layout.addView(createAdView(context, layoutId));
        onShown(context, pos, listener);
    }

    @Override
    public void show(final Context context, final String pos, final IAdShowListener listener) {
        // Without an Activity there is no content view to cover, so the listener gets onShowFailed
        // and a show-fail impression is reported with code -1.
        if (!(context instanceof Activity)) {
            if (listener != null) {
                listener.onShowFailed(mAdCacheId, mPlatformType, mAdUnitId, -1, "context is not an activity");
            }
            AdReportUtils.reportAdActionImpression(context, AD_ACTION.AD_SHOW_FAIL, getAdFormat(), "telsavio", "admob", mAdUnitId, "", "",
                    mAdCacheId, String.valueOf(getCacheTime()), pos, -1, "context is not an activity");
            return;
        }
        final ViewGroup content = ((Activity) context).findViewById(android.R.id.content);
        final FrameLayout overlay = new FrameLayout(context);
        overlay.setBackgroundColor(Color.WHITE);
        // A clickable overlay takes the touches itself, so the activity's views underneath cannot
        // be tapped while the ad covers them.
        overlay.setClickable(true);
        overlay.addView(createAdView(context, 0));
        // The close button and the SDK's close after a click both end the overlay, once.
        final IAdShowListener overlayListener = new IAdShowListener() {
            @Override
            public void onShow(String adCacheId, String platformType, String cid) {
                if (listener != null) {
                    listener.onShow(adCacheId, platformType, cid);
                }
            }

            @Override
            public void onClick(String adCacheId, String platformType, String cid, int adClickSpace) {
                if (listener != null) {
                    listener.onClick(adCacheId, platformType, cid, adClickSpace);
                }
            }

            @Override
            public void onDismiss(String adCacheId, String platformType, String cid) {
                // Once the overlay has been removed its parent is null, so a second dismissal,
                // from the button or from a routed SDK event, returns here with no repeat listener
                // call or report.
                if (overlay.getParent() == null) {
                    return;
                }
                content.removeView(overlay);
                if (listener != null) {
                    listener.onDismiss(adCacheId, platformType, cid);
                }
                // No show time is kept for the overlay, so 0 is reported as the time on screen.
                BaseAdReportUtil.reportAdDismiss(context, mAdCacheId, pos, mPlatformType, mAdUnitId, 0L);
            }
        };
        Button close = new Button(context);
        close.setText(R.string.telsavio_ad_close);
        close.setOnClickListener(v -> overlayListener.onDismiss(mAdCacheId, mPlatformType, mAdUnitId));
        // Added after the ad view, so the FrameLayout draws it above the ad, in the top end
        // corner.
        overlay.addView(close, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        content.addView(overlay, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // The overlay listener is registered instead of the caller's, so events routed by
        // NativeLoadTracker also pass through the overlay's dismissal; it forwards show, click and
        // dismiss to the caller's listener.
        NativeLoadTracker.setShowListener(mAdUnitId, overlayListener);
        onShown(context, pos, overlayListener);
    }

    private void onShown(Context context, String pos, IAdShowListener listener) {
        if (listener != null) {
            listener.onShow(mAdCacheId, mPlatformType, mAdUnitId);
        }
        BaseAdReportUtil.reportAdShow(context, mAdCacheId, pos, mPlatformType, mAdUnitId, getCacheTime());
    }

    /**
     * Inflates the given layout into the ad view, or, for 0, builds headline, body and call to
     * action from the ad.
     */
    private NativeAdView createAdView(Context context, int layoutId) {
        NativeAdView adView = new NativeAdView(context);
        if (layoutId != 0) {
            // attachToRoot true puts the inflated views inside adView; this path registers no
            // asset views.
            LayoutInflater.from(context).inflate(layoutId, adView, true);
        } else {
            LinearLayout box = new LinearLayout(context);
            box.setOrientation(LinearLayout.VERTICAL);
            TextView headline = new TextView(context);
            headline.setText(mItem.getHeadline());
            headline.setTextColor(Color.BLACK);
            TextView body = new TextView(context);
            body.setText(mItem.getBody());
            body.setTextColor(Color.DKGRAY);
            Button callToAction = new Button(context);
            callToAction.setText(mItem.getCallToAction());
            box.addView(headline);
            box.addView(body);
            box.addView(callToAction);
            adView.addView(box);
            // Registering the headline, body and call-to-action views tells the NativeAdView which
            // view shows which asset.
            adView.setHeadlineView(headline);
            adView.setBodyView(body);
            adView.setCallToActionView(callToAction);
        }
        // Binds mItem last, once the child views and asset registrations are in place.
        adView.setNativeAd(mItem);
        return adView;
    }
}
