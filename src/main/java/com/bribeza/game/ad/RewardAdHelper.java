package com.bribeza.game.ad;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.telsavio.telsavio.ad.bean.IAdObject;
import com.telsavio.telsavio.ad.manager.RewardAdExtraManager;
import com.telsavio.telsavio.ad.report.AdReportUtils;
import com.telsavio.telsavio.constants.AdEventParamConstants;
import com.telsavio.telsavio.listener.IAdLoadListener;
import com.telsavio.telsavio.listener.IAdVideoShowListener;
import com.bribeza.game.listener.IAdLoadSuccessListener;
import com.bribeza.game.listener.IAdRewardListener;
import com.bribeza.game.listener.IAdRewardShowListener;
import com.bribeza.game.ads.CommonRewardAdManager;

/**
 * Loads and shows rewarded video ads.
 */
public class RewardAdHelper extends AdLimits {

    // Last load request time of each ad type, used to throttle loads
    private static long lastSpecialLoadTime = 0;
    /**
     * Load throttles are static and per ad type, so they are shared by every Activity, and a
     * special load never delays a normal one.
     */
    private static long lastNormalLoadTime = 0;

    // Time the last ad started playing or was dismissed, used for the show cooldown
    private static long lastShowTime = 0;
    // Timestamp when the current ad was rewarded
    private static long lastRewardTime = 0;
    // Whether the current ad has been rewarded
    private static boolean rewarded = false;

    /**
     * Only one load-success listener is held at a time. It fires once; notifyLoadSuccess clears it
     * just before the call.
     */
    private static IAdLoadSuccessListener loadSuccessListener;

    /**
     * Preloads a normal rewarded ad.
     * When the daily click limit has been reached, reports the blocked
     * request instead of loading.
     *
     * @param activity foreground Activity
     */
    public static void preloadRewardAd(Activity activity) {
        // 校验ACTIVITY
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        
        // When today's click limit is hit, the load is skipped and only a report is sent, so no ad
        // becomes ready for showRewardAd.
        if (isClickLimitReached()) {
            AdReportUtils.reportAdActionImpression(activity.getApplicationContext(), AdEventParamConstants.AD_ACTION.AD_LOAD_LIMIT, "rewarded", "", "", "", "", "", "", "", "", -9999, "");
            return;
        }

        loadNormalAd(activity);
    }

    /**
     * 预加载‘特殊广告位’广告
     *
     * @param activity 当前前台Activity
     */
    public static void loadSpecialAd(Activity activity) {
        // 每3秒最多加载一次
        if (System.currentTimeMillis() - lastSpecialLoadTime <= LOAD_INTERVAL_MS) {
            return;
        }

        // The timestamp is set before the load starts, so a failed load still blocks retries for
        // the full interval. Because the check uses <=, a call exactly 3000 ms later is still
        // skipped and one at 3001 ms goes through.
        lastSpecialLoadTime = System.currentTimeMillis();

        Log.d("Telsavio_ad_color", "special video load ad");

        // Both success paths feed the same one-shot listener, so whichever ad type loads first
        // consumes it.
        RewardAdExtraManager.getInstance().registerLoadListener(new IAdLoadListener() {
            @Override
            public void onLoadSuccess(Context context, IAdObject adObject, String platformType, int weight) {
                Log.d("Telsavio_ad_color", "special video onLoadSuccess");
                notifyLoadSuccess(context, adObject, platformType, weight);
            }

            @Override
            public void onLoadFailed(Context context, String platformType, String adUnitId, int errorCode, String errorMsg, String extraInfo) {
                Log.d("Telsavio_ad_color", "special load fail");
            }
        });
        RewardAdExtraManager.getInstance().loadAd(activity);
    }

    /**
     * 预加载激励广告
     *
     * @param activity 当前前台Activity
     */
    public static void loadNormalAd(Activity activity) {
        // 每3秒最多加载一次
        if (System.currentTimeMillis() - lastNormalLoadTime <= LOAD_INTERVAL_MS) {
            Log.d("Telsavio_ad_color", "normal load ad is so frequently...");
            return;
        }

        // The same rule applies as for special loads: the time is stamped before loading, and a
        // call exactly 3000 ms later is still skipped.
        lastNormalLoadTime = System.currentTimeMillis();

        Log.d("Telsavio_ad_color", "normal load ad");

        CommonRewardAdManager.getInstance().registerLoadListener(new IAdLoadListener() {
            @Override
            public void onLoadSuccess(Context context, IAdObject adObject, String platformType, int weight) {
                Log.d("Telsavio_ad_color", "normal video onLoadSuccess");

                notifyLoadSuccess(context, adObject, platformType, weight);
            }

            @Override
            public void onLoadFailed(Context context, String platformType, String adUnitId, int errorCode, String errorMsg, String extraInfo) {
                Log.d("Telsavio_ad_color", "normal video load fail");
            }
        });
        CommonRewardAdManager.getInstance().loadAd(activity);
    }

