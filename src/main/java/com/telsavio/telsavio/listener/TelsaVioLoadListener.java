package com.telsavio.telsavio.listener;

import com.telsavio.telsavio.ad.platform.telsavio.bean.TelsaVioPushBean;

/**
 * Result of loading a house (telsavio push) ad.
 */
public interface TelsaVioLoadListener {

    void onLoad(TelsaVioPushBean bean);

    void onLoadFailed();
}
