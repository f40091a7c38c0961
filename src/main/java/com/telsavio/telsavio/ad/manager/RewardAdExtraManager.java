/*
 * Runs the rewarded video flow of RewardAdCommonManager for a second scene,
 * AD_SCENE_EXTRA_TYPE_REWARD, with its own singleton. Loading, caching and showing are inherited
 * unchanged; only the scene type and the ids that platformCreator accepts differ.
 */
package com.telsavio.telsavio.ad.manager;

import com.telsavio.telsavio.ad.config.AdLoadConfig;
import com.telsavio.telsavio.ad.platform.AdBasePlatform;
import com.telsavio.telsavio.ad.platform.admob.reward.reward.AdmobRewardPlatform;
import com.telsavio.telsavio.ad.platform.fb.reward.FBRewardPlatform;
import com.telsavio.telsavio.ad.platform.is.reward.IronRewardPlatform;
import com.telsavio.telsavio.ad.platform.pangle.reward.PangleRewardPlatform;
import com.telsavio.telsavio.cloud.bean.AdCloudMeta;

public class RewardAdExtraManager extends RewardAdCommonManager {
    private static RewardAdExtraManager instance;

    public RewardAdExtraManager() {
        super(AdLoadConfig.AD_SCENE_EXTRA_TYPE_REWARD);
    }

    public static synchronized RewardAdExtraManager getInstance() {
        if (instance == null) {
            instance = new RewardAdExtraManager();
        }
        return instance;
    }

    @Override
    public AdBasePlatform platformCreator(AdCloudMeta cloudMeta) {
        AdBasePlatform platform = null;
        // The same four reward platform classes are chosen, but keyed by the EXTRA_REWARD ids, so
        // a meta carrying a plain REWARD id produces no platform here and null is returned.
        switch (cloudMeta.getId()) {
            case AdLoadConfig.EXTRA_REWARD_ADMOB_ID:
                platform = new AdmobRewardPlatform();
                break;
            case AdLoadConfig.EXTRA_REWARD_FB_ID:
                platform = new FBRewardPlatform();
                break;
            case AdLoadConfig.EXTRA_REWARD_PANGLE_ID:
                platform = new PangleRewardPlatform();
                break;
            case AdLoadConfig.EXTRA_REWARD_IRON_ID:
                platform = new IronRewardPlatform();
                break;
        }

        if (platform == null) {
            return null;
        }

        // The meta fields are copied just as in the parent's platformCreator, including the load
        // delay that loadAd uses to choose between loading at once and posting later.
        platform.setAdUnitId(cloudMeta.getUnit());
        platform.setAdPlatformType(cloudMeta.getName());
        platform.setAdPlatformId(cloudMeta.getId());
        platform.setAdPlatformWeight(cloudMeta.getWeight());
        platform.setLoadAdDelayTime(cloudMeta.getLoadDelaySec());
        platform.setShowDelayTime(cloudMeta.getShowDelayMinute());
        platform.setPlatformCacheType(cloudMeta.getAdPlatformCacheType());
        return platform;
    }

}
