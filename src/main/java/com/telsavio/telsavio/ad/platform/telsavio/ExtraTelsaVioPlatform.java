package com.telsavio.telsavio.ad.platform.telsavio;

/**
 * @describe telsavio 额外的广告
 */
public class ExtraTelsaVioPlatform extends TelsaVioPushPlatform {
    /**
     * Adds nothing to TelsaVioPushPlatform; loading, delivery and reporting all come from the base
     * class.
     */
    @Override
    public String getAdPlatformType() {
        return adPlatformType;
    }

    @Override
    public String getAdUnitId() {
        return adUnitId;
    }
}
