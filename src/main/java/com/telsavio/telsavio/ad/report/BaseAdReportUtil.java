/*
 * Builds analytics events for ad requests, loads, displays, clicks, dismissals and rewarded-video
 * outcomes. Each report method fills a fresh Bundle with fields such as the scene string, ad type,
 * unit id, cache id and a numeric action code. It then calls initBaseInfo to append
 * install-attribution fields and, once a non-empty host has been recorded, the last connection
 * snapshot, and passes the bundle to AdLogReporter.logEvent under UD_AD_REQUEST_INFO or
 * UD_AD_ACTION_INFO. The connection snapshot lives in static fields that updateConnectState writes
 * and initBaseInfo reads. Only the three request-load reports check
 * AD_REQUEST_LOG_EVENT_AVAILABLE, and show, click, video-start and video-reward reports notify
 * AdReportTracker before building their bundle.
 */
package com.telsavio.telsavio.ad.report;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.android.gms.common.GoogleApiAvailabilityLight;
import com.bribeza.game.installl.bean.ForTelsavioInstallInfoBean;
import com.telsavio.telsavio.attribution.AttributionManager;

public class BaseAdReportUtil {

    /**
     * Bundle keys shared by every report. The CONNECT_* keys are public, while the rest are
     * package-private and only reachable inside this package.
     */
    public static class AdLogKeys {



        /**
         * These five keys are written only by initBaseInfo, and only when the static host is
         * non-empty.
         */
        public static final String CONNECT_STATE = "ad_connect_state";
        public static final String CONNECT_HOST = "ad_connect_host";
        public static final String CONNECT_PORT = "ad_connect_port";
        public static final String CONNECT_REGION = "ad_connect_region";
        public static final String CONNECT_IS_VIP = "ad_connect_is_vip";


        static final String SCENES ="ad_scenes";
        static final String CACHE_ID ="ad_cache_id";
        static final String TYPE="ad_type";
        static final String UNIT_ID ="ad_unit_id";
        static final String ACTION ="ad_action";
        static final String CACHE_TIME = "ad_cache_time";
        static final String AD_ERROR="ud_ad_error";

        static final String SHOW_STAY_TIME = "ud_ad_show_stay_time";

        static final String LOAD_ERROR_CODE = "ud_ad_load_error_code";
        static final String LOAD_ERROR_INFO = "ud_ad_load_error_info";
        static final String GOOGLE_SERVICE_AVAILABLE = "ud_google_service_available";
        static final String ERROR_CODE = "ud_error_code";
        static final String ERROR_MSG = "ud_error_msg";

        /**
         * Filled from the install bean in initBaseInfo. When AttributionManager returns no bean,
         * none of these keys appear in the event.
         */
        static final String CHANNEL = "cnl";
        static final String UTM_SOURCE = "utm_source";
        static final String UTM_CAMPAIGN = "utm_campaign";
        static final String UTM_MEDIUM = "utm_medium";
        static final String UTM_CONTENT ="utm_content";
        static final String UTM_COUNTRY = "utm_country";
        static final String UTM_CREATIVE = "utm_creative";

        static final String NETWORK = "ud_network";

    }


    //有广告展示上的行为，会报到这边。
    public final static String UD_AD_ACTION_INFO="ud_ad_action_info";

    //ad request
    public final static String UD_AD_REQUEST_INFO="ud_ad_request_info";

    /**
     * No scene constant is read inside this class. Whatever string arrives as the scenes argument
     * is copied unchecked into the SCENES key.
     */
    public final static String AD_SCENES_HOT_ENTER="ad_scenes_hot_enter";
    public final static String AD_SCENES_CLOD_ENTER="ad_scenes_clod_enter";
    public final static String AD_SCENES_HOME_BANNER="ad_scenes_home_banner";
    public final static String AD_SCENES_HOME_NATIVE="ad_scenes_home_native";

    public final static String AD_SCENES_HOME_RESUME_CONNECT="ad_scenes_resume_connect";

    public final static String AD_SCENES_RESULT_NATIVE="ad_scenes_result_native";

    public final static String AD_SCENES_REGION_BACK="ad_scenes_region_back";

    public final static String AD_SCENES_CONNECT="ad_scenes_connect";

    public final static String AD_SCENES_DISCONNECT="ad_scenes_disconnect";

