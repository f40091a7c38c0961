/*
 * Supplies the interstitial manager's single instance and turns each cloud ad meta into a concrete
 * ad platform object. The inherited manager calls platformCreator with a meta. This class picks
 * the platform class from the meta id and hands the new object, together with its meta, to the
 * base class's two-argument platformCreator.
 */
package com.bribeza.game.ads;

import com.telsavio.telsavio.ad.manager.InterstitialAdCommonManager;
import com.telsavio.telsavio.ad.platform.AdBasePlatform;
import com.telsavio.telsavio.ad.platform.admob.interstitial.CommonAdmobInterstitialPlatform;
import com.telsavio.telsavio.ad.platform.admob.nativead.CommonAdmobNativePlatform;
import com.telsavio.telsavio.ad.platform.fb.interstitial.FBInterstitialPlatform;
import com.telsavio.telsavio.ad.platform.is.intersitial.IronInterstitialPlatform;
import com.telsavio.telsavio.ad.platform.telsavio.CommonTelsaVioPushPlatform;
import com.telsavio.telsavio.cloud.bean.AdCloudMeta;

/**
 * 插屏广告管理类，负责管理插屏广告，包括广告的加载，播放等
 */
public class CommonInterstitialManager extends InterstitialAdCommonManager {

    /**
     * Created lazily by getInstance and then reused; the private constructor leaves getInstance as
     * the only way to obtain it.
     */
    private static CommonInterstitialManager instance = null;

    private CommonInterstitialManager() {
        super();
    }

    /**
     * Synchronized so two threads calling at once cannot both see null and create two managers.
     */
    public synchronized static CommonInterstitialManager getInstance() {
        if (instance == null) {
            instance = new CommonInterstitialManager();
        }
        return instance;
    }

    /**
     * Maps the 1000xx meta ids to platforms: 100001 and 100011 to the interstitial and native
     * CommonAdmob classes, 100006 to IronInterstitialPlatform, 100002 to FBInterstitialPlatform,
     * and 100005 to CommonTelsaVioPushPlatform. Unknown ids return null.
     */
    @Override
    public AdBasePlatform platformCreator(final AdCloudMeta mAdPlatformMeta) {
        //1.创建相应的广告平台
        AdBasePlatform adPlatform = null;
        switch (mAdPlatformMeta.getId()) {
            case 100001:
                adPlatform = new CommonAdmobInterstitialPlatform();
                break;
            case 100011:
                adPlatform = new CommonAdmobNativePlatform();
                break;
            case 100006:
                adPlatform = new IronInterstitialPlatform();
                break;
            case 100002:
                adPlatform = new FBInterstitialPlatform();
                break;
            case 100005:
                adPlatform = new CommonTelsaVioPushPlatform();
                break;
            default:
                break;
        }

        if (adPlatform == null) {
            return null;
        }

        // Only a recognized id reaches here. The fresh platform and its meta go together to the
        // inherited two-argument overload, and its result is returned unchanged.
        return platformCreator(adPlatform, mAdPlatformMeta);
    }

}
