/*
 * Makes a FrameLayout clickable in its constructor and, on API 23 and later, gives it a ripple
 * foreground that answers presses; on older versions it has no press effect.
 */
package com.telsavio.telsavio.ad.ui;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.RippleDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A clickable FrameLayout that ripples when pressed (API 23+); the splash ad's buttons.
 */
public class MaterialRippleLayout extends FrameLayout {

    public MaterialRippleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The view must be clickable to take the pressed state that the ripple draws.
        setClickable(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // 0x40FFFFFF is white at about 25% alpha (64 of 255). The white ColorDrawable is the
            // mask, which keeps the ripple inside the view's bounds, and the content is null.
            setForeground(new RippleDrawable(ColorStateList.valueOf(0x40FFFFFF), null, new ColorDrawable(Color.WHITE)));
        }
    }
}
