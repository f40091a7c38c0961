/*
 * Base load, cache and show flow shared by the per-scene ad managers. loadAd sends a request to
 * each platform in adPlatforms, either at once or after that platform's delay on the main thread.
 * Each platform reports back through onLoadSuccess or onLoadFailed, because this class is their
 * IAdLoadListener. Successful ads go into mCacheAdList. getAdBean hands out the first available
 * cached ad and discards stale ones in front of it. show uses getAdBean, wraps the caller's
 * listener to record shows and dismisses, and reloads after each dismissal. Subclasses map cloud
 * ids to platform classes and call platformCreator(base, meta) to copy the cloud settings into the
 * new platform.
 */
package com.telsavio.telsavio.ad.manager;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.blankj.utilcode.util.ThreadUtils;
import com.bribeza.game.storage.LocalStorage;
import com.telsavio.telsavio.ad.bean.IAdObject;
import com.telsavio.telsavio.ad.config.AdLoadConfig;
import com.telsavio.telsavio.ad.list.CustomAdCacheList;
import com.telsavio.telsavio.ad.platform.AdBasePlatform;
import com.telsavio.telsavio.cloud.bean.AdCloudMeta;
import com.telsavio.telsavio.init.TelsavioLibSdk;
import com.telsavio.telsavio.listener.IAdLoadListener;
import com.telsavio.telsavio.listener.IAdRequestListener;
import com.telsavio.telsavio.listener.IAdShowListener;
import com.telsavio.telsavio.record.AdShowRecorder;
import com.telsavio.telsavio.storage.AdKeys;

