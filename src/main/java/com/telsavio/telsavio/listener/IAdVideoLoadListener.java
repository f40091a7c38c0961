package com.telsavio.telsavio.listener;

/**
 * A load listener of the video managers, also told when each platform starts loading.
 */
public interface IAdVideoLoadListener extends IAdLoadListener {

    void onStartLoad();
}
