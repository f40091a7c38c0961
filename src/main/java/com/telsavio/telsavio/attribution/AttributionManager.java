/*
 * Holds one process-wide install bean: TelsavioLibSdk.setAdReportInstallBean writes it through the
 * setter, and the ad reports read it through the getter.
 */
package com.telsavio.telsavio.attribution;

import com.bribeza.game.installl.bean.ForTelsavioInstallInfoBean;

/**
 * Install attribution that the ad reports carry, handed in by TelsavioLibSdk.setAdReportInstallBean.
 */
public class AttributionManager {

    /**
     * Created eagerly when the class loads, so getInstance never returns null.
     */
    private static final AttributionManager instance = new AttributionManager();

    /**
     * Volatile, so a bean set on one thread is visible to readers on other threads. It stays null
     * until a bean is set.
     */
    private volatile ForTelsavioInstallInfoBean installBean;

    public static AttributionManager getInstance() {
        return instance;
    }

    public void setInstallBean(ForTelsavioInstallInfoBean bean) {
        installBean = bean;
    }

    public ForTelsavioInstallInfoBean getInstallBean() {
        return installBean;
    }
}
