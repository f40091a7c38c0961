// Stand-in for the Google Mobile Ads SDK: events of a native ad load and of its clicks.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdFailedToLoad(LoadAdError loadAdError) {}

    public void onAdClicked() {}

    public void onAdOpened() {}

    public void onAdClosed() {}
}