    /**
     * Shows a normal rewarded ad.
     * Requests within the show cooldown or after the daily click limit has
     * been reached are reported and ignored. If no normal ad is ready, one
     * is preloaded instead.
     *
     * @param activity   current Activity
     * @param placement  ad placement identifier
     * @param rewardListener   notified when the ad rewards, or when it is dismissed without reward
     * @param showListener player progress listener
     */
    public static void showRewardAd(Activity activity, String placement, IAdRewardListener rewardListener, IAdRewardShowListener showListener) {
        Log.d("Telsavio_ad_color", "need show video ads");
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }

        // Throttle: skip if not enough time has passed
        if (System.currentTimeMillis() - lastShowTime < MIN_SHOW_INTERVAL_MS) {
            // The check is a strict <. A request exactly 4000 ms after the last play start or
            // dismissal goes through, while one at 3999 ms is reported with code 29 and dropped.
            Log.d("Telsavio_ad_color", "show video ad is so frequently...");
            AdReportUtils.reportAdActionImpression(activity.getApplicationContext(), AdEventParamConstants.AD_ACTION.AD_SHOW_FAIL_SO_FREQUENTLY, "rewarded", "", "", "", "", "", "", "", placement, -9999, "");
            return;
        }

        // The cooldown is checked first, so a request that fails both checks is reported only as
        // code 29, never as 28.
        if (isClickLimitReached()) {
            AdReportUtils.reportAdActionImpression(activity.getApplicationContext(), AdEventParamConstants.AD_ACTION.AD_SHOW_FAIL_CLICK_LIMIT, "rewarded", "", "", "", "", "", "", "", placement, -9999, "");
            return;
        }