    public final static String AD_SCENES_CREDIT_PAGE="ad_scenes_credit_page";
    public final static String AD_SCENES_CREDIT_DIALOG="ad_scenes_credit_dialog";
    public final static String AD_SCENES_CREDIT_REQUEST="ad_scenes_credit_request";

    public final static String AD_SCENES_HOME_VIP_REWARD="ad_scenes_home_vip_reward";
    public final static String AD_SCENES_SERVER_VIP_REWARD="ad_scenes_server_vip_reward";

    /**
     * Codes stored under ACTION so that events sharing one event name can be told apart. Codes 20
     * to 22 go out as UD_AD_REQUEST_INFO. Every other code, including 15 and 16 for request-load
     * spec/normal, is sent under UD_AD_ACTION_INFO. Values 14 and 17 to 19 are not assigned here.
     */
    private final static int ACTION_REQUEST_SHOW =1;
    private final static int ACTION_REQUEST_SHOW_NORMAL =2;
    private final static int ACTION_SHOW =3;
    private final static int ACTION_CLICK =4;
    private final static int ACTION_DISMISS =5;
    private final static int ACTION_VIDEO_START_PLAY =6;
    private final static int ACTION_VIDEO_REWARD =7;
    //视频广告 没有看完
    private final static int ACTION_VIDEO_UNFINISH =8;
    private final static int ACTION_VIDEO_GET_REWARD =9;
    private final static int ACTION_VIDEO_ERROR_REWARD =10;
    //总次数上限了
    private final static int ACTION_ENTER_SHOW_UP_TO_LIMIT =11;
    //广告加载失败
    private final static int ACTION_LOAD_ERROR =12;

    //有特殊广告
    private final static int ACTION_REQUEST_SHOW_SPECIAL =13;

    private final static int ACTION_REQUEST_LOAD= 20;

    private final static int ACTION_REQUEST_LOAD_SUCCESS=21;

    private final static int ACTION_REQUEST_LOAD_FAILED=22;

    private final static int ACTION_SHOW_FAILED=23;

    private final static int ACTION_REQUEST_LOAD_SPEC =15;
    private final static int ACTION_REQUEST_LOAD_NORMAL =16;


    /**
     * Last connection snapshot, kept across calls until updateConnectState overwrites it. A null
     * or empty host makes initBaseInfo skip all five connection keys, whatever the other four
     * fields hold.
     */
    private  static  boolean connected = false;
    private static String host = null;
    private static int  port = 0;
    private static String region;
    private static boolean vip = false;


    /**
     * Starts false, so reportAdRequestLoad, reportAdRequestLoadSuccess and
     * reportAdRequestLoadFailed send nothing until some caller sets this to true. Every other
     * report ignores it.
     */
    public static boolean AD_REQUEST_LOG_EVENT_AVAILABLE = false;
    /**
     * Caps free-text error strings at 100 characters before they go into a bundle. Null and empty
     * strings are returned unchanged. For example, a 150-character message keeps characters 0 to
     * 99 and drops the last 50.
     */
    public static String getStringByLength(String value){
        if(TextUtils.isEmpty(value)){
            return value;
        }

        if(value.length()>100){
            value = value.substring(0,100);
        }

        return value;
    }

    /**
     * Returns "wifi" or "mobile" only for a connected active network of exactly that type. No
     * active network, a disconnected one, or any other type such as ethernet all fall through to
     * "no net". Reading the active network needs the ACCESS_NETWORK_STATE permission.
     */
    public static String getNetWorkState(Context context){
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // 获取活动的网络信息
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        //判断网络连接状况
        if (activeNetwork != null && activeNetwork.isConnected()) {
            //获取网络类型
            if (activeNetwork.getType()== ConnectivityManager.TYPE_WIFI) {
                return "wifi";
            } else if(activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE) {
                return "mobile";
            }
        }

        return "no net";
    }
    /**
     * Marks the start of a load for one unit. Cache id, error and timing keys are absent, so the
     * event carries only scene, type, unit, action 20 and base info.
     */
    public static void reportAdRequestLoad(Context context,String scenes,String adType,String adUnitId){

        if(!AD_REQUEST_LOG_EVENT_AVAILABLE  ){
            return;
        }



        Bundle bundle = new Bundle();

        bundle.putString(AdLogKeys.SCENES,scenes);
        bundle.putString(AdLogKeys.TYPE,adType);
        bundle.putString(AdLogKeys.UNIT_ID,adUnitId);

        bundle.putInt(AdLogKeys.ACTION,ACTION_REQUEST_LOAD);

        initBaseInfo(bundle);

        AdLogReporter.logEvent(context, UD_AD_REQUEST_INFO,bundle);

    }


