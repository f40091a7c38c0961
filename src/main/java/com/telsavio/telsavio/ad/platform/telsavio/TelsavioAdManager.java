package com.telsavio.telsavio.ad.platform.telsavio;

import com.telsavio.telsavio.ad.platform.telsavio.bean.TelsaVioPlatformConfig;
import com.telsavio.telsavio.ad.platform.telsavio.bean.TelsaVioPushBean;
import com.telsavio.telsavio.ad.platform.telsavio.bean.TelsavioSenseConfigBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds the house-ad beans per platform id, as the push config delivers them, and counts how often
 * each bean (by cid) was shown and clicked.
 */
public class TelsavioAdManager {

    private static TelsavioAdManager instance;

    private final Map<Integer, List<TelsaVioPushBean>> mAdBeans = new HashMap<>();
    private final Map<String, int[]> mCounts = new HashMap<>();

    public static synchronized TelsavioAdManager getInstance() {
        if (instance == null) {
            instance = new TelsavioAdManager();
        }
        return instance;
    }

    /**
     * Replaces every bean with those of the given configs; null clears them.
     */
    public synchronized void setSenseConfigs(List<TelsavioSenseConfigBean> senseConfigs) {
        mAdBeans.clear();
        if (senseConfigs == null) {
            return;
        }
        for (TelsavioSenseConfigBean senseConfig : senseConfigs) {
            if (senseConfig == null || senseConfig.getTelsaVioPlatformConfigs() == null) {
                continue;
            }
            for (TelsaVioPlatformConfig platformConfig : senseConfig.getTelsaVioPlatformConfigs()) {
                if (platformConfig == null || platformConfig.getPushList() == null) {
                    continue;
                }
                List<TelsaVioPushBean> beans = mAdBeans.get(senseConfig.getPlatformId());
                if (beans == null) {
                    beans = new ArrayList<>();
                    mAdBeans.put(senseConfig.getPlatformId(), beans);
                }
                beans.addAll(platformConfig.getPushList());
            }
        }
    }

    /**
     * A copy of the beans for the platform id, empty when there are none.
     */
    public synchronized List<TelsaVioPushBean> getAdBeans(int platformId) {
        List<TelsaVioPushBean> beans = mAdBeans.get(platformId);
        return beans == null ? new ArrayList<TelsaVioPushBean>() : new ArrayList<>(beans);
    }

    /**
     * Null when the platform id holds no bean with this cid.
     */
    public synchronized TelsaVioPushBean getAdBean(int platformId, String cid) {
        for (TelsaVioPushBean bean : getAdBeans(platformId)) {
            if (bean != null && cid != null && cid.equals(bean.getCid())) {
                return bean;
            }
        }
        return null;
    }

    public synchronized int getShowCount(TelsaVioPushBean bean) {
        return counts(bean)[0];
    }

    public synchronized void onAdShown(TelsaVioPushBean bean) {
        counts(bean)[0]++;
    }

    public synchronized void onAdClicked(TelsaVioPushBean bean) {
        counts(bean)[1]++;
    }

    /**
     * Shows and clicks of the bean's cid; a null bean gets a throwaway pair.
     */
    private int[] counts(TelsaVioPushBean bean) {
        if (bean == null || bean.getCid() == null) {
            return new int[2];
        }
        int[] counts = mCounts.get(bean.getCid());
        if (counts == null) {
            counts = new int[2];
            mCounts.put(bean.getCid(), counts);
        }
        return counts;
    }
}
