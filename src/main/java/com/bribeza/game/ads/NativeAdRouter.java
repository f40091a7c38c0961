/*
 * Chooses and displays a native ad from a connected manager (used while BaseAdHelper reports
 * connected), a normal manager otherwise, or a telsavio fallback. Loads go through loadAd and
 * loadAnyAd, each throttled by LOAD_INTERVAL_MS and the click limit. Shows go through showAd, then
 * showAdWithDebounce, then showAdFlow, which reports the request and picks a manager. Some paths
 * register a one-shot load listener, which either passes the loaded ad to the caller's listener or
 * re-enters showAdWithDebounce. All throttling state lives in static timestamps shared across
 * callers.
 */
package com.bribeza.game.ads;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.telsavio.telsavio.ad.bean.IAdObject;
import com.telsavio.telsavio.ad.manager.NativeAdCommonManager;
import com.telsavio.telsavio.ad.manager.NativeAdExtraManager;
import com.telsavio.telsavio.ad.manager.NativeAdTelsavioManager;
import com.telsavio.telsavio.ad.report.AdReportUtils;
import com.telsavio.telsavio.constants.AdEventParamConstants;
import com.telsavio.telsavio.ad.report.BaseAdReportUtil;
import com.telsavio.telsavio.init.TelsavioLibSdk;
import com.telsavio.telsavio.listener.IAdLoadListener;
import com.telsavio.telsavio.listener.IAdShowListener;
import com.bribeza.game.AdSettings;
import com.bribeza.game.ad.BaseAdHelper;

/**
 * Shows native ads by priority: connected, then normal, then the telsavio fallback. Requests are
 * debounced at 200 ms, and each ad type shows at most once per 15 s.
 */
public class NativeAdRouter extends BaseAdHelper {
    /**
     * The connected and normal shows are each limited separately, and the fallback waits until
     * both are this old.
     */
    public static final long SHOW_INTERVAL_MS = 15000;
    /**
     * Debounce window for whole show requests, checked in showAdWithDebounce.
     */
    public static final long SHORT_SHOW_INTERVAL_MS = 200;
    private static long lastNormalShowTime = 0;
    /**
     * Load timestamps are set only when a load actually starts, so rejected attempts do not extend
     * the wait.
     */
    private static long lastConnectedLoadTime = 0;
    /**
     * All timestamps start at 0, so the first load or show of each kind passes its interval check.
     */
    private static long lastShowTime = 0;
    private static long lastConnectedShowTime = 0;
    private static long lastNormalLoadTime = 0;


    /**
     * Only the connected and normal managers count here; a ready telsavio ad does not make this true.
     */
    public static boolean isAnyAdAvailable(Context context) {
        if (isConnectedAdAvailable(context)) {
            return true;
        }
        return isNormalAdAvailable(context);
    }


    /**
     * Returns false at the click limit even when the manager holds a ready ad, so callers outside
     * the show flow also see no ad once the limit is hit.
     */
    public static boolean isConnectedAdAvailable(Context context) {
        if (isClickLimitReached()) {
            return false;
        }
        return NativeAdExtraManager.getInstance().isAdAvailable(context);
    }


    /**
     * Uses the same click-limit gate as the connected check, but asks the normal manager.
     */
    public static boolean isNormalAdAvailable(Context context) {
        if (isClickLimitReached()) {
            return false;
        }
        return NativeAdCommonManager.getInstance().isAdAvailable(context);
    }

    /**
     * Always loads telsavio, then loads either the connected or the normal ad depending on
     * BaseAdHelper.isConnected().
     */
    public static void loadAd(Context applicationContext) {
        // No interval, click-limit or SDK check in this class guards the telsavio load, unlike the
        // loads that loadAnyAd starts.
        NativeAdTelsavioManager.getInstance().loadAd(applicationContext);
        loadAnyAd(applicationContext);
    }

    /**
     * Picks exactly one manager by BaseAdHelper.isConnected(), and each branch applies its own
     * throttles.
     */
    protected static void loadAnyAd(Context applicationContext) {
        Log.d("Telsavio_ad_native", "request load native ad");

        if (BaseAdHelper.isConnected()) {
            Log.d("Telsavio_ad_native", "request load connected native ad");
            loadConnectedAd(applicationContext);
        } else {
            Log.d("Telsavio_ad_native", "request load normal native ad");
            loadNormalAd(applicationContext);
        }
    }


