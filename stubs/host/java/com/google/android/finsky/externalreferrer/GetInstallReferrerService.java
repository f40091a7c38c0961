// Stand-in for the Play Store's install-referrer service (no Play Store here): answers the real installreferrer
// client with the referrer string the run gives; register() installs it in Robolectric's package manager.
package com.google.android.finsky.externalreferrer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.os.Bundle;

public class GetInstallReferrerService extends IGetInstallReferrerService.Stub {

    private static final String ACTION = "com.google.android.finsky.BIND_GET_INSTALL_REFERRER_SERVICE";

    private final String referrer;
    private final long installSeconds = System.currentTimeMillis() / 1000;

    public GetInstallReferrerService(String referrer) {
        this.referrer = referrer;
    }

    @Override
    public Bundle c(Bundle request) {
        Bundle details = new Bundle();
        details.putString("install_referrer", referrer);
        details.putLong("referrer_click_timestamp_seconds", installSeconds - 60);
        details.putLong("install_begin_timestamp_seconds", installSeconds);
        details.putBoolean("google_play_instant", false);
        return details;
    }

    /** Installs a Play Store new enough for the client and binds its referrer service to this answer. */
    public static void register(Application app, String referrer) {
        ComponentName component = new ComponentName("com.android.vending", GetInstallReferrerService.class.getName());
        PackageInfo playStore = new PackageInfo();
        playStore.packageName = component.getPackageName();
        playStore.versionCode = 80837300;
        shadowOf(app.getPackageManager()).installPackage(playStore);
        shadowOf(app.getPackageManager()).addServiceIfNotPresent(component);
        shadowOf(app.getPackageManager()).addIntentFilterForService(component, new IntentFilter(ACTION));
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent(ACTION).setComponent(component), component, new GetInstallReferrerService(referrer));
    }
}
