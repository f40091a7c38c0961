/*
 * Routes a native ad request to a connected, normal or telsavio ad manager, with 500 ms spacing
 * for both the request debounce and each per-type show limit. show() checks the SDK and debounce.
 * showWithReport() then checks the container and click limit, reports the request and picks a
 * manager. When no connected ad is ready, a one-shot load listener either hands the loaded ad to
 * the caller's listener or re-enters show(). The throttling state is kept in static timestamps
 * shared by every caller in the process.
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
import com.bribeza.game.ad.BaseAdHelper;
import com.telsavio.telsavio.listener.IAdLoadListener;
import com.telsavio.telsavio.listener.IAdShowListener;

/**
 * Inherits the availability checks and load helpers (isConnectedAdAvailable, isNormalAdAvailable,
 * loadConnectedAd, loadAnyAd) from NativeAdRouter. Its own timestamp fields are separate from the
 * router's private ones, so the two classes throttle independently.
 */
public class NativeAdDisplayer extends NativeAdRouter {
    /**
     * Both constants are 500 ms. The SHORT one spaces whole requests and normal shows, the other
     * spaces connected shows, and the telsavio check reads both.
     */
    public static final long MIN_SHOW_INTERVAL_SHORT_MS = 500;
    public static final long MIN_SHOW_INTERVAL_MS = 500;
    /**
     * Timestamps start at 0, so the first request of each kind always passes, since the current
     * time minus 0 far exceeds 500 ms.
     */
    private static long lastNormalShowTime = 0;
    private static long lastConnectedShowTime = 0;
    private static long lastShowTime = 0;
    public NativeAdDisplayer() {
    }


    /**
     * With no load listener, a later load success re-enters show() instead of going to a caller.
     */
    public static void show(final Context context, final ViewGroup viewGroup, final String adPlacement,
                            final ShowCallback callback) {
        show(context, viewGroup, adPlacement, null, callback);
    }


    public static void show(final Context context, final ViewGroup viewGroup, final String adPlacement,
                            final IAdLoadListener loadListener, final ShowCallback callback) {
        // Returns without calling the callback when the SDK reports ads unavailable.
        if (!TelsavioLibSdk.isAdAvailable()) {
            return;
        }

        //防抖
        if (System.currentTimeMillis() - lastShowTime < MIN_SHOW_INTERVAL_SHORT_MS) {
            Log.d("Telsavio_ad_native", "native request show ad is so frequently...");
            return;
        }
        // The timestamp is taken before the flow runs, even if nothing ends up shown. A request
        // 300 ms after an accepted one (300 < 500) is dropped, and one at 500 ms passes.
        lastShowTime = System.currentTimeMillis();
        Log.d("Telsavio_ad_native", "native show ad start show");

        showWithReport(context, viewGroup, adPlacement, loadListener, callback);
    }

    protected static void showWithReport(final Context context, final ViewGroup viewGroup, final String adPlacement,
                                         final IAdLoadListener loadListener, final ShowCallback callback) {
        // A null container or a reached click limit ends the request before anything is reported.
        if (viewGroup == null) return;
        if (isClickLimitReached()) {
            return;
        }
        // Both reports fire for every request that gets this far, whether or not an ad ends up
        // showing.
        BaseAdReportUtil.reportAdRequestShow(context, adPlacement);
        AdReportUtils.reportAdActionImpression(context, AdEventParamConstants.AD_ACTION.AD_SHOW_REQUEST, "native_express", "",
                "", "", "", "", "",
                "", adPlacement, -9999, "");

        // Priority is connected ad, then normal ad, then the telsavio fallback. Only the last two
        // branches register a load listener.
        if (isConnectedAdAvailable(context)) {
            Log.d("Telsavio_ad_native", "connected native ad Available");
            // Neither this branch nor showConnected's onShow starts a new load, so the connected
            // cache is not refilled from here.
            showConnected(context, viewGroup, adPlacement, callback);
        } else if (isNormalAdAvailable(context)) {
            Log.d("Telsavio_ad_native", "normal native ad Available");
            showNormal(context, viewGroup, adPlacement, callback);

            // loadConnectedAd itself drops this attempt when not connected, throttled or at the
            // click limit.
            loadConnectedAd(context);
            // registerShowOnLoad chooses its manager by isConnected(), so when not connected this
            // waits on the normal manager instead.
            registerShowOnLoad(context, viewGroup, adPlacement, loadListener, callback);
        } else {
            Log.d("Telsavio_ad_native", "telsavio native ad Available");
            // The load starts before the fallback show, so the listener registered below can later
            // show a connected or normal ad.
            loadAnyAd(context);
            showTelsavio(context, adPlacement, viewGroup, callback);

            registerShowOnLoad(context, viewGroup, adPlacement, loadListener, callback);
        }
    }



