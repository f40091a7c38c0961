/*
 * Places an ironSource banner inside a container the caller supplies and reports what happens to
 * it. The first call to startLoadBanner runs attachBanner, which initializes the SDK for banners,
 * creates the banner layout, wraps it in the inflated layout_banner view and puts that wrapper
 * into the container. Each call then installs a new listener and asks the SDK to load. The
 * bannerLayout field is kept across calls: once it exists, later calls reuse it and do not attach
 * it to another container. Listener callbacks switch to the UI thread through a weakly held
 * activity, show the container on load, and report load success, failure, clicks and closes
 * through AdReportUtils.
 */
package com.telsavio.telsavio.ad.platform.is.banner;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ironsource.mediationsdk.ISBannerSize;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.IronSourceBannerLayout;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.BannerListener;
import com.telsavio.telsavio.R;
import com.telsavio.telsavio.ad.platform.is.IronSourceHelper;
import com.telsavio.telsavio.ad.report.AdReportUtils;
import com.telsavio.telsavio.constants.AdConstants;
import com.telsavio.telsavio.constants.AdEventParamConstants.AD_ACTION;

import java.lang.ref.WeakReference;

public class IronBasicBannerPlatform {

    /**
     * Set once by attachBanner and never cleared here; while it is non-null, attachBanner returns
     * at once and startLoadBanner skips straight to loading.
     */
    private IronSourceBannerLayout bannerLayout;
    private boolean bannerLoaded;

    /**
     * Maps 1 to BANNER, 2 to LARGE and 3 to RECTANGLE; every other value falls to SMART, so
     * toBannerSize(0) or toBannerSize(7) both return SMART.
     */
    private static ISBannerSize toBannerSize(int size) {
        switch (size) {
            case 1:
                return ISBannerSize.BANNER;
            case 2:
                return ISBannerSize.LARGE;
            case 3:
                return ISBannerSize.RECTANGLE;
            default:
                return ISBannerSize.SMART;
        }
    }


    /**
     * Does nothing when the container is null or a banner layout already exists, so the SDK is
     * initialized and the banner created at most once for each instance.
     */
    private void attachBanner(final Activity activity, ViewGroup container, ISBannerSize size) {
        if (container == null) {
            return;
        }

        if (bannerLayout != null) {
            return;
        }

        // The SDK is initialized for the banner unit before createBanner is called on it.
        IronSource.init(activity, AdConstants.ironSourceAppKey, IronSource.AD_UNIT.BANNER);
        bannerLayout = IronSource.createBanner(activity, size);
        // The banner spans the container's width and takes only the height it needs.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The inflated view has no parent at inflate time, so it gets its layout parameters only
        // from the addView call below.
        ViewGroup banner = (ViewGroup) LayoutInflater.from(activity)
                .inflate(R.layout.layout_banner, null);
        // Both views are emptied first, so the wrapper holds only the banner and the container
        // holds only the wrapper, at index 0.
        banner.removeAllViews();
        container.removeAllViews();
        // add IronSource banner to given layout
        banner.addView(bannerLayout);
        container.addView(banner, 0, layoutParams);
    }

    /**
     * The size argument matters only on the first successful call, because later calls reuse the
     * banner layout that already exists.
     */
    public void startLoadBanner(Activity activity, final ViewGroup container, ISBannerSize size) {
        if (container == null) {
            return;
        }

        if (bannerLayout == null) {
            attachBanner(activity, container, size);
        }

        if (bannerLayout == null) {
            return;
        }

        // The listener keeps only a weak reference, so it does not keep the activity alive; each
        // callback fetches the activity again to post its work to the UI thread.
        final WeakReference<Activity> activityRef = new WeakReference<>(activity);
        bannerLayout.setBannerListener(new BannerListener() {
            @Override
            public void onBannerAdLoaded() {
                activityRef.get().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Log.d("Telsavio_ad", "ironsource banner loaded successful");
                        // The container is made visible only after a successful load; a failed
                        // load leaves its visibility as it was.
                        container.setVisibility(View.VISIBLE);
                        AdReportUtils.reportAdActionImpression(activityRef.get(), AD_ACTION.AD_SHOW_SUCCESS,
                                "banner", "ironsource", "", "", "",
                                "", "", "", "",
                                -9999, "");
                    }
                });
            }

            @Override
            public void onBannerAdLoadFailed(final IronSourceError ironSourceError) {
                activityRef.get().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Unlike the other reports here, a failure passes the SDK's own error code
                        // and message.
                        AdReportUtils.reportAdActionImpression(activityRef.get(), AD_ACTION.AD_SHOW_FAIL,
                                "banner", "ironsource", "", "",
                                "", "", "", "", "",
                                ironSourceError.getErrorCode(), ironSourceError.getErrorMessage());
                        Log.d("Telsavio_ad","ironsource banner" +
                                " loaded failed\uff1a" + ironSourceError.getErrorCode() + ";" + ironSourceError.getErrorMessage());
                    }
                });
            }

            @Override
            public void onBannerAdClicked() {
                activityRef.get().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        AdReportUtils.reportAdActionImpression(activityRef.get(), AD_ACTION.AD_CLICK, "banner",
                                "ironsource", "", "", "", "", "", "", "",
                                -9999, "");
                        Log.d("Telsavio_ad","ironsource banner clicked");
                    }
                });
            }

            @Override
            public void onBannerAdScreenPresented() {
                activityRef.get().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Log.d("Telsavio_ad","ironsource banner onBannerAdScreenPresented");
                    }
                });
            }

            @Override
            public void onBannerAdScreenDismissed() {
                activityRef.get().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        AdReportUtils.reportAdActionImpression(activityRef.get(), AD_ACTION.AD_CLOSE, "banner",
                                "ironsource", "", "", "", "", "", "", "",
                                -9999, "");
                        Log.d("Telsavio_ad","ironsource banner onBannerAdScreenDismissed");
                    }
                });
            }

            @Override
            public void onBannerAdLeftApplication() {
                activityRef.get().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Log.d("Telsavio_ad","ironsource banner onBannerAdLeftApplication");
                    }
                });
            }
        });
        // The listener is installed before the load request, so load results reach the listener
        // created in this call.
        IronSource.loadBanner(bannerLayout);
        IronSourceHelper.initialize(activity.getApplicationContext());
    }

}
