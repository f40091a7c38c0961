// Stand-in for the ironSource mediation SDK: the banner view; a plain labelled box that reports clicks.
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ironsource.mediationsdk.sdk.BannerListener;

public class IronSourceBannerLayout extends FrameLayout {
    private BannerListener bannerListener;

    IronSourceBannerLayout(Activity activity, ISBannerSize size) {
        super(activity);
        float dp = activity.getResources().getDisplayMetrics().density;
        // SMART's zero width sets no minimum here; ironSource sizes SMART banners by device
        // instead.
        setMinimumWidth((int) (size.getWidth() * dp));
        setMinimumHeight((int) (size.getHeight() * dp));
        setBackgroundColor(Color.rgb(0xE0, 0xE0, 0xE0));
        TextView label = new TextView(activity);
        label.setText("Ad");
        label.setTextColor(Color.BLACK);
        addView(label, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setOnClickListener(v -> IronSource.post(() -> {
            if (bannerListener != null) {
                bannerListener.onBannerAdClicked();
            }
        }));
    }

    public void setBannerListener(BannerListener listener) {
        bannerListener = listener;
    }

    BannerListener getBannerListener() {
        return bannerListener;
    }
}