    /**
     * Same fields as a load request plus the cache id of the loaded ad, so later show, click and
     * dismiss events with that cache id can be matched back to this load.
     */
    public static void reportAdRequestLoadSuccess(Context context,String scenes,String adType,String adUnitId,String cacheId){
        if(!AD_REQUEST_LOG_EVENT_AVAILABLE){
            return;
        }



        Bundle bundle = new Bundle();

        bundle.putString(AdLogKeys.SCENES,scenes);
        bundle.putString(AdLogKeys.TYPE,adType);
        bundle.putString(AdLogKeys.UNIT_ID,adUnitId);
        bundle.putString(AdLogKeys.CACHE_ID,cacheId);

        bundle.putInt(AdLogKeys.ACTION,ACTION_REQUEST_LOAD_SUCCESS);

        initBaseInfo(bundle);

        AdLogReporter.logEvent(context,UD_AD_REQUEST_INFO,bundle);


    }

    /**
     * Only event that records diagnostics for the failure. It adds the error code, the error text
     * cut to 100 characters, the Play services status and the network type. Unlike
     * reportAdShowFailed, it uses the LOAD_ERROR_* keys.
     */
    public static void reportAdRequestLoadFailed(Context context,String scenes,String adType,String adUnitId,int errorCode,String error){
        if(!AD_REQUEST_LOG_EVENT_AVAILABLE){
            return;
        }


        Bundle bundle = new Bundle();
        bundle.putString(AdLogKeys.SCENES,scenes);
        bundle.putString(AdLogKeys.TYPE,adType);
        bundle.putString(AdLogKeys.UNIT_ID,adUnitId);
        bundle.putInt(AdLogKeys.ACTION,ACTION_REQUEST_LOAD_FAILED);

        bundle.putInt(AdLogKeys.LOAD_ERROR_CODE,errorCode);
        bundle.putString(AdLogKeys.LOAD_ERROR_INFO,getStringByLength(error));

        // Stored as the raw ConnectionResult code, where 0 means SUCCESS and any other value names
        // the reason services are unavailable.
        int serviceState = GoogleApiAvailabilityLight.getInstance().isGooglePlayServicesAvailable(context);
        bundle.putInt(AdLogKeys.GOOGLE_SERVICE_AVAILABLE,serviceState);
        bundle.putString(AdLogKeys.NETWORK,getNetWorkState(context));
        initBaseInfo(bundle);
        AdLogReporter.logEvent(context,UD_AD_REQUEST_INFO,bundle);


    }

    /**
     * Despite the request-load name, this is not gated by AD_REQUEST_LOG_EVENT_AVAILABLE and is
     * sent as an action event with code 15. The only field besides base info is the scene.
     */
    public static void reportAdRequestLoadSpec(Context context,String scenes){
        Bundle bundle = new Bundle();

        bundle.putString(AdLogKeys.SCENES,scenes);
        bundle.putInt(AdLogKeys.ACTION,ACTION_REQUEST_LOAD_SPEC);

        initBaseInfo(bundle);

        AdLogReporter.logEvent(context, UD_AD_ACTION_INFO,bundle);

    }

    /**
     * Counterpart of reportAdRequestLoadSpec with action 16. It is likewise ungated and carries
     * only the scene.
     */
    public static void reportAdRequestLoadNormal(Context context,String scenes){
        Bundle bundle = new Bundle();

        bundle.putString(AdLogKeys.SCENES,scenes);
        bundle.putInt(AdLogKeys.ACTION,ACTION_REQUEST_LOAD_NORMAL);

        initBaseInfo(bundle);

        AdLogReporter.logEvent(context, UD_AD_ACTION_INFO,bundle);

    }