import java.util.Collections;
import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class DiscourageManager<T extends IAdObject> extends AdManagerBase implements IAdLoadListener {

    /**
     * Main-thread handler from ThreadUtils, so delayed platform loads always run on the main
     * thread, whatever thread called loadAd.
     */
    Handler mHandler;
    /**
     * Handed to each platform just before its load call. A delayed load reads this field when its
     * timer fires, so a listener set during the delay is the one used.
     */
    public IAdRequestListener mIAdRequestListener;

    public DiscourageManager(int AdSceneType) {
        super(AdSceneType);
        mHandler = ThreadUtils.getMainHandler();
    }

    public void loadAd(final Context context, String parameter) {
        Log.d("Telsavio_ad","DiscourageManager loadAd");
        if (!loadAdAvailable(context)) {
            Log.d("Telsavio_ad","DiscourageManager loadAd not Available");
            return;
        }
        // Stamped once at the start of the pass, before any platform request, including requests
        // that will only start after their delay.
        lastLoadTime = System.currentTimeMillis();
        Log.d("Telsavio_ad","DiscourageManager start loadAd");
        // Iterates a snapshot, so changes to adPlatforms during this pass or while delayed loads
        // are pending do not disturb the loop.
        CopyOnWriteArrayList<AdBasePlatform> currentList = new CopyOnWriteArrayList<>(adPlatforms);
        for (final AdBasePlatform platform : currentList) {
                // A delay of 0 loads at once on the calling thread. A negative delay matches
                // neither branch, so that platform is skipped for the whole pass.
                if (platform.getLoadAdDelayTime() == 0) {
                    Log.d("Telsavio_ad","DiscourageManager start loadAd " + platform.getAdPlatformType() + ";;unitId==" + platform.getAdUnitId());
                    platform.setRequestListener(mIAdRequestListener);
                    // this is the IAdLoadListener, so results arrive in onLoadSuccess or
                    // onLoadFailed below.
                    platform.loadAd(context, this);
                } else if (platform.getLoadAdDelayTime() > 0) {
                    // getLoadAdDelayTime() gives the getLoadDelaySec() seconds set in
                    // platformCreator as the milliseconds postDelayed takes.
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Log.d("Telsavio_ad","DiscourageManager start loadAd with delay" + platform.getLoadAdDelayTime() + ";;" + platform.getAdPlatformType() + ";;u" + platform.getAdUnitId());
                            platform.setRequestListener(mIAdRequestListener);
                            // Inside the anonymous Runnable, plain this would be the Runnable, so
                            // the outer manager is named explicitly as the load listener.
                            platform.loadAd(context, DiscourageManager.this);
                        }
                    }, platform.getLoadAdDelayTime());
                }
        }
    }

    @Override
    public void loadAd(final Context context) {
        loadAd(context, "");
    }

    /**
     * True as soon as any cached ad has the NORMAL cache type and reports itself available. Unlike
     * getAdBean, it removes nothing, and a null or empty cache gives false.
     */
    public boolean isNormalMediationAvailable(Context context) {
        if (mCacheAdList == null || mCacheAdList.size() == 0) {
            return false;
        }
        for (IAdObject adObject : mCacheAdList) {
            int cacheType = adObject.getPlatformCacheType();
            if (cacheType == AdLoadConfig.AD_PLATFORM_CACHE_TYPE_NORMAL && adObject.isAdAvailable(context)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public T getAdBean(Context context) {
        // Returns null while the SDK-wide ad switch is off, even if ads are cached.
        if (!TelsavioLibSdk.isAdAvailable()) {
            return null;
        }
        if (mCacheAdList == null || mCacheAdList.size() == 0) {
            return null;
        }
        T adObject = null;
        // The list comes from Collections.synchronizedList, whose iterators are not locked, so the
        // loop holds the list's own lock while it removes entries.
        synchronized (mCacheAdList) {
            Iterator<IAdObject> iterator = mCacheAdList.iterator();
            // Walks the list in order. Each unavailable ad before the first available one gets
            // onRemove and is dropped. For example, the cache [expired A, valid B, valid C] drops
            // A, returns B and keeps C.
            while (iterator.hasNext()) {
                IAdObject object = iterator.next();
                if (object.isAdAvailable(context)) {
                    adObject = (T) object;
                    // The chosen ad also gets onRemove and leaves the cache, so one cached object
                    // is handed out at most once.
                    adObject.onRemove(context, true);
                    iterator.remove();
                    break;
                } else {
                    object.onRemove(context, true);
                    iterator.remove();
                }
            }
        }
        return adObject;
    }

    @Override
    public void show(final Context context, final String parameters, final IAdShowListener showListener) {
        // With the SDK off or no available cached ad, nothing is shown and showListener gets no
        // callback at all.
        if (!TelsavioLibSdk.isAdAvailable()) {
            return;
        }
        T adObject = getAdBean(context);
        if (adObject != null) {
            adObject.show(context, parameters, new IAdShowListener() {
                @Override
                public void onShow(String adCacheId, String platformType, String cid) {
                    AdShowRecorder.recordShow(context);
                    if(showListener!=null)
                        showListener.onShow(adCacheId,platformType,cid);
                    // The last-show time is stored per platform type, after the caller's listener
                    // has run.
                    LocalStorage.put(AdKeys.getKey(AdKeys.LAST_SHOW_TIME,platformType), System.currentTimeMillis());
                }

                @Override
                public void onDismiss(String adCacheId, String platformType, String cid) {
                    AdShowRecorder.recordDismiss(context);
                    // Each dismissal starts a fresh loadAd to refill the cache, before the
                    // caller's onDismiss runs.
                    loadAd(context);
                    if(showListener!=null)
                        showListener.onDismiss(adCacheId,platformType,cid);
                }

                @Override
                public void onClick(String adCacheId, String platformType, String cid, int clicktype) {
                    if(showListener!=null)
                        showListener.onClick(adCacheId,platformType,cid,clicktype);
                }
            });
        }
    }

    /**
     * Returns null when either argument is null. Otherwise it returns the same platform instance
     * after copying the unit, id, weight, name, delays and cache type from the cloud entry.
     */
    public AdBasePlatform platformCreator(AdBasePlatform basePlatform, AdCloudMeta adCloudMeta) {
        if (basePlatform != null && adCloudMeta != null) {
            basePlatform.setAdUnitId(adCloudMeta.getUnit());
            basePlatform.setAdPlatformId(adCloudMeta.getId());
            basePlatform.setAdPlatformWeight(adCloudMeta.getWeight());
            basePlatform.setAdPlatformType(adCloudMeta.getName());
            basePlatform.setLoadAdDelayTime(adCloudMeta.getLoadDelaySec());
            basePlatform.setShowDelayTime(adCloudMeta.getShowDelayMinute());
            basePlatform.setPlatformCacheType(adCloudMeta.getAdPlatformCacheType());
            return basePlatform;
        } else {
            return null;
        }
    }

    @Override
    public void onLoadSuccess(Context context, IAdObject object, String platformType, int requestCount) {
        if(mCacheAdList == null){
            // Created lazily on the first success if nothing has set the cache yet. It wraps
            // CustomAdCacheList so that single calls are locked.
            mCacheAdList = Collections.synchronizedList(new CustomAdCacheList());
        }
        // If a platform reports the same object again, it is not cached twice, but the success
        // notification still fires each time.
        if(!mCacheAdList.contains(object)){
            mCacheAdList.add(object);
        }
        notifyLoadSuccess(context,object,platformType,requestCount);
    }

    @Override
    public void onLoadFailed(Context context, String platformType, String adUnitId, int errorCode, String errorMsg, String extraInfo) {
        // Failures are only forwarded; the cache is left unchanged.
        notifyLoadFailed(context,platformType,adUnitId,errorCode,errorMsg,extraInfo);
    }

    public IAdRequestListener getIAdRequestListener() {
        return mIAdRequestListener;
    }

    public void setIAdRequestListener(IAdRequestListener IAdRequestListener) {
        this.mIAdRequestListener = IAdRequestListener;
    }
}
