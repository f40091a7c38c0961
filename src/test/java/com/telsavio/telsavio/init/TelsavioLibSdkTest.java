/*
 * Checks the SDK's start-up values, how the cloud ad config is kept and read back, and how ad
 * reports reach Firebase Analytics. Under Robolectric the application has already started the SDK,
 * so InstallConfig and AdConstants hold build and resource values before any test runs. The report
 * checks count only events whose names start with ud_ad_, because the start's install report can
 * log other events from its own thread. The report switches are static and global, so the report
 * test sets them back before it ends.
 */
package com.telsavio.telsavio.init;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.os.Bundle;

import com.blankj.utilcode.util.AppUtils;
import com.bribeza.game.cfg.GameAdCloudConfigBean;
import com.bribeza.game.installl.bean.ForTelsavioInstallInfoBean;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.telsavio.game.BuildInfo;
import com.telsavio.game.R;
import com.telsavio.telsavio.ad.report.BaseAdReportUtil;
import com.telsavio.telsavio.cloud.bean.AdCloudMeta;
import com.telsavio.telsavio.constants.AdConstants;
import com.telsavio.telsavio.install.config.InstallConfig;
import com.telsavio.telsavio.install.config.InstallConfigExtra;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TelsavioLibSdkTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void theApplicationStartsTheSdk() {
        // These values were set by the application's start, not by this test.
        assertEquals(BuildInfo.APPLICATION_ID, InstallConfig.appId);
        assertEquals(app.getString(R.string.game_channel), InstallConfig.channel);
        assertEquals(AppUtils.getAppVersionCode(), InstallConfig.versionCode);
        assertEquals(app.getString(R.string.ironsource_app_key), AdConstants.ironSourceAppKey);

        // an empty referrer keeps the one given before
        TelsavioLibSdk.initSdk("a", "k", "c", "US", 2, "ref", "camp", 3);
        // Empty referrer and campaign with install source 0 leave the earlier "ref" and 3 in
        // place, so 0 is ignored here just like the empty strings.
        TelsavioLibSdk.initSdk("a", "k", "c", "US", 2, "", "", 0);
        assertEquals("ref", InstallConfigExtra.referrer);
        assertEquals(3, InstallConfigExtra.installSource);
    }

    @Test
    public void aCloudConfigWithAConnectListIsKeptAndReadBack() throws Exception {
        GameAdCloudConfigBean bean = new GameAdCloudConfigBean();
        ArrayList<AdCloudMeta> connect = new ArrayList<>();
        // One admob_i placement with id 100001, weight 5 and unit "ca-app-pub-1/2"; the native
        // cache maximum is set to 4.
        connect.add(new AdCloudMeta("admob_i", 100001, 5, "ca-app-pub-1/2"));
        bean.setConnectCloud(connect);
        bean.setAdNativeMaxCacheCount(4);
        TelsavioLibSdk.setAdConfigBean(bean);
        // The manager holds this very instance.
        assertSame(bean, TelsavioAdConfigManager.getInstance().getAdCloudConfigBean());

        // one without a connect list is refused
        TelsavioLibSdk.setAdConfigBean(new GameAdCloudConfigBean());
        assertSame(bean, TelsavioAdConfigManager.getInstance().getAdCloudConfigBean());

        // with the in-memory copy gone, the stored one is read
        Field field = TelsavioAdConfigManager.class.getDeclaredField("adCloudConfigBean");
        field.setAccessible(true);
        field.set(TelsavioAdConfigManager.getInstance(), null);
        GameAdCloudConfigBean read = TelsavioAdConfigManager.getInstance().getAdCloudConfigBean();
        List<AdCloudMeta> list = read.getConnectCloud();
        assertEquals(1, list.size());
        assertEquals(100001, list.get(0).getId());
        assertEquals("ca-app-pub-1/2", list.get(0).getUnit());
        assertEquals(5, list.get(0).getWeight());
        // The native cache maximum also comes back from storage.
        assertEquals(4, TelsavioAdConfigManager.getInstance().getAdNativeMaxCacheCount());
    }

    @Test
    public void adEventsReachAnalyticsWithAttributionAndCutValues() {
        ForTelsavioInstallInfoBean install = new ForTelsavioInstallInfoBean();
        // Install attribution set once is attached to later ad reports as cnl and utm_creative.
        install.setCnl("organic");
        install.setUtmCreativeId("creative7");
        TelsavioLibSdk.setAdReportInstallBean(install);
        FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(app);
        StringBuilder error = new StringBuilder();
        // Thirty copies of "error " make a 180-character message, longer than the 100 characters a
        // report keeps.
        for (int i = 0; i < 30; i++) {
            error.append("error ");
        }

        BaseAdReportUtil.reportAdShow(app, "cache1", BaseAdReportUtil.AD_SCENES_CLOD_ENTER, "admob", "unit1");
        FirebaseAnalytics.Event show = last(analytics);
        assertEquals(BaseAdReportUtil.UD_AD_ACTION_INFO, show.name);
        // A show report is logged as UD_AD_ACTION_INFO with ad_action 3 and the given cache id.
        assertEquals(3, show.params.getInt("ad_action"));
        assertEquals("cache1", show.params.getString("ad_cache_id"));
        assertEquals("organic", show.params.getString("cnl"));
        assertEquals("creative7", show.params.getString("utm_creative"));

        // request reports are off until switched on
        int count = adEvents(analytics).size();
        BaseAdReportUtil.reportAdRequestLoadFailed(app, "scene", "admob", "unit1", 3, error.toString());
        assertEquals(count, adEvents(analytics).size());
        TelsavioLibSdk.initAdRequestLogEventAvailable(true);
        BaseAdReportUtil.reportAdRequestLoadFailed(app, "scene", "admob", "unit1", 3, error.toString());
        Bundle failed = last(analytics).params;
        assertEquals(BaseAdReportUtil.UD_AD_REQUEST_INFO, last(analytics).name);
        // A failed request is logged as ad_action 22, and its error text is cut to the first 100
        // characters.
        assertEquals(22, failed.getInt("ad_action"));
        assertEquals(error.substring(0, 100), failed.getString("ud_ad_load_error_info"));

        // the log switch stops every report
        TelsavioLibSdk.initAdLogEventAvailable(false);
        // With the main switch off this show report is dropped, so the count rises by one only,
        // from the request failure logged earlier.
        BaseAdReportUtil.reportAdShow(app, "cache2", "scene", "admob", "unit1");
        TelsavioLibSdk.initAdLogEventAvailable(true);
        // Puts both switches back to where this test found them, since they are static and shared
        // with later tests.
        TelsavioLibSdk.initAdRequestLogEventAvailable(false);
        assertEquals(count + 1, adEvents(analytics).size());
    }

    /** The ad SDK's events; the start's install report may log others meanwhile, from its own thread. */
    private static List<FirebaseAnalytics.Event> adEvents(FirebaseAnalytics analytics) {
        List<FirebaseAnalytics.Event> events = new ArrayList<>();
        for (FirebaseAnalytics.Event event : analytics.getEvents()) {
            // Both UD_AD_ACTION_INFO and UD_AD_REQUEST_INFO events are counted here, which the
            // assertions rely on.
            if (event.name.startsWith("ud_ad_")) {
                events.add(event);
            }
        }
        return events;
    }

    private static FirebaseAnalytics.Event last(FirebaseAnalytics analytics) {
        List<FirebaseAnalytics.Event> events = adEvents(analytics);
        // Throws when no ad event has been logged, because the index is then -1.
        return events.get(events.size() - 1);
    }
}