    private static void showConnected(final Context context, final ViewGroup viewGroup, final String adPlacement,
                                      final ShowCallback callback) {
        Log.d("Telsavio_ad_native", "request show connected native ads");
        // A second connected show 400 ms after the last is skipped without calling the callback.
        if (System.currentTimeMillis() - lastConnectedShowTime < NativeAdDisplayer.MIN_SHOW_INTERVAL_MS) {
            Log.d("Telsavio_ad_native", "connected native show ad is so frequently...");
            return;
        }
        Log.d("Telsavio_ad_native", "start show connected native ads");
        lastConnectedShowTime = System.currentTimeMillis();

        NativeAdExtraManager.getInstance().show(context, adPlacement, viewGroup, new IAdShowListener() {

            @Override
            public void onShow(String adCacheId, String platformType, String cid) {
                // The container and its parent are both made visible, so the container's parent
                // must be a View.
                viewGroup.setVisibility(View.VISIBLE);
                ((View) viewGroup.getParent()).setVisibility(View.VISIBLE);
                if (callback != null) {
                    callback.onShown();
                }
            }

            @Override
            public void onClick(String adCacheId, String platformType, String cid, int adClickSpace) {
                // Counts the click toward the limit read by isClickLimitReached, which blocks
                // later requests and loads once reached.
                BaseAdHelper.recordClick();
                if (callback != null) {
                    callback.onClicked();
                }
            }

            @Override
            public void onDismiss(String adCacheId, String platformType, String cid) {
            }
        });
    }

    private static void showNormal(final Context context, final ViewGroup viewGroup, final String adPlacement,
                                   final NativeAdRouter.ShowCallback callback) {
        Log.d("Telsavio_ad_native", "request show normal native ads");
        // Normal shows use the SHORT constant, which is also 500 ms.
        if (System.currentTimeMillis() - lastNormalShowTime < MIN_SHOW_INTERVAL_SHORT_MS) {
            Log.d("Telsavio_ad_native", "normal native show ad is so frequently...");
            return;
        }
        Log.d("Telsavio_ad_native", "start show normal native ads");
        // The timestamp is set before the manager's show call, so the interval applies even if
        // onShow never fires.
        lastNormalShowTime = System.currentTimeMillis();

        NativeAdCommonManager.getInstance().show(context, adPlacement, viewGroup, new IAdShowListener() {

            @Override
            public void onShow(String adCacheId, String platformType, String cid) {
                viewGroup.setVisibility(View.VISIBLE);
                ((View) viewGroup.getParent()).setVisibility(View.VISIBLE);

                if (callback != null) {
                    callback.onShown();
                }
                // Unlike the connected path, a successful normal show starts the next load at
                // once. That load is connected or normal, chosen by isConnected().
                loadAnyAd(context);
            }

            @Override
            public void onClick(String adCacheId, String platformType, String cid, int adClickSpace) {
                BaseAdHelper.recordClick();

                if (callback != null) {
                    callback.onClicked();
                }
            }

            @Override
            public void onDismiss(String adCacheId, String platformType, String cid) {
            }
        });
    }

