/*
 * Loads a full-width banner into a caller-supplied container through one lazily created platform
 * object that later calls reuse. The banner height is the screen width divided by 6.4, and both
 * sizes are converted from pixels to dp before they are passed on.
 */
package com.bribeza.game.ad;

import android.app.Activity;
import android.view.ViewGroup;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.ironsource.mediationsdk.ISBannerSize;
import com.telsavio.telsavio.ad.platform.is.banner.IronBasicBannerPlatform;

public class TelsavioBannerHandler {

    private static IronBasicBannerPlatform bannerPlatform;

    public static void loadBanner(Activity activity, ViewGroup viewGroup){
        if(bannerPlatform == null){
            bannerPlatform = new IronBasicBannerPlatform();
        }
        float screenWidth = ScreenUtils.getScreenWidth();
        bannerPlatform.startLoadBanner(activity, viewGroup, new ISBannerSize(ConvertUtils.px2dp(screenWidth), ConvertUtils.px2dp(screenWidth / 6.4f)));
    }

}
