// Stand-in for the Google Mobile Ads SDK: the container of a native ad; clicks on it or its asset views count as ad clicks.
package com.google.android.gms.ads.nativead;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

public class NativeAdView extends FrameLayout {
    private NativeAd nativeAd;
    private final View.OnClickListener clickListener = v -> {
        if (nativeAd != null) {
            nativeAd.recordClick();
        }
    };

    public NativeAdView(Context context) {
        super(context);
        setOnClickListener(clickListener);
    }

    public void setNativeAd(NativeAd nativeAd) {
        this.nativeAd = nativeAd;
    }

    public void setHeadlineView(View view) {
        bind(view);
    }

    public void setBodyView(View view) {
        bind(view);
    }

    public void setCallToActionView(View view) {
        bind(view);
    }

    private void bind(View view) {
        if (view != null) {
            view.setOnClickListener(clickListener);
        }
    }
}