    /**
     * Scene-only event with action 1, with no ad type or unit. reportAdRequestShowNormalAvailable
     * and reportAdRequestShowSpecialAvailable below follow the same shape with codes 2 and 13.
     */
    public static void reportAdRequestShow(Context context,String scenes){

        Bundle bundle = new Bundle();

        bundle.putString(AdLogKeys.SCENES,scenes);

        bundle.putInt(AdLogKeys.ACTION,ACTION_REQUEST_SHOW);

        initBaseInfo(bundle);

        AdLogReporter.logEvent(context, UD_AD_ACTION_INFO,bundle);
    }

    public static void reportAdRequestShowNormalAvailable(Context context,String scenes){
        Bundle bundle = new Bundle();

        bundle.putString(AdLogKeys.SCENES,scenes);

        bundle.putInt(AdLogKeys.ACTION,ACTION_REQUEST_SHOW_NORMAL);

        initBaseInfo(bundle);

        AdLogReporter.logEvent(context, UD_AD_ACTION_INFO,bundle);
    }


    public static void reportAdRequestShowSpecialAvailable(Context context,String scenes){
        Bundle bundle = new Bundle();

        bundle.putString(AdLogKeys.SCENES,scenes);

        bundle.putInt(AdLogKeys.ACTION,ACTION_REQUEST_SHOW_SPECIAL);

        initBaseInfo(bundle);

        AdLogReporter.logEvent(context, UD_AD_ACTION_INFO,bundle);
    }

    /**
     * Scene-only event with action 11, for a show request that hits the total-count limit.
     */
    public static void reportAdEnterShowUpToLimit(Context context,String scenes){
        Bundle bundle = new Bundle();

        bundle.putString(AdLogKeys.SCENES,scenes);

        bundle.putInt(AdLogKeys.ACTION,ACTION_ENTER_SHOW_UP_TO_LIMIT);

        initBaseInfo(bundle);

        AdLogReporter.logEvent(context, UD_AD_ACTION_INFO,bundle);
    }

    /**
     * Convenience overload that reports a cache time of 0.
     */
    public static void reportAdShow(Context context,String cacheId, String scenes, String adType, String adUnitId){
        reportAdShow(context,cacheId,scenes,adType,adUnitId,0);
    }

    /**
     * Notifies AdReportTracker first, then logs action 3. The tracker call does not receive
     * cacheTime, which goes only into the bundle under CACHE_TIME.
     */
    public static void reportAdShow(Context context,String cacheId, String scenes, String adType, String adUnitId,long cacheTime){



        //广告真正展示了
        AdReportTracker.onAdShow(context,cacheId,scenes,adType,adUnitId);

        Bundle bundle = new Bundle();

        bundle.putString(AdLogKeys.SCENES,scenes);
        bundle.putString(AdLogKeys.TYPE,adType);
        bundle.putString(AdLogKeys.CACHE_ID,cacheId);
        bundle.putString(AdLogKeys.UNIT_ID,adUnitId);


        bundle.putInt(AdLogKeys.ACTION,ACTION_SHOW);

        bundle.putLong(AdLogKeys.CACHE_TIME,cacheTime);


        initBaseInfo(bundle);

        AdLogReporter.logEvent(context,UD_AD_ACTION_INFO,bundle);
    }

    /**
     * No tracker call here. The error goes under ERROR_CODE and ERROR_MSG, not the LOAD_ERROR_*
     * keys, and the message is cut to 100 characters.
     */
    public static void reportAdShowFailed(Context context,String cacheId, String scenes, String adType, String adUnitId,long cacheTime,int errorCode,String errorMessage){

        Bundle bundle = new Bundle();

        bundle.putString(AdLogKeys.SCENES,scenes);
        bundle.putString(AdLogKeys.TYPE,adType);
        bundle.putString(AdLogKeys.CACHE_ID,cacheId);
        bundle.putString(AdLogKeys.UNIT_ID,adUnitId);


        bundle.putInt(AdLogKeys.ACTION,ACTION_SHOW_FAILED);

        bundle.putLong(AdLogKeys.CACHE_TIME,cacheTime);

        bundle.putInt(AdLogKeys.ERROR_CODE,errorCode);
        bundle.putString(AdLogKeys.ERROR_MSG,getStringByLength(errorMessage));



        initBaseInfo(bundle);

        AdLogReporter.logEvent(context,UD_AD_ACTION_INFO,bundle);
    }

