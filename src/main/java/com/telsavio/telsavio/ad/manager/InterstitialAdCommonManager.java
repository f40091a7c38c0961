/*
 * Singleton manager for the common interstitial scene, AD_SCENE_TYPE_COMMON. It reuses
 * DiscourageManager's load, cache and show flow and adds only the mapping from cloud platform ids
 * to platform classes.
 */
package com.telsavio.telsavio.ad.manager;

import com.telsavio.telsavio.ad.config.AdLoadConfig;
import com.telsavio.telsavio.ad.platform.AdBasePlatform;
import com.telsavio.telsavio.ad.platform.admob.interstitial.ExtraAdmobInterstitialPlatform;
import com.telsavio.telsavio.ad.platform.admob.nativead.ExtraAdmobNativePlatform;
import com.telsavio.telsavio.ad.platform.fb.interstitial.FBInterstitialPlatform;
import com.telsavio.telsavio.ad.platform.is.intersitial.IronInterstitialPlatform;
import com.telsavio.telsavio.ad.platform.telsavio.ExtraTelsaVioPlatform;
import com.telsavio.telsavio.cloud.bean.AdCloudMeta;
import com.telsavio.telsavio.init.TelsavioAdConfigManager;
import com.telsavio.telsavio.record.AdShowRecorder;

public class InterstitialAdCommonManager extends DiscourageManager {

    private static InterstitialAdCommonManager sInstance;

    private AdShowRecorder mStateStore;


    /**
     * Creates the instance lazily under the class lock. Both constructors are public, so further
     * instances, including ones with another scene type, can still be built directly.
     */
    public static synchronized InterstitialAdCommonManager getInstance() {
        if (sInstance == null) {
            sInstance = new InterstitialAdCommonManager();
        }
        return sInstance;
    }

    public InterstitialAdCommonManager() {
        this(AdLoadConfig.AD_SCENE_TYPE_COMMON);
    }


    /**
     * Lets a caller keep this class's id mapping while registering under a different scene type
     * value.
     */
    public InterstitialAdCommonManager(int AdSceneType) {
        super(AdSceneType);
    }

    @Override
    public AdBasePlatform platformCreator(AdCloudMeta adCloudMeta) {
        AdBasePlatform adBasePlatform = null;
        // The common ids map to the Extra* AdMob and Telsavio platform classes. COMMON_ADX_I_ID
        // and unknown ids leave the platform null, so the method returns null.
        switch (adCloudMeta.getId()) {
            case AdLoadConfig.COMMON_ADMOB_I_ID:
                adBasePlatform = new ExtraAdmobInterstitialPlatform();
                break;
            case AdLoadConfig.COMMON_FB_I_ID:
                adBasePlatform = new FBInterstitialPlatform();
                break;
            case AdLoadConfig.COMMON_IRON_I_ID:
                adBasePlatform = new IronInterstitialPlatform();
                break;
            case AdLoadConfig.COMMON_TELSAVIO_I_ID:
                adBasePlatform = new ExtraTelsaVioPlatform();
                break;
            case AdLoadConfig.COMMON_ADMOB_N_ID:
                adBasePlatform = new ExtraAdmobNativePlatform();
                break;
            case AdLoadConfig.COMMON_ADX_I_ID:
                break;
            default:
                break;
        }
        if (adBasePlatform == null) {
            return null;
        } else {
            // Delegates to the two-argument base method, which copies unit, weight, delays and
            // cache type from the cloud entry.
            return platformCreator(adBasePlatform, adCloudMeta);
        }
    }


    private int getShowMinDelayTime() {
        return TelsavioAdConfigManager.getInstance().getAdCloudConfigBean().getAdShowMinDelayTime();
    }
}
