/*
 * Singleton manager for the extra interstitial scene, AD_SCENE_TYPE_EXTRA. It uses the shared
 * DiscourageManager flow and only maps EXTRA_* cloud ids to platform classes. Here the AdMob and
 * Telsavio ids map to the Common* classes.
 */
package com.telsavio.telsavio.ad.manager;

import com.telsavio.telsavio.ad.config.AdLoadConfig;
import com.telsavio.telsavio.ad.platform.AdBasePlatform;
import com.telsavio.telsavio.ad.platform.admob.interstitial.CommonAdmobInterstitialPlatform;
import com.telsavio.telsavio.ad.platform.admob.nativead.CommonAdmobNativePlatform;
import com.telsavio.telsavio.ad.platform.fb.interstitial.FBInterstitialPlatform;
import com.telsavio.telsavio.ad.platform.is.intersitial.IronInterstitialPlatform;
import com.telsavio.telsavio.ad.platform.telsavio.CommonTelsaVioPushPlatform;
import com.telsavio.telsavio.cloud.bean.AdCloudMeta;

public class InterstitialAdExtraManager extends DiscourageManager {

    private static InterstitialAdExtraManager sInstance;


    /**
     * Created lazily under the class lock. The public constructor still allows separate instances.
     */
    public static synchronized InterstitialAdExtraManager getInstance() {
        if (sInstance == null) {
            sInstance = new InterstitialAdExtraManager();
        }
        return sInstance;
    }

    public InterstitialAdExtraManager() {
        super(AdLoadConfig.AD_SCENE_TYPE_EXTRA);
    }

    @Override
    public AdBasePlatform platformCreator(AdCloudMeta adCloudMeta) {
        AdBasePlatform adBasePlatform = null;
        // EXTRA_ADX_I_ID and unknown ids build no platform, so null is returned and no platform is
        // configured.
        switch (adCloudMeta.getId()) {
            case AdLoadConfig.EXTRA_FB_I_ID:
                adBasePlatform = new FBInterstitialPlatform();
                break;
            case AdLoadConfig.EXTRA_ADMOB_I_ID:
                adBasePlatform = new CommonAdmobInterstitialPlatform();
                break;
            case AdLoadConfig.EXTRA_IRON_I_ID:
                adBasePlatform = new IronInterstitialPlatform();
                break;
            case AdLoadConfig.EXTRA_TELSAVIO_I_ID:
                adBasePlatform = new CommonTelsaVioPushPlatform();
                break;
            case AdLoadConfig.EXTRA_ADMOB_N_ID:
                adBasePlatform = new CommonAdmobNativePlatform();
                break;
            case AdLoadConfig.EXTRA_ADX_I_ID:
                break;
            default:
                break;
        }
        if (adBasePlatform == null) {
            return null;
        } else {
            // The base method copies the cloud entry's unit, weight, delays and cache type into
            // the new platform.
            return platformCreator(adBasePlatform, adCloudMeta);
        }
    }
}