    protected static void loadConnectedAd(final Context context) {
        // The checks run in order: SDK, load interval, click limit, connectivity. Any failure
        // returns without starting a load or updating the timestamp.
        if (!TelsavioLibSdk.isAdAvailable()) {
            return;
        }
        // Uses <=, so an attempt exactly LOAD_INTERVAL_MS after the last load is still skipped.
        if (System.currentTimeMillis() - lastConnectedLoadTime <= LOAD_INTERVAL_MS) {
            Log.d("Telsavio_ad_native", "connected native load ad is so frequently...");
            return;
        }

        if (isClickLimitReached()) {
            return;
        }

        // The show flow also calls this method directly, so it checks connectivity itself rather
        // than relying on loadAnyAd's choice.
        if (!BaseAdHelper.isConnected()) {
            return;
        }

        Log.d("Telsavio_ad_native", "start load connected native ad");

        NativeAdExtraManager.getInstance().loadAd(context);
        // The timestamp is set after loadAd returns, whatever the load's outcome, so a failed load
        // still blocks retries for the interval.
        lastConnectedLoadTime = System.currentTimeMillis();
    }

    private static void loadNormalAd(final Context context) {
        if (!TelsavioLibSdk.isAdAvailable()) {
            return;
        }
        // Same throttle as connected loads but with its own timestamp, and there is no
        // connectivity check.
        if (System.currentTimeMillis() - lastNormalLoadTime <= LOAD_INTERVAL_MS) {
            Log.d("Telsavio_ad_native", "normal native load ad is so frequently...");
            return;
        }

        if (isClickLimitReached()) {
            return;
        }
        Log.d("Telsavio_ad_native", "start load normal native ad");

        NativeAdCommonManager.getInstance().loadAd(context);
        lastNormalLoadTime = System.currentTimeMillis();
    }

     /**
      * With no load listener, a later load success re-enters the debounced show.
      */
     public static void showAd(Context context, final ViewGroup nativeAd, String nativeSource, ShowCallback showCallback) {
        showAdWithDebounce(context, nativeAd, nativeSource, null, showCallback);
    }


    public static void showAdWithDebounce(final Context context, final ViewGroup nativeAd, String nativeSource,
                                          final IAdLoadListener loadListener, final ShowCallback showCallback) {
        if (!TelsavioLibSdk.isAdAvailable()) {
            return;
        }

        //防抖
        if (System.currentTimeMillis() - lastShowTime < SHORT_SHOW_INTERVAL_MS) {
            Log.d("Telsavio_ad_native", "native request show ad is so frequently...");
            return;
        }
        // The timestamp is set before the flow runs. With the 200 ms window, a request 150 ms
        // after an accepted one is dropped and one at 200 ms passes.
        lastShowTime = System.currentTimeMillis();
        Log.d("Telsavio_ad_native", "native show ad start show");

        showAdFlow(context, nativeAd, nativeSource, loadListener, showCallback);
    }




    protected static void showAdFlow(final Context context, final ViewGroup nativeAd, String nativeSource,
                                     final IAdLoadListener loadListener, final ShowCallback showCallback) {
        // A null container or a reached click limit ends the request before the show request is
        // reported.
        if (nativeAd == null) return;
        if (isClickLimitReached()) {
            return;
        }
        BaseAdReportUtil.reportAdRequestShow(context, nativeSource);
        AdReportUtils.reportAdActionImpression(context, AdEventParamConstants.AD_ACTION.AD_SHOW_REQUEST, "native_express", "",
                "", "", "", "", "",
                "", nativeSource, -9999, "");

        // A ready connected ad wins. No listener is registered here, but showConnectedAd's onShow
        // starts the next load.
        if (isConnectedAdAvailable(context)) {
            Log.d("Telsavio_ad_native", "connected native ad Available");
            showConnectedAd(context, nativeAd, nativeSource, showCallback);
        } else if (isNormalAdAvailable(context)) {
            Log.d("Telsavio_ad_native", "normal native ad Available");
            showNormalAd(context, nativeAd, nativeSource, showCallback);

            // This runs even when not connected, in which case loadConnectedAd returns early.
            loadConnectedAd(context);

            // Registered on the connected manager only when connected; otherwise no connected
            // load starts for it to wait on.
            if (BaseAdHelper.isConnected()) {
                registerConnectedShowOnLoad(context, nativeAd, nativeSource, loadListener, showCallback);
            }
        } else {
            Log.d("Telsavio_ad_native", "telsavio native ad Available");
            // Loading first lets the listener registered below show a connected or normal ad when
            // it arrives, subject to the 200 ms debounce.
            loadAnyAd(context);
            showTelsavioAd(context, nativeSource, nativeAd, showCallback);

            registerShowOnLoad(context, nativeAd, nativeSource, loadListener, showCallback);
        }
    }

