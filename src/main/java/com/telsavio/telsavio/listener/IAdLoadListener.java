package com.telsavio.telsavio.listener;

import android.content.Context;

import com.telsavio.telsavio.ad.bean.IAdObject;

/**
 * Told when a platform has loaded an ad, or failed to.
 */
public interface IAdLoadListener {

    void onLoadSuccess(Context context, IAdObject adObject, String platformType, int requestCount);

    void onLoadFailed(Context context, String platformType, String adUnitId, int errorCode, String errorMsg, String extraInfo);
}
