/*
 * Keeps the ad cloud config in a lazily created singleton, which caches the bean in memory and
 * persists it through LocalStorage under one fixed key. Reads fall back from the cache to storage
 * and then to a new empty bean, so getAdCloudConfigBean never returns null. Writes update the
 * cache and storage together.
 */
package com.telsavio.telsavio.init;

import com.bribeza.game.storage.LocalStorage;
import com.bribeza.game.cfg.GameAdCloudConfigBean;

public class TelsavioAdConfigManager {

    // 服务器配置数据 本地key
    private static final String cloudConfigKey = "file_key_ad_cloud_config_bean";

    // 服务器配置数据
    private GameAdCloudConfigBean adCloudConfigBean;


    private TelsavioAdConfigManager() {

    }

    public static TelsavioAdConfigManager getInstance() {

        return ConfigManagerHolder.instance;
    }

    /**
     * The JVM initializes this holder class once, on the first getInstance call, so exactly one
     * instance is created without any locking.
     */
    private static class ConfigManagerHolder {

        private static final TelsavioAdConfigManager instance = new TelsavioAdConfigManager();
    }

    //获取服务器配置数据
    public GameAdCloudConfigBean getAdCloudConfigBean() {

        // A cached bean without connectCloud counts as unset and is reread from storage on every
        // call.
        if (adCloudConfigBean != null && adCloudConfigBean.getConnectCloud() != null) {
            return adCloudConfigBean;
        }
        try {
            adCloudConfigBean = LocalStorage.get(cloudConfigKey, null, GameAdCloudConfigBean.class);
        } catch (Throwable e) {
            e.printStackTrace();
        }

        // A storage miss or a caught read failure leaves the field null. A new bean is then cached
        // and returned, and if its connectCloud is null the next call reads storage again.
        if (adCloudConfigBean == null) {
            adCloudConfigBean = new GameAdCloudConfigBean();
        }
        return adCloudConfigBean;
    }

    //设置服务器配置数据
    public void setAdCloudConfigBean(GameAdCloudConfigBean bean) {

        // Beans without connectCloud are ignored, neither cached nor persisted.
        if (bean != null && bean.getConnectCloud() != null) {
            adCloudConfigBean = bean;
            LocalStorage.put(cloudConfigKey, bean, true);
        }
    }

    /**
     * Reads only the cached field without touching storage, so 3 is returned until a get or set
     * call has filled the field.
     */
    public int getAdNativeMaxCacheCount() {

        if(adCloudConfigBean == null) {
            return 3;
        }

        return adCloudConfigBean.getAdNativeMaxCacheCount();
    }
}