    /**
     * 当前广告被关闭了
     */
    public static void reportAdDismiss(Context context,String cacheId, String scenes, String adType, String adUnitId,long stayTime){
        // stayTime goes under SHOW_STAY_TIME. AdReportTracker is not notified of a dismissal.
        Bundle bundle = new Bundle();

        bundle.putString(AdLogKeys.SCENES,scenes);
        bundle.putString(AdLogKeys.TYPE,adType);
        bundle.putString(AdLogKeys.CACHE_ID,cacheId);
        bundle.putString(AdLogKeys.UNIT_ID,adUnitId);


        bundle.putInt(AdLogKeys.ACTION,ACTION_DISMISS);

        bundle.putLong(AdLogKeys.SHOW_STAY_TIME,stayTime);

        initBaseInfo(bundle);

        AdLogReporter.logEvent(context,UD_AD_ACTION_INFO,bundle);






    }


    /**
     * Notifies AdReportTracker of the click before logging action 4 with scene, type, cache and
     * unit id.
     */
    public static void reportAdClick(Context context,String cacheId, String scenes, String adType, String adUnitId,long showTime){

        AdReportTracker.onAdClick(context,cacheId,scenes,adType,adUnitId);


        Bundle bundle = new Bundle();

        bundle.putString(AdLogKeys.SCENES,scenes);
        bundle.putString(AdLogKeys.TYPE,adType);
        bundle.putString(AdLogKeys.CACHE_ID,cacheId);
        bundle.putString(AdLogKeys.UNIT_ID,adUnitId);


        bundle.putInt(AdLogKeys.ACTION,ACTION_CLICK);



        initBaseInfo(bundle);

        AdLogReporter.logEvent(context,UD_AD_ACTION_INFO,bundle);
    }

    //rewarded video
    public static void reportAdVideoStartPlay(Context context,String cacheId, String scenes, String adType, String adUnitId){
        // Tracker is told first, then action 6 is logged. No time value is recorded for playback
        // start.
        AdReportTracker.onVideoStartPlay(context,cacheId,scenes,adType,adUnitId);

        Bundle bundle = new Bundle();

        bundle.putString(AdLogKeys.SCENES,scenes);
        bundle.putString(AdLogKeys.TYPE,adType);
        bundle.putString(AdLogKeys.CACHE_ID,cacheId);
        bundle.putString(AdLogKeys.UNIT_ID,adUnitId);


        bundle.putInt(AdLogKeys.ACTION,ACTION_VIDEO_START_PLAY);

        initBaseInfo(bundle);

        AdLogReporter.logEvent(context,UD_AD_ACTION_INFO,bundle);
    }

    /**
     * Reports action 7 with a cache time, after AdReportTracker.onVideoReward has been called with
     * the same identifiers.
     */
    public static void reportAdVideoReward(Context context, String cacheId, String scenes, String adType, String adUnitId,long cacheTime){
        AdReportTracker.onVideoReward(context,cacheId,scenes,adType,adUnitId);

        Bundle bundle = new Bundle();

        bundle.putString(AdLogKeys.SCENES,scenes);
        bundle.putString(AdLogKeys.TYPE,adType);
        bundle.putString(AdLogKeys.CACHE_ID,cacheId);
        bundle.putString(AdLogKeys.UNIT_ID,adUnitId);


        bundle.putInt(AdLogKeys.ACTION,ACTION_VIDEO_REWARD);

        bundle.putLong(AdLogKeys.CACHE_TIME,cacheTime);

        initBaseInfo(bundle);

        AdLogReporter.logEvent(context,UD_AD_ACTION_INFO,bundle);
    }


    /**
     * Action 8, for a rewarded video that was not watched to the end. There is no tracker call and
     * no time value.
     */
    public static void reportAdVideoUnFinish(Context context,String cacheId, String scenes, String adType, String adUnitId){
        Bundle bundle = new Bundle();

        bundle.putString(AdLogKeys.SCENES,scenes);
        bundle.putString(AdLogKeys.TYPE,adType);
        bundle.putString(AdLogKeys.CACHE_ID,cacheId);
        bundle.putString(AdLogKeys.UNIT_ID,adUnitId);


        bundle.putInt(AdLogKeys.ACTION,ACTION_VIDEO_UNFINISH);

        initBaseInfo(bundle);

        AdLogReporter.logEvent(context,UD_AD_ACTION_INFO,bundle);
    }


