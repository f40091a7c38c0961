package com.telsavio.telsavio.ad.platform.telsavio;

/**
 * @describe push推广的通用类
 */
public class CommonTelsaVioPushPlatform extends TelsaVioPushPlatform {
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
