/*
 * Two no-argument callbacks, one for an ad being shown and one for its dismissal.
 */
package com.bribeza.game.listener;

public interface IAppOpenAdListener {
    void onAdShowed();
    void onAdDismissed();
}
