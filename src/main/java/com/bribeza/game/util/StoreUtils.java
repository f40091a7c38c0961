/*
 * Opens the store details page for a package, trying the Play Store app first and then the web
 * page.
 */
package com.bribeza.game.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens an app's store page, in the Play Store when it is there, else in the browser.
 */
public final class StoreUtils {

    public static void openStore(Context context, String pkg) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + pkg));
            intent.setPackage("com.android.vending");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                context.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                // The same intent is reused with no package and the web URL, so any browser can
                // take it; NEW_TASK stays set because the context may not be an activity.
                intent.setPackage(null);
                intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + pkg));
                context.startActivity(intent);
            }
        } catch (Throwable e) {
            // Any other failure, including having no browser, is printed and ignored.
            e.printStackTrace();
        }
    }
}
