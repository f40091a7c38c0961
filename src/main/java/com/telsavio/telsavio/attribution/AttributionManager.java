package com.telsavio.telsavio.attribution;

import com.bribeza.game.RareLayersAttributed.BaseKeyConstants;
import com.bribeza.game.RareLayersAttributed.LocalStorage;
import com.bribeza.game.installl.bean.ForTelsavioInstallInfoBean;
import com.google.gson.Gson;

/**
 * Install attribution that the ad reports carry: the bean handed in, else the one the game stored
 * for telsavio.
 */
public class AttributionManager {

    private static final AttributionManager instance = new AttributionManager();

    private volatile ForTelsavioInstallInfoBean installBean;

    public static AttributionManager getInstance() {
        return instance;
    }

    public void setInstallBean(ForTelsavioInstallInfoBean bean) {
        installBean = bean;
    }

    public ForTelsavioInstallInfoBean getInstallBean() {
        if (installBean == null) {
            String json = LocalStorage.getString(BaseKeyConstants.FILE_INSTALL_INFO_FOR_TELSAVIO_KEY, null);
            if (json != null) {
                installBean = new Gson().fromJson(json, ForTelsavioInstallInfoBean.class);
            }
        }
        return installBean;
    }
}
