package com.telsavio.telsavio.listener;

import android.content.Context;

/**
 * Told when a platform sends an ad request.
 */
public interface IAdRequestListener {

    void startRequest(Context context, String platformType, String adUnitId);
}