    private static void showConnectedAd(final Context context, final ViewGroup nativeAd, final String nativeSource, final ShowCallback showCallback) {
        Log.d("Telsavio_ad_native", "request show connected native ads");
        // A connected show 10 s after the last (10000 < 15000) is skipped with no callback, and
        // the fallback is not tried instead.
        if (System.currentTimeMillis() - lastConnectedShowTime < SHOW_INTERVAL_MS) {
            Log.d("Telsavio_ad_native", "connected native show ad is so frequently...");
            return;
        }
        Log.d("Telsavio_ad_native", "start show connected native ads");
        // The timestamp is set before the manager's show call, so a show that never fires onShow
        // still blocks this type for 15 s and also blocks the fallback.
        lastConnectedShowTime = System.currentTimeMillis();

        IAdShowListener adListener = new IAdShowListener() {

            @Override
            public void onShow(String adCacheId, String platformType, String cid) {
                nativeAd.setVisibility(View.VISIBLE);
                ((View) nativeAd.getParent()).setVisibility(View.VISIBLE);
                if (showCallback != null) {
                    showCallback.onShown();
                }
                // Each successful show starts the next load, subject to the load throttles.
                loadAnyAd(context);
            }

            @Override
            public void onClick(String adCacheId, String platformType, String cid, int adClickSpace) {
                BaseAdHelper.recordClick();
                if (showCallback != null) {
                    showCallback.onClicked();
                }
            }

            @Override
            public void onDismiss(String adCacheId, String platformType, String cid) {
            }
        };
        // A positive AdSettings.nativeShowOption is passed to the manager's show overload that
        // takes it. Zero or a negative value uses the plain overload.
        if (AdSettings.nativeShowOption > 0) {
            NativeAdExtraManager.getInstance().show(context, nativeSource, nativeAd, AdSettings.nativeShowOption, adListener);
        } else {
            NativeAdExtraManager.getInstance().show(context, nativeSource, nativeAd, adListener);
        }
    }

    private static void showNormalAd(final Context context, final ViewGroup nativeAd, final String nativeSource, final ShowCallback showCallback) {
        Log.d("Telsavio_ad_native", "request show normal native ads");
        // The elapsed time is kept so it can be logged with the timestamp when the show is
        // skipped.
        long duration = System.currentTimeMillis() - lastNormalShowTime;
        if (duration < SHOW_INTERVAL_MS) {
            Log.d("Telsavio_ad_native", "normal native show ad is so frequently...;;duration = " + duration + ";;mLastShowNormalTime=" + lastNormalShowTime);
            return;
        }
        Log.d("Telsavio_ad_native", "start show normal native ads");
        lastNormalShowTime = System.currentTimeMillis();

        IAdShowListener adShowListener = new IAdShowListener() {

            @Override
            public void onShow(String adCacheId, String platformType, String cid) {
                nativeAd.setVisibility(View.VISIBLE);
                ((View) nativeAd.getParent()).setVisibility(View.VISIBLE);

                if (showCallback != null) {
                    showCallback.onShown();
                }
                loadAnyAd(context);
            }

            @Override
            public void onClick(String adCacheId, String platformType, String cid, int adClickSpace) {
                BaseAdHelper.recordClick();

                if (showCallback != null) {
                    showCallback.onClicked();
                }
            }

            @Override
            public void onDismiss(String adCacheId, String platformType, String cid) {
            }
        };
        // Same nativeShowOption choice as the connected path.
        if (AdSettings.nativeShowOption > 0) {
            NativeAdCommonManager.getInstance().show(context, nativeSource, nativeAd, AdSettings.nativeShowOption, adShowListener);
        } else {
            NativeAdCommonManager.getInstance().show(context, nativeSource, nativeAd, adShowListener);
        }
    }

