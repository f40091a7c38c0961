package com.telsavio.telsavio.ad.platform.telsavio;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.telsavio.telsavio.ad.platform.telsavio.bean.TelsaVioPushBean;

/**
 * Opens a house ad's target: its landing page when it has one, else its app's store page, with the
 * tag appended to the referrer's utm_source.
 */
public class TelsavioAdJump {

    public static void jump(Context context, TelsaVioPushBean bean, String tag) {
        if (context == null || bean == null) {
            return;
        }
        if (!TextUtils.isEmpty(bean.getLandingUrl())) {
            open(context, bean.getLandingUrl());
        } else if (!TextUtils.isEmpty(bean.getPkg())) {
            String query = bean.getPkg() + "&referrer=" + Uri.encode("utm_source=" + context.getPackageName() + tag);
            if (!open(context, "market://details?id=" + query)) {
                open(context, "https://play.google.com/store/apps/details?id=" + query);
            }
        }
    }

    private static boolean open(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            Log.d("Telsavio_ad", "no activity for " + url);
            return false;
        }
    }
}
