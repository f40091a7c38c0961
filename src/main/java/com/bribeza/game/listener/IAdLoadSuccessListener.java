/*
 * Callback that receives a context, a loaded ad object, its type string and an index.
 */
package com.bribeza.game.listener;

import android.content.Context;

import com.telsavio.telsavio.ad.bean.IAdObject;

public interface IAdLoadSuccessListener {
    void onLoadSuccess(Context context, IAdObject adObject, String adType, int index);
}