    /**
     * Listens on the connected manager when connected, otherwise on the normal one. With no
     * loadListener, a successful load re-enters show() and is subject to its 500 ms debounce.
     * Otherwise the caller's listener gets the result and nothing is shown here. Each listener
     * removes itself after its first success or failure.
     */
    private static void registerShowOnLoad(final Context context, final ViewGroup viewGroup, final String adPlacement,
                                           final IAdLoadListener loadListener, final NativeAdRouter.ShowCallback callback) {
        // Connectivity is read at registration. If it changes before the load finishes, the
        // listener stays on the manager chosen here.
        if (isConnected()) {
            Log.d("Telsavio_ad_native", "register connected native ads listener");
            NativeAdExtraManager.getInstance().registerLoadListener(new IAdLoadListener() {

                @Override
                public void onLoadFailed(Context context, String platformType, String adUnitId, int errorCode, String errorMsg, String extraInfo) {
                    // A failed load only removes the listener, and the caller's loadListener is
                    // not told of it.
                    NativeAdExtraManager.getInstance().removeLoadListener(this);
                }

                @Override
                public void onLoadSuccess(Context context, IAdObject adObject, String platformType, int weight) {
                    Log.d("Telsavio_ad_native", "connected native ads onLoadSuccess");

                    if (loadListener != null) {
                        loadListener.onLoadSuccess(context, adObject, platformType, weight);
                    } else {
                        // Passes null as the listener, so the re-entered flow may register another
                        // listener if no ad is ready yet.
                        show(context, viewGroup, adPlacement, null, callback);
                    }
                    NativeAdExtraManager.getInstance().removeLoadListener(this);
                }
            });
        } else {
            Log.d("Telsavio_ad_native", "register normal native ads listener");
            NativeAdCommonManager.getInstance().registerLoadListener(new IAdLoadListener() {

                @Override
                public void onLoadFailed(Context context, String platformType, String adUnitId, int errorCode, String errorMsg, String extraInfo) {
                    NativeAdCommonManager.getInstance().removeLoadListener(this);
                }

                @Override
                public void onLoadSuccess(Context context, IAdObject adObject, String platformType, int weight) {
                    Log.d("Telsavio_ad_native", "normal native ads onLoadSuccess");

                    if (loadListener != null) {
                        loadListener.onLoadSuccess(context, adObject, platformType, weight);
                    } else {
                        show(context, viewGroup, adPlacement, null, callback);
                    }
                    NativeAdCommonManager.getInstance().removeLoadListener(this);
                }
            });
        }
    }

    private static void showTelsavio(final Context context, final String adPlacement, final ViewGroup viewGroup,
                                  final NativeAdRouter.ShowCallback callback) {
        Log.d("Telsavio_ad_native", "show telsavio native ads");

        // The fallback shows only when the connected and normal shows are both at least 500 ms
        // old; a normal show 200 ms ago blocks it.
        if (System.currentTimeMillis() - lastConnectedShowTime >= NativeAdDisplayer.MIN_SHOW_INTERVAL_MS
                && System.currentTimeMillis() - lastNormalShowTime >= MIN_SHOW_INTERVAL_SHORT_MS) {
            // When the telsavio ad is not ready, nothing is shown and no telsavio load starts
            // here.
            if (NativeAdTelsavioManager.getInstance().isAdAvailable(context)) {
                NativeAdTelsavioManager.getInstance().show(context, adPlacement, viewGroup, new IAdShowListener() {

                    @Override
                    public void onShow(String adCacheId, String platformType, String cid) {
                        viewGroup.setVisibility(View.VISIBLE);
                        ((View) viewGroup.getParent()).setVisibility(View.VISIBLE);

                        if (callback != null) {
                            callback.onShown();
                        }
                        // Only the telsavio manager is refilled after a fallback show.
                        NativeAdTelsavioManager.getInstance().loadAd(context);
                    }

                    // Fallback clicks are not passed to recordClick and do not reach
                    // callback.onClicked.
                    @Override
                    public void onClick(String adCacheId, String platformType, String cid, int adClickSpace) {
                    }

                    @Override
                    public void onDismiss(String adCacheId, String platformType, String cid) {
                    }
                });
            }
        } else {
            Log.d("Telsavio_ad_native", "normal telsavio show ad is so frequently...");
        }
    }
}