        // The early returns and the preload branch call neither listener, so the caller gets no
        // callback for a request that shows nothing.
        if (isNormalAdAvailable(activity)) {
            // Normal ad available: show it
            Log.d("Telsavio_ad_color", "show normal video ads");

            showNormalAd(activity, placement, rewardListener, showListener);
        } else {
            // No normal ad ready: preload one
            preloadRewardAd(activity);
        }

    }

    /**
     * Shows a special ad.
     *
     * @param activity   current Activity
     * @param scene      ad scenario
     * @param rewardListener notified when the ad rewards, or when it is dismissed without reward
     */
    private static void showSpecialAd(Activity activity, String scene, IAdRewardListener rewardListener, IAdRewardShowListener showListener) {
        RewardAdExtraManager.getInstance().show(activity, scene, new IAdVideoShowListener() {
            @Override
            public void onShow(String adCacheId, String platformType, String cid) {
                // Starts the ad session, marks the ad as showing and may trigger a config refresh.
                AdLimits.onAdStart(activity);

                if (showListener != null) {
                    showListener.onShow(adCacheId, platformType, cid);
                }
            }

            @Override
            public void onStartPlay(String adCacheId, String platformType, String cid) {
                lastShowTime = System.currentTimeMillis();
                // Clearing the flag at play start stops a reward from an earlier ad from
                // suppressing this ad's unrewarded-dismiss callback.
                rewarded = false;

                if (showListener != null) {
                    showListener.onStartPlay(adCacheId, platformType, cid);
                }
            }

            @Override
            public void onReward(String adCacheId, String platformType, String cid) {
                // 记录奖励时间，标记为已奖励，后续关闭不再补发
                lastRewardTime = System.currentTimeMillis();
                rewarded = true;

                // The session ends here as soon as the reward fires, and onDismiss calls onAdEnd
                // again afterwards.
                AdLimits.onAdEnd(activity.getApplicationContext());

                if (rewardListener != null) {
                    rewardListener.onReward(rewarded, lastShowTime, lastRewardTime, activity);
                }

                if (showListener != null) {
                    showListener.onReward(adCacheId, platformType, cid);
                }
            }

            @Override
            public void onDismiss(String adCacheId, String platformType, String cid) {
                AdLimits.onAdEnd(activity.getApplicationContext());

                // The cooldown is restarted at dismissal, so the next show must wait 4000 ms from
                // closing, not from play start.
                lastShowTime = System.currentTimeMillis();

                if (showListener != null) {
                    showListener.onDismiss(adCacheId, platformType, cid);
                }

                // The reward already fired; don't issue it again
                if (rewarded) {
                    // A rewarded dismissal also skips the preload below, so only unrewarded
                    // dismissals preload the next ad.
                    return;
                }

                // Reward was not granted; still notify the caller
                if (rewardListener != null) {
                    // lastRewardTime here still holds the time of the last rewarded ad, or 0 if
                    // there has never been one.
                    rewardListener.onReward(false, lastShowTime, lastRewardTime, activity);
                }

                // Then preload the next ad
                preloadRewardAd(activity);
            }

            @Override
            public void onClick(String adCacheId, String platformType, String cid, int adClickSpace) {

                if (showListener != null) {
                    showListener.onClick(adCacheId, platformType, cid, -1);
                }

                // Count the click toward the ad limit
                AdLimits.recordClick();
            }
        });
    }

    /**
     * Shows a rewarded ad.
     *
     * @param activity   current Activity
     * @param scene      ad scenario
     */
    private static void showNormalAd(Activity activity, String scene, IAdRewardListener rewardListener, IAdRewardShowListener showListener) {
        CommonRewardAdManager.getInstance().show(activity, scene, new IAdVideoShowListener() {
            @Override
            public void onShow(String adCacheId, String platformType, String cid) {
                // Same bookkeeping as the special path: start the session and mark an ad as
                // showing.
                AdLimits.onAdStart(activity);

                if (showListener != null) {
                    showListener.onShow(adCacheId, platformType, cid);
                }
            }

            @Override
            public void onStartPlay(String adCacheId, String platformType, String cid) {
                lastShowTime = System.currentTimeMillis();
                // Resets the flag so the dismiss handler judges only this ad.
                rewarded = false;

                if (showListener != null) {
                    showListener.onStartPlay(adCacheId, platformType, cid);
                }
            }

            @Override
            public void onReward(String adCacheId, String platformType, String cid) {
                // 记录奖励时间，标记为已奖励，后续关闭不再补发
                lastRewardTime = System.currentTimeMillis();
                rewarded = true;

                // For a rewarded ad the session is ended here and again in onDismiss.
                AdLimits.onAdEnd(activity.getApplicationContext());

                if (rewardListener != null) {
                    rewardListener.onReward(rewarded, lastShowTime, lastRewardTime, activity);
                }

                if (showListener != null) {
                    showListener.onReward(adCacheId, platformType, cid);
                }
            }

            @Override
            public void onDismiss(String adCacheId, String platformType, String cid) {
                AdLimits.onAdEnd(activity.getApplicationContext());

                // Stamping the time at dismissal makes the show cooldown run from the moment the
                // ad closed.
                lastShowTime = System.currentTimeMillis();

                if (showListener != null) {
                    showListener.onDismiss(adCacheId, platformType, cid);
                }

                // The reward already fired; don't issue it again
                if (rewarded) {
                    // Returning here also skips the preload, which only follows an unrewarded
                    // dismissal.
                    return;
                }

                // Reward was not granted; still notify the caller
                if (rewardListener != null) {
                    rewardListener.onReward(false, lastShowTime, lastRewardTime, activity);
                }

                // Then preload the next ad
                preloadRewardAd(activity);
            }

            @Override
            public void onClick(String adCacheId, String platformType, String cid, int adClickSpace) {
                // Count the click toward the ad limit
                AdLimits.recordClick();

                if (showListener != null) {
                    showListener.onClick(adCacheId, platformType, cid, -1);
                }
            }
        });
    }

    /**
     * Whether any ad is available right now.
     * Once the daily click limit is reached, considered unavailable.
     */
    public static boolean isAdReady(Context context) {
        // This honors the click limit, unlike hasAnyAd and the availability methods below.
        if (isClickLimitReached()) return false;

        return (RewardAdExtraManager.getInstance().isAdAvailable(context)
                || CommonRewardAdManager.getInstance().isAdAvailable(context));
    }

    /**
     * 查看 1. Normal ads or 2. special ads are available
     *
     * @param context Context
     * @return true can show ads immediately
     */
    public static boolean hasAnyAd(Context context) {
        // No click-limit check is made here, so this can return true while showRewardAd would
        // refuse to show.
        if (isNormalAdAvailable(context)) {
            return true;
        }

        return isSpecialAdAvailable(context);
    }

    /**
     * Whether a special ad is available.
     */
    public static boolean isSpecialAdAvailable(Context context) {
        return RewardAdExtraManager.getInstance().isAdAvailable(context);
    }

    /**
     * Whether a normal ad is available.
     */
    public static boolean isNormalAdAvailable(Context context) {
        return CommonRewardAdManager.getInstance().isAdAvailable(context);
    }

    /**
     * 通知加载成功事件，加载成功后自动销毁该listener
     */
    private static void notifyLoadSuccess(Context context, IAdObject adObject, String platformType, int weight) {
        // With no listener set, load successes are dropped.
        if (loadSuccessListener == null) {
            return;
        }

        // The listener is cleared before the call, so a listener set from inside the callback
        // stays for the next load.
        IAdLoadSuccessListener listener = loadSuccessListener;
        loadSuccessListener = null;
        listener.onLoadSuccess(context, adObject, platformType, weight);
    }

    /**
     * 设置加载成功监听
     */
    public static void setLoadSuccessListener(IAdLoadSuccessListener listener) {
        // This replaces any listener still waiting, and the earlier one will not be notified.
        loadSuccessListener = listener;
    }

    /**
     * 清除加载成功监听
     */
    public static void clearLoadSuccessListener(IAdLoadSuccessListener listener) {
        if (loadSuccessListener == listener) {
            loadSuccessListener = null;
        }
    }

}