    /**
     * 注册广告触发自动显示任务
     */
    private static void registerShowOnLoad(final Context context, final ViewGroup nativeAd, final String nativeSource,
                                           final IAdLoadListener loadListener, final ShowCallback showCallback) {
        // Shares registerConnectedShowOnLoad with showAdFlow's normal branch.
        if (BaseAdHelper.isConnected()) {
            registerConnectedShowOnLoad(context, nativeAd, nativeSource, loadListener, showCallback);
        } else {
            Log.d("Telsavio_ad_native", "register normal native ads listener");
            NativeAdCommonManager.getInstance().registerLoadListener(new IAdLoadListener() {

                @Override
                public void onLoadFailed(Context context, String platformType, String adUnitId, int errorCode, String errorMsg, String extraInfo) {
                    // A failure only removes the listener, so the caller's loadListener hears only
                    // successes.
                    NativeAdCommonManager.getInstance().removeLoadListener(this);
                }

                @Override
                public void onLoadSuccess(Context context, IAdObject adObject, String platformType, int weight) {
                    Log.d("Telsavio_ad_native", "normal native ads onLoadSuccess");

                    if (loadListener != null) {
                        loadListener.onLoadSuccess(context, adObject, platformType, weight);
                    } else {
                        // With no caller listener, the ad is shown through the debounced entry. Of
                        // several pending listeners firing at once, those within 200 ms of an
                        // accepted one are dropped.
                        showAdWithDebounce(context, nativeAd, nativeSource, null, showCallback);
                    }
                    // Removed after the first result, so later loads do not trigger this show
                    // again.
                    NativeAdCommonManager.getInstance().removeLoadListener(this);
                }
            });
        }
    }

    private static void registerConnectedShowOnLoad(final Context context, final ViewGroup nativeAd, final String nativeSource,
                                                    final IAdLoadListener loadListener, final ShowCallback showCallback) {
        Log.d("Telsavio_ad_native", "register connected native ads listener");
        // Each call adds a new listener, so repeated requests that reach here can leave several
        // waiting on the same manager.
        NativeAdExtraManager.getInstance().registerLoadListener(new IAdLoadListener() {

            @Override
            public void onLoadFailed(Context context, String platformType, String adUnitId, int errorCode, String errorMsg, String extraInfo) {
                NativeAdExtraManager.getInstance().removeLoadListener(this);
            }

            @Override
            public void onLoadSuccess(Context context, IAdObject adObject, String platformType, int weight) {
                Log.d("Telsavio_ad_native", "connected native ads onLoadSuccess");

                if (loadListener != null) {
                    // The caller's listener receives the ad instead of it being shown here.
                    loadListener.onLoadSuccess(context, adObject, platformType, weight);
                } else {
                    showAdWithDebounce(context, nativeAd, nativeSource, null, showCallback);
                }
                NativeAdExtraManager.getInstance().removeLoadListener(this);
            }
        });
    }

     private static void showTelsavioAd(final Context context, final String nativeSource, final ViewGroup nativeAd, final ShowCallback showCallback) {
        Log.d("Telsavio_ad_native", "request show telsavio native ads");
        // The fallback is skipped while either the connected or the normal show is under 15 s old;
        // for example, a normal show 14 s ago blocks it.
        if (System.currentTimeMillis() - lastConnectedShowTime < SHOW_INTERVAL_MS
                || System.currentTimeMillis() - lastNormalShowTime < SHOW_INTERVAL_MS) {
            Log.d("Telsavio_ad_native", "normal telsavio show ad is so frequently...");
            return;
        }
        // When the fallback has no ad ready, nothing is shown and no telsavio load starts here.
        // loadAd is the other place that loads it.
        if (NativeAdTelsavioManager.getInstance().isAdAvailable(context)) {
            NativeAdTelsavioManager.getInstance().show(context, nativeSource, nativeAd, new IAdShowListener() {

                @Override
                public void onShow(String adCacheId, String platformType, String cid) {
                    Log.d("Telsavio_ad_native", "show telsavio native ads");

                    nativeAd.setVisibility(View.VISIBLE);
                    ((View) nativeAd.getParent()).setVisibility(View.VISIBLE);

                    if (showCallback != null) {
                        showCallback.onShown();
                    }
                    // Only the telsavio manager is reloaded after a fallback show.
                    NativeAdTelsavioManager.getInstance().loadAd(context);
                }

                // Fallback clicks are not passed to recordClick and do not reach
                // showCallback.onClicked.
                @Override
                public void onClick(String adCacheId, String platformType, String cid, int adClickSpace) {
                }

                @Override
                public void onDismiss(String adCacheId, String platformType, String cid) {
                }
            });
        }
    }

     /**
      * onShown fires after the container and its parent are made visible, and onClicked only for
      * connected or normal clicks. Neither fires when a request is dropped.
      */
     public interface ShowCallback {

        void onShown();

        void onClicked();
    }
}