    /**
     * Carries no scene, type or unit. Besides action 9, only the base attribution and connection
     * fields are sent.
     */
    public static void reportAdVideoGetReward(Context context){

        Bundle bundle = new Bundle();


        bundle.putInt(AdLogKeys.ACTION,ACTION_VIDEO_GET_REWARD);


        initBaseInfo(bundle);

        AdLogReporter.logEvent(context,UD_AD_ACTION_INFO,bundle);
    }

    /**
     * Action 10 with the error text cut to 100 characters under AD_ERROR. There is no scene or
     * unit to tie it to a specific ad.
     */
    public static void reportAdVideoErrorReward(Context context,String adError){

        Bundle bundle = new Bundle();


        bundle.putInt(AdLogKeys.ACTION,ACTION_VIDEO_ERROR_REWARD);
        bundle.putString(AdLogKeys.AD_ERROR,getStringByLength(adError));


        initBaseInfo(bundle);

        AdLogReporter.logEvent(context,UD_AD_ACTION_INFO,bundle);
    }


    /**
     * Logs load failures as an action event with code 12, without the request-log gate. It records
     * the error text under AD_ERROR but none of the code, Play services or network fields that
     * reportAdRequestLoadFailed adds.
     */
    public static void reportAdLoadError(Context context,String scenes, String adType, String adUnitId,String adError){

        Bundle bundle = new Bundle();
        bundle.putString(AdLogKeys.SCENES,scenes);
        bundle.putString(AdLogKeys.TYPE,adType);
        bundle.putString(AdLogKeys.UNIT_ID,adUnitId);

        bundle.putString(AdLogKeys.AD_ERROR,getStringByLength(adError));


        bundle.putInt(AdLogKeys.ACTION,ACTION_LOAD_ERROR);


        initBaseInfo(bundle);

        AdLogReporter.logEvent(context,UD_AD_ACTION_INFO,bundle);
    }


    /**
     * Appends shared context to a report bundle, attribution first and then the connection
     * snapshot. A null bundle is ignored.
     */
    public static void initBaseInfo(Bundle bundle) {
        if(bundle==null){
            return;
        }

        ForTelsavioInstallInfoBean adInstallBean = AttributionManager.getInstance().getInstallBean();

        if(adInstallBean!=null){
            bundle.putString(AdLogKeys.CHANNEL,adInstallBean.getCnl());
            bundle.putString(AdLogKeys.UTM_SOURCE,adInstallBean.getUtmSource());
            bundle.putString(AdLogKeys.UTM_CAMPAIGN,adInstallBean.getUtmCampaign());
            bundle.putString(AdLogKeys.UTM_MEDIUM,adInstallBean.getUtmMedium());
            bundle.putString(AdLogKeys.UTM_CONTENT,adInstallBean.getUtmContent());
            bundle.putString(AdLogKeys.UTM_COUNTRY,adInstallBean.getUtmCountry());
            bundle.putString(AdLogKeys.UTM_CREATIVE,adInstallBean.getUtmCreativeId());
        }

        // The early return sits after the attribution block, so attribution is still written when
        // no host is known. With host "" or null, the event has no CONNECT_* keys even if
        // connected is true.
        if(TextUtils.isEmpty(host)){
            return;
        }


        // A non-empty host with connected false still writes all five keys, so consumers see an
        // explicit disconnected state rather than a missing one.
        bundle.putBoolean(AdLogKeys.CONNECT_STATE,connected);
        bundle.putString(AdLogKeys.CONNECT_HOST,host);
        bundle.putInt(AdLogKeys.CONNECT_PORT,port);
        bundle.putString(AdLogKeys.CONNECT_REGION,region);
        bundle.putBoolean(AdLogKeys.CONNECT_IS_VIP,vip);
    }


    /**
     * Replaces all five snapshot fields together. For example, (true, "h", 443, "r", false) makes
     * every later report carry those values until the next call. A later call with an empty host
     * hides the connection keys entirely.
     */
    public static void updateConnectState(boolean state,String mHost, int mPort,String mRegion,boolean isVip){
        connected = state;
        host = mHost;
        port = mPort;
        region = mRegion;
        vip = isVip;

    }

}
