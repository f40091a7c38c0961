/*
 * Standalone cache of interstitial ad objects, separate from the scene managers; ads enter through
 * addExpiredAdObjectToCache and leave through show. The list is kept sorted by IAdObject's natural
 * order and trimmed when it grows past six entries. isAdAvailable and pollAvailableAd both drop
 * unavailable entries while scanning. Unlike DiscourageManager, dropped objects get no onRemove
 * call, and a dismissal starts no reload.
 */
package com.telsavio.telsavio.ad.manager;

import android.content.Context;

import com.bribeza.game.storage.LocalStorage;
import com.telsavio.telsavio.ad.bean.IAdObject;
import com.telsavio.telsavio.ad.list.CustomAdCacheList;
import com.telsavio.telsavio.init.TelsavioLibSdk;
import com.telsavio.telsavio.listener.IAdShowListener;
import com.telsavio.telsavio.record.AdShowRecorder;
import com.telsavio.telsavio.storage.AdKeys;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class InterstitialAdExpiredManager {

    private static InterstitialAdExpiredManager sInstance;

    public static synchronized InterstitialAdExpiredManager getInstance() {
        if (sInstance == null) {
            sInstance = new InterstitialAdExpiredManager();
        }
        return sInstance;
    }

    /**
     * Stays null until the first add, and every reader checks for null first.
     */
    public List<IAdObject> mCacheAdList; // custom ad list

    /**
     * The first ad added to an empty list is added without sorting, and an object already in the
     * list is ignored.
     */
    public synchronized void addExpiredAdObjectToCache(Context context, IAdObject adObject) {
        if (mCacheAdList == null) {
            mCacheAdList = Collections.synchronizedList(new CustomAdCacheList());
        }
        try {
            synchronized (mCacheAdList) {
                if (mCacheAdList.size() == 0) {
                    mCacheAdList.add(adObject);
                } else if (mCacheAdList.contains(adObject)) {
                    return;
                } else {
                    // 1.当size大于6时，检测add进来的ad是否可以取代掉cache中的第六个ad，否则不需要add
                    if (mCacheAdList.size() > 6) {
                        // Only with seven or more entries. If the last entry has a later create
                        // time than the new ad, the new ad is dropped. Otherwise the entries from
                        // index 5 on are removed, so with 7 entries, 5 remain and the add below
                        // makes 6. A list of 6 grows to 7 on the next add, so the list never holds
                        // more than 7 entries after an add.
                        if (mCacheAdList.get(mCacheAdList.size() - 1).getCreateTime() > adObject.getCreateTime()) {
                            return;
                        } else {
                            List<IAdObject> waitRemove = mCacheAdList.subList(5, mCacheAdList.size());
                            mCacheAdList.removeAll(waitRemove);
                        }
                    }
                    mCacheAdList.add(adObject);
                    // Sorting after each add keeps the last position meaningful for the
                    // create-time check on the next add.
                    Collections.sort(mCacheAdList);
                }
            }
        } catch (Throwable t) {
            // Any error during add, trim or sort is printed and swallowed, leaving the list as it
            // was at that point.
            t.printStackTrace();
        }
    }

    /**
     * Has a side effect: it removes unavailable ads from the front until it finds an available
     * one, and it checks nothing after that. For example, [expired, valid, expired] loses the
     * first entry, returns true and keeps the third.
     */
    public boolean isAdAvailable(Context context) {
        if (mCacheAdList == null || mCacheAdList.size() == 0) {
            return false;
        }
        synchronized (mCacheAdList) {
            Iterator<IAdObject> iterator = mCacheAdList.iterator();
            while (iterator.hasNext()) {
                IAdObject object = iterator.next();
                if (object.isAdAvailable(context)) {
                    return true;
                } else {
                    iterator.remove();
                }
            }
        }
        return false;
    }

    /**
     * Removes every entry it visits, including the one it returns. For example, [expired, valid X,
     * valid Y] returns X and leaves only Y. It returns null when the SDK switch is off or when no
     * entry is available.
     */
    private IAdObject pollAvailableAd(Context context) {
        if (!TelsavioLibSdk.isAdAvailable()) {
            return null;
        }
        if (mCacheAdList == null || mCacheAdList.size() == 0) {
            return null;
        }
        IAdObject adObject = null;
        synchronized (mCacheAdList) {
            Iterator<IAdObject> iterator = mCacheAdList.iterator();
            while (iterator.hasNext()) {
                IAdObject object = iterator.next();
                iterator.remove();
                if (object.isAdAvailable(context)) {
                    adObject = object;
                    break;
                }
            }
        }
        return adObject;
    }

    /**
     * 删除对应的adobject
     */
    private void removeAdObjectFromCache(Context context, IAdObject adObject) {
        if (mCacheAdList == null || mCacheAdList.size() == 0) {
            return;
        }
        synchronized (mCacheAdList) {
            if (mCacheAdList.size() > 0) {
                mCacheAdList.remove(adObject);
            }
        }
    }

    /**
     * Takes the ad out of the cache before showing it, so an ad is never shown twice from here.
     * With no ad, showListener is never called.
     */
    public void show(final Context context, final String parameters, final IAdShowListener showListener) {
        if (!TelsavioLibSdk.isAdAvailable()) {
            return;
        }
        IAdObject adObject = pollAvailableAd(context);
        if (adObject != null) {
            adObject.show(context, parameters, new IAdShowListener() {
                @Override
                public void onShow(String adCacheId, String platformType, String cid) {
                    AdShowRecorder.recordShow(context);
                    if(showListener!=null)
                        showListener.onShow(adCacheId,platformType,cid);
                    // The last-show time is stored per platform type, after the caller's onShow.
                    LocalStorage.put(AdKeys.getKey(AdKeys.LAST_SHOW_TIME,platformType), System.currentTimeMillis());
                }

                @Override
                public void onDismiss(String adCacheId, String platformType, String cid) {
                    // Only records the dismissal and forwards it; the cache is not refilled.
                    AdShowRecorder.recordDismiss(context);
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
}
