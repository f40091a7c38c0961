/*
 * Decides when and from which source an interstitial ad is loaded and shown, using throttle
 * timestamps kept in static fields that every caller shares. Preloading asks the common manager,
 * which is throttled, and then the Telsavio manager; when isClickLimitReached is true, only
 * Telsavio is asked. Showing checks that the activity is alive and that enough time has passed
 * since lastShowTime. It then tries the extra (special), common (normal) and expired managers in
 * that order, and showInterstitial falls back to Telsavio when none is ready. Each show wrapper
 * stamps lastShowTime on show and on dismiss, calls onAdStart or onAdEnd, and forwards the event
 * to the caller's listener. Load successes from the special and normal managers are handed once to
 * each registered IAdLoadSuccessListener, which is then dropped.
 */
package com.bribeza.game.ad;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.telsavio.telsavio.ad.bean.IAdObject;
import com.telsavio.telsavio.ad.manager.InterstitialAdExpiredManager;
import com.telsavio.telsavio.ad.manager.InterstitialAdTelsavioManager;
import com.telsavio.telsavio.ad.report.AdReportUtils;
import com.telsavio.telsavio.constants.AdEventParamConstants;
import com.telsavio.telsavio.listener.IAdLoadListener;
import com.telsavio.telsavio.listener.IAdShowListener;
import com.telsavio.telsavio.ad.report.BaseAdReportUtil;
import com.bribeza.game.listener.IAdLoadSuccessListener;
import com.bribeza.game.ads.CommonInterstitialManager;
import com.bribeza.game.ads.ExtraInterstitialManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class InterstitialAdHelper extends BaseAdHelper {

    /**
     * Set both when an ad shows and when it is dismissed, so the show gap counts from the
     * dismissal. Starting at 0 lets the first show through, because the current time minus 0 is
     * far larger than any timeout.
     */
    private static long lastShowTime = 0; // 最后一次展示成功时间
    /**
     * Starts at 0 so the first special load is not throttled. It is written only when a request
     * actually goes out.
     */
    private static long lastSpecialLoadTime = 0; // 最后一次special广告主动加载时间
    /**
     * Same rule as lastSpecialLoadTime, but written only by loadNormalAd.
     */
    private static long lastNormalLoadTime = 0; // 最后一次normal广告主动加载时间

    /**
     * Does nothing unless the activity is still alive. Telsavio-only mode loads only Telsavio and
     * reports that. Otherwise the normal load, which is throttled, comes before the Telsavio load.
     */
    public static void preload(final Activity context, final String placementName) {
        // Both isFinishing and isDestroyed are checked, so a dying activity is never handed to a
        // manager's loadAd.
        if(null == context || context.isFinishing() || context.isDestroyed()) {
            return;
        }

        // The load still happens when the limit is reached, but only for Telsavio. An
        // AD_LOAD_LIMIT action is reported with empty fields and the same -9999 value the other
        // action reports use.
        if(isClickLimitReached()) {
            loadTelsavioAd(context.getApplicationContext());
            AdReportUtils.reportAdActionImpression(context.getApplicationContext(), AdEventParamConstants.AD_ACTION.AD_LOAD_LIMIT, "interstitial", "", "", "", "", "", "", "", "", -9999, "");
            return;
        }
        // loadNormalAd may return early because of its own throttle, but the Telsavio load on the
        // next line still runs on every call.
        loadNormalAd(context, placementName);
        loadTelsavioAd(context.getApplicationContext());
    }

    /**
     * Registered on the extra manager by loadSpecialAd. A success goes to notifyLoadSuccess, which
     * calls the waiting listeners and empties the list; a failure is only logged.
     */
    private static IAdLoadListener specialLoadListener = new IAdLoadListener() {
        @Override
        public void onLoadSuccess(Context context, IAdObject adObject, String platformType, int weight) {
            Log.d("color_telsavio", "special onLoadSuccess");
            notifyLoadSuccess(context, adObject, platformType, weight);
        }
        @Override
        public void onLoadFailed(Context context, String adType, String adId, int errorCode, String errorMsg, String errorSupplier) {
            Log.d("color_telsavio", "special load fail");
        }
    };

    /**
     * Works like specialLoadListener but for the common manager, except that failures are ignored
     * completely, so waiting listeners keep waiting for a later success.
     */
    private static IAdLoadListener normalLoadListener = new IAdLoadListener() {
        @Override
        public void onLoadSuccess(Context context, IAdObject adObject, String platformType, int weight) {
            Log.d("Telsavio_ad_color", "connect onLoadSuccess");
            notifyLoadSuccess(context, adObject, platformType, weight);
        }
        @Override
        public void onLoadFailed(Context context, String adType, String adId, int errorCode, String errorMsg, String errorSupplier) {

        }
    };

    /**
     * Telsavio loads only log and never reach the one-shot listeners.
     */
    private static IAdLoadListener telsavioLoadListener = new IAdLoadListener() {

        @Override
        public void onLoadSuccess(Context context, IAdObject adObject, String platformType, int weight) {
            Log.d("color_telsavio", "telsavio onLoadSuccess");
        }

        @Override
        public void onLoadFailed(Context context, String adType, String adId, int errorCode, String errorMsg, String errorSupplier) {
            Log.d("color_telsavio", "telsavio load fail");
        }
    };

    /**
     * 加载ad
     */
    private static void loadSpecialAd(Activity context, String placementName) {
        // The comparison is inclusive. With the stamp at 100000 ms, a call at exactly 100000 +
        // LOAD_INTERVAL_MS is still skipped, and one millisecond later it goes through.
        if(System.currentTimeMillis() - lastSpecialLoadTime <= LOAD_INTERVAL_MS) {
            return;
        }
        if(null != context && !context.isFinishing() && !context.isDestroyed()) {
            BaseAdReportUtil.reportAdRequestLoadSpec(context.getApplicationContext(), placementName);
            // The stamp is set only after the activity check passes, so a call with a dead
            // activity does not open a throttle window.
            lastSpecialLoadTime = System.currentTimeMillis();
            Log.d("Telsavio_ad_color", "special load ad");
            // The listener is registered again on every load, before loadAd, so it is in place
            // when the result arrives.
            ExtraInterstitialManager.getInstance().registerLoadListener(specialLoadListener);
            ExtraInterstitialManager.getInstance().loadAd(context);
        }
    }

    /**
     * 加载ad
     */
    private static void loadNormalAd(Activity context, String placementName) {
        // Inclusive, the same as loadSpecialAd. A skipped call is logged and reports nothing.
        if(System.currentTimeMillis() - lastNormalLoadTime <= LOAD_INTERVAL_MS) {
            Log.d("Telsavio_ad_color", "normal load ad is so frequently...");
            return;
        } else {
            if(null != context && !context.isFinishing() && !context.isDestroyed()) {
                BaseAdReportUtil.reportAdRequestLoadNormal(context.getApplicationContext(), placementName);
                lastNormalLoadTime = System.currentTimeMillis();
                Log.d("Telsavio_ad_color", "normal load ad");
                // Registering before loading makes sure normalLoadListener is there to hear this
                // load's success.
                CommonInterstitialManager.getInstance().registerLoadListener(normalLoadListener);
                CommonInterstitialManager.getInstance().loadAd(context);
            }

        }
    }

    /**
     * Takes any context and does no throttling, so every call asks the Telsavio manager to load.
     */
    private static void loadTelsavioAd(Context context) {
        Log.d("Telsavio_ad_color", "special load ad");
        // This call receives whatever Context it is given; preload passes the application context
        // rather than the activity.
        InterstitialAdTelsavioManager.getInstance().loadAd(context);
        InterstitialAdTelsavioManager.getInstance().registerLoadListener(telsavioLoadListener);
    }

    /**
     * 展示ad
     */
    public static void showAd(final Activity context, final String placementName, final IAdShowListener listener) {

        if(null == context || context.isFinishing() || context.isDestroyed()) {
            return;
        }

        // A false result from canShowMore ends showAd before anything is reported.
        // showInterstitial has no such check.
        if(!canShowMore()) {
            return;
        }
        // Both show entry points read the same lastShowTime, so a show through either one blocks
        // the other for the length of its gap.
        Log.d("Telsavio_ad_color", "need show ads");
        //  展示频率限制
        if(System.currentTimeMillis() - lastShowTime < DEFAULT_TIMEOUT) {
            // For example, an ad dismissed at 100000 ms blocks showAd until 125000 ms. This path
            // uses a fixed 25000 ms, while showInterstitial uses getAdTimeout().
            Log.d("Telsavio_ad_color", "show ad is so frequently...");
            return;
        } else {

            // In Telsavio-only mode the special, normal and expired managers are never asked.
            if(isClickLimitReached()) {
                // Here, unlike in showInterstitial, reaching the click limit reports no
                // AD_SHOW_FAIL_CLICK_LIMIT action.
                showTelsavioAd(context,placementName,listener);

            } else {
                // Both request reports are sent before availability is known, so a request is
                // counted even when nothing ends up shown.
                BaseAdReportUtil.reportAdRequestShow(context, placementName);
                AdReportUtils.reportAdActionImpression(context, AdEventParamConstants.AD_ACTION.AD_SHOW_REQUEST, "interstitial", "", "", "", "", "", "", "", placementName, -9999, "");
                // This order sets the priority: special first, then normal, then expired. Only the
                // first source that is ready is shown.
                if(isSpecialAdAvailable(context)) {
                    BaseAdReportUtil.reportAdRequestShowSpecialAvailable(context, placementName);
                    Log.d("Telsavio_ad_color", "show special ads");
                    showSpecialAd(context, placementName, listener);
                } else if(isNormalAdAvailable(context)) {
                    BaseAdReportUtil.reportAdRequestShowNormalAvailable(context, placementName);
                    Log.d("Telsavio_ad_color", "show normal ads");
                    showNormalAd(context, placementName, listener);
                } else {
                    // When no source is ready, showAd returns without showing anything and without
                    // triggering a load.
                    if(isExpiredAdAvailable(context)) {
                        Log.d("Telsavio_ad_color", "show expired ads");
                        showExpiredAd(context, placementName, listener);
                        // preload runs as soon as the expired show is requested, not on dismiss,
                        // and its normal load is still subject to the load throttle.
                        preload(context, placementName);
                    }
                }
            }



        }
    }

    private static void showTelsavioAd(Context context, String placementName, final IAdShowListener listener) {
        // The application context is captured once. Both the Telsavio show and its reports use it,
        // while the other paths hand the Activity to their managers.
        final Context appContext = context.getApplicationContext();
        InterstitialAdTelsavioManager.getInstance().show(appContext, placementName, new IAdShowListener() {
            @Override
            public void onShow(String adType, String adId, String extra) {
                // The Telsavio show is reported through reportAdShow, a report the other show
                // paths do not send.
                InterstitialAdHelper.lastShowTime = System.currentTimeMillis(); // 保存最新展示时间
                BaseAdReportUtil.reportAdShow(appContext, adType, placementName, adId, extra);
                onAdStart(context);
                if(listener != null) {
                    listener.onShow(adType, adId, extra);
                }
            }

            @Override
            public void onDismiss(String adType, String adId, String extra) {
                // The duration is read before lastShowTime is overwritten, so it measures time on
                // screen. For example, an ad shown at 100000 ms and dismissed at 130000 ms reports
                // 30000, and the stamp then moves to 130000 to start the show gap.
                BaseAdReportUtil.reportAdDismiss(appContext, adType, placementName, adId, extra, System.currentTimeMillis() - InterstitialAdHelper.lastShowTime);
                InterstitialAdHelper.lastShowTime = System.currentTimeMillis();
                onAdEnd(context);
                if(listener != null) {
                    listener.onDismiss(adType,adId,extra);
                }

            }

            @Override
            public void onClick(String adType, String adId, String extra, int errorCode) {
                // The click is reported with a duration of 0L, and recordClick is not called on
                // this path.
                BaseAdReportUtil.reportAdClick(appContext, adType, placementName, adId, extra, 0L);
                if(listener != null) {
                    listener.onClick(adType,adId,extra,errorCode);
                }

            }
        });
    }
    /**
     *展示ad
     */
    public static void showInterstitial(final Activity context, final String placementName,final IAdShowListener listener) {
        Log.d("Telsavio_ad_color", "need show ads");
        if(null == context || context.isFinishing() || context.isDestroyed()) {
            return;
        }
        //  展示频率限制
        if(System.currentTimeMillis() - lastShowTime < getAdTimeout()) {
            // The gap here comes from getAdTimeout. A blocked call is reported as
            // AD_SHOW_FAIL_SO_FREQUENTLY, which showAd does not report.
            Log.d("Telsavio_ad_color", "show ad is so frequently...");
            AdReportUtils.reportAdActionImpression(context.getApplicationContext(), AdEventParamConstants.AD_ACTION.AD_SHOW_FAIL_SO_FREQUENTLY, "interstitial", "", "", "", "", "", "", "", placementName, -9999, "");
            return;
        }

        if(isClickLimitReached()) {
            // Even after reporting the click-limit failure, Telsavio is still shown, so the
            // caller's listener can still receive callbacks.
            AdReportUtils.reportAdActionImpression(context.getApplicationContext(), AdEventParamConstants.AD_ACTION.AD_SHOW_FAIL_CLICK_LIMIT, "interstitial", "", "", "", "", "", "", "", placementName, -9999, "");
            showTelsavioAd(context,placementName,listener);

        } else {
            // Unlike showAd, this method reports no AD_SHOW_REQUEST action, and its availability
            // checks use the application context.
            BaseAdReportUtil.reportAdRequestShow(context.getApplicationContext(), placementName);
            if(isSpecialAdAvailable(context.getApplicationContext())) {
                BaseAdReportUtil.reportAdRequestShowSpecialAvailable(context.getApplicationContext(), placementName);
                Log.d("Telsavio_ad_color", "show special ads");
                showSpecialAd(context, placementName, listener);
            } else if(isNormalAdAvailable(context.getApplicationContext())) {
                BaseAdReportUtil.reportAdRequestShowNormalAvailable(context.getApplicationContext(), placementName);
                Log.d("Telsavio_ad_color", "show normal ads");
                showNormalAd(context, placementName, listener);
            } else {
                if(isExpiredAdAvailable(context.getApplicationContext())) {
                    Log.d("Telsavio_ad_color", "show expired ads");
                    showExpiredAd(context, placementName, listener);
                    preload(context, placementName);
                } else {
                    // Unlike showAd, which shows nothing when no local ad is ready, this falls
                    // back to Telsavio and then refills the cache.
                    showTelsavioAd(context,placementName,listener);
                    preload(context, placementName);
                }
            }


        }


    }
    /**
     * The caller's listener may be null; every callback checks for that before forwarding.
     */
    private static void showSpecialAd(final Activity activity, String placementName, final IAdShowListener listener) {
        final Context appContext = activity.getApplicationContext();
        ExtraInterstitialManager.getInstance().show(activity, placementName, new IAdShowListener() {
            @Override
            public void onShow(String adType, String adId, String placementName) {
                InterstitialAdHelper.lastShowTime = System.currentTimeMillis(); // 保存最新展示时间
                Log.d("Telsavio_ad_color", "interstitial do onShow ads");
                onAdStart(appContext);
                // Special, normal and expired shows call recordShow; the Telsavio path does not.
                recordShow();
                if(listener != null) {
                    listener.onShow(adType, adId, placementName);
                }
            }

            @Override
            public void onDismiss(String adType, String adId, String placementName) {
                // Stamping on dismiss as well as on show makes the next show wait a full gap after
                // the ad closes, not after it opened.
                InterstitialAdHelper.lastShowTime = System.currentTimeMillis();
                Log.d("Telsavio_ad_color", "interstitial do dismiss ads");
                onAdEnd(appContext);
                if(listener != null) {
                    listener.onDismiss(adType,adId,placementName);
                }
            }

            @Override
            public void onClick(String adType, String adId, String placementName, int errorCode) {
                // Clicks here go to BaseAdHelper.recordClick. The Telsavio path reports the click with
                // a duration of 0 instead.
                BaseAdHelper.recordClick();
                if(listener != null) {
                    listener.onClick(adType,adId,placementName,errorCode);
                }
            }
        });
    }
    /**
     * Same as showSpecialAd but backed by the common manager, and its onShow does not log.
     */
    private static void showNormalAd(final Activity activity, String placementName, final IAdShowListener listener) {
        final Context appContext = activity.getApplicationContext();
        CommonInterstitialManager.getInstance().show(activity, placementName, new IAdShowListener() {
            @Override
            public void onShow(String adType, String adId, String placementName) {
                InterstitialAdHelper.lastShowTime = System.currentTimeMillis(); // 保存最新展示时间
                onAdStart(appContext);
                recordShow();
                if(listener != null) {
                    listener.onShow(adType, adId, placementName);
                }
            }

            @Override
            public void onDismiss(String adType, String adId, String placementName) {
                InterstitialAdHelper.lastShowTime = System.currentTimeMillis();
                onAdEnd(appContext);
                if(listener != null) {
                    listener.onDismiss(adType,adId,placementName);
                }
            }

            @Override
            public void onClick(String adType, String adId, String placementName, int errorCode) {
                BaseAdHelper.recordClick();
                if(listener != null) {
                    listener.onClick(adType,adId,placementName,errorCode);
                }
            }
        });
    }

    private static void showExpiredAd(final Activity activity, String placementName, final IAdShowListener listener) {
        // Taken before the show request so that onShow can log how long the expired ad took to
        // appear.
        final long startTime = System.currentTimeMillis();
        final Context appContext = activity.getApplicationContext();
        InterstitialAdExpiredManager.getInstance().show(activity, placementName, new IAdShowListener() {
            @Override
            public void onShow(String adType, String adId, String placementName) {
                // For example, a request at 50000 ms with onShow at 50350 ms logs 350.
                Log.d("Telsavio_ad_color", "interstitial do onShow expired ads;;showDurationTime ==" + (System.currentTimeMillis() - startTime));
                InterstitialAdHelper.lastShowTime = System.currentTimeMillis(); // 保存最新展示时间
                onAdStart(appContext);
                recordShow();
                if(listener != null) {
                    listener.onShow(adType, adId, placementName);
                }
            }

            @Override
            public void onDismiss(String adType, String adId, String placementName) {
                InterstitialAdHelper.lastShowTime = System.currentTimeMillis();
                onAdEnd(appContext);
                if(listener != null) {
                    listener.onDismiss(adType,adId,placementName);
                }
            }

            @Override
            public void onClick(String adType, String adId, String placementName, int errorCode) {
                BaseAdHelper.recordClick();
                if(listener != null) {
                    listener.onClick(adType,adId,placementName,errorCode);
                }
            }
        });
    }

    /**
     * Always false in Telsavio-only mode, whatever the managers hold.
     */
    public static boolean isMediationAvailable(Context context) {
        if(isClickLimitReached()) {
            return false;
        } else {
            // Only isNormalMediationAvailable on the extra and common managers is consulted; the
            // expired and Telsavio managers are not asked.
            if(ExtraInterstitialManager.getInstance().isNormalMediationAvailable(context)) {
                return true;
            } else if(CommonInterstitialManager.getInstance().isNormalMediationAvailable(context)) {
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * 判断是否有可用的广告
     */
    public static boolean isAnyAdAvailable(Context context) {
        // Returns true at the first source that is ready. Unlike isLocalAdAvailable, it also
        // counts a ready Telsavio ad, and it ignores the click limit.
        if(isSpecialAdAvailable(context)) {
            return true;
        }
        if(isNormalAdAvailable(context)) {
            return true;
        }
        if(isExpiredAdAvailable(context)) {
            return true;
        }
        if(InterstitialAdTelsavioManager.getInstance().isAdAvailable(context)) {
            return true;
        }
        return false;
    }

    //  本地是否有可用广告
    public static boolean isLocalAdAvailable(Context context) {
        // Same checks as isAnyAdAvailable without the Telsavio manager.
        if(isSpecialAdAvailable(context)) {
            return true;
        }
        if(isNormalAdAvailable(context)) {
            return true;
        }
        return isExpiredAdAvailable(context);
    }

    /**
     * Stays null until the first addLoadSuccessListener, which creates a synchronized list.
     * notifyLoadSuccess and removeLoadSuccessListener treat null as no listeners.
     */
    private static List<IAdLoadSuccessListener> listeners;
    static void notifyLoadSuccess(Context context, IAdObject adObject, String platformType, int weight) {
        if(null != listeners && !listeners.isEmpty()) {
            Iterator<IAdLoadSuccessListener> iterator = listeners.iterator();
            // Each listener is called once and removed at once. With two listeners registered, one
            // success calls both and empties the list, so a second success reaches neither until
            // they register again. If a listener throws, it stays in the list and the ones after
            // it are not called.
            while(iterator.hasNext()) {
                iterator.next().onLoadSuccess(context, adObject, platformType, weight);
                iterator.remove();
            }
        }
    }

    public static void addLoadSuccessListener(IAdLoadSuccessListener listener) {
        if( null == listeners) {
            // Lazy creation: until this runs, load successes reach no listener.
            listeners = Collections.synchronizedList(new ArrayList<IAdLoadSuccessListener>());
        }
        // The contains check and the add run under the list's own lock, so the same listener,
        // compared with equals, is never held twice.
        synchronized(listeners) {
            if(!listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
    }

    public static void removeLoadSuccessListener(IAdLoadSuccessListener listener) {
        if(null != listeners) {
            synchronized(listeners) {
                // Removing a listener that is absent, or one already dropped by notifyLoadSuccess,
                // does nothing.
                if(listeners.contains(listener)) {
                    listeners.remove(listener);
                }
            }
        }
    }

    /**
     * Each of these three methods only asks its own manager singleton: special maps to the extra
     * manager, normal to the common manager and expired to the expired manager.
     */
    public static boolean isSpecialAdAvailable(Context context) {
        return ExtraInterstitialManager.getInstance().isAdAvailable(context);
    }
    public static boolean isNormalAdAvailable(Context context) {
        return CommonInterstitialManager.getInstance().isAdAvailable(context);
    }
    public static boolean isExpiredAdAvailable(Context context) {
        return InterstitialAdExpiredManager.getInstance().isAdAvailable(context);
    }

}
