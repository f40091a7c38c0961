/*
 * Keeps the remote ad and push configuration. It fetches it from the server at most once per
 * configured interval, stores it with its fetch time in LocalStorage, and serves it from memory.
 * refresh checks expiry against the stored time and sends the request. On a non-null success it
 * notifies listeners, persists and caches the result, and passes its ad and push beans to
 * TelsavioLibSdk. getConfig falls back through in-memory, stored and embedded copies, so callers
 * get an object. The fields are plain, unsynchronized state shared by callers and the request
 * callback.
 */
package com.bribeza.game.cfg;

import android.content.Context;

import com.bribeza.game.util.DeviceInfo;
import com.bribeza.game.task.OnCompleteListener;
import com.bribeza.game.task.OnResultListener;
import com.bribeza.game.task.Task;
import com.bribeza.game.constants.EncodedConfig;
import com.bribeza.game.storage.LocalStorage;
import com.bribeza.game.network.RequestSender;
import com.bribeza.game.network.constants.ApiConstants;
import com.telsavio.telsavio.init.TelsavioLibSdk;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CloudConfigManager {
  /**
   * Storage key for the serialized config. refresh and the version-increase path of getConfig
   * write it, getConfig reads it, and clearCache removes it.
   */
  private static final String CONFIG_KEY = "file_key_cloud_app_config";
  /**
   * Storage key for the wall-clock millis of the last successful fetch, which isExpired compares
   * against the configured delay.
   */
  private static final String UPDATE_TIME_KEY = "file_key_cloud_app_update_time";

  private CloudConfigManager() {
  }

  /**
   * Holder idiom: the JVM creates INSTANCE on the first getInstance call, once.
   */
  private static class InstanceHolder {
    private static final CloudConfigManager INSTANCE = new CloudConfigManager();
  }

  public static CloudConfigManager getInstance() {
    return InstanceHolder.INSTANCE;
  }

  /**
   * Set before the request and cleared in its callback, so an overlapping refresh returns early
   * instead of sending a second request.
   */
  private boolean isFetching;
  /**
   * Created on the first addListener call; null means no listener was ever added.
   */
  private List<OnResultListener<CloudConfigResponse>> listeners = null;

  /**
   * Does nothing until the interval has passed. Example: with a last update at 1,000,000 ms and a
   * 3,600,000 ms delay, a call at 4,600,000 ms returns early and a call at 4,600,001 ms fetches.
   */
  public void refresh(Context context) {
    if (!isExpired()) return;
    if (isFetching) return;
    isFetching = true;
    Map<String, String> params = new HashMap<>();
    // isExpired has already called getConfig, which fills cachedConfig. So before any fetch this
    // reads the stored or embedded config, and the device id is sent only when that config is in
    // probability mode.
    CloudConfigResponse cached = cachedConfig;
    if (cached != null && cached.isProbability()) {
      params.put("did", DeviceInfo.did(context));
    }
    RequestSender.getInstance().sendWithParams(
        context,
        ApiConstants.AD_CONFIG_URL,
        params, new OnCompleteListener<CloudConfigResponse>() {
          @Override
          public void onComplete(Task<CloudConfigResponse> task) {
            // Cleared before the result checks, so a failed or empty response still allows a new
            // request. The update time is not written then, so the next refresh retries at once.
            isFetching = false;
            if (!task.isSuccessful()) return;
            if (task.getResult() == null) return;
            // Listeners get the result before it is stored or cached, so a listener calling
            // getConfig still sees the previous config.
            notifyListeners(task);
            LocalStorage.put(
                CONFIG_KEY,
                task.getResult(),
                true);
            // Written only on success; this starts the next interval.
            LocalStorage.put(UPDATE_TIME_KEY,
                System.currentTimeMillis());
            // From here on getConfig returns the fetched object directly.
            cachedConfig = task.getResult();
            TelsavioLibSdk.setAdConfigBean(cachedConfig.getGameAdCloudConfigBean());
            TelsavioLibSdk.updateTelsavioPushBean(cachedConfig.getPushConfigBean());
          }
        });
  }

  /**
   * Hands the same result object to each registered listener in the order they were added; with no
   * listeners it does nothing.
   */
  private void notifyListeners(Task<CloudConfigResponse> future) {
    if (listeners != null && future.getResult() != null) {
      for (OnResultListener<CloudConfigResponse> listener : listeners) {
        listener.onResult(future.getResult());
      }
    }
  }

  /**
   * Null until getConfig or a successful refresh sets it; getSpecCountries and
   * getInterstitialDuration read it without loading it.
   */
  private CloudConfigResponse cachedConfig;

  /**
   * Sources, in order: the in-memory copy, then the embedded config when isVersionCodeIncreased is
   * true, then the stored entry, then the embedded config, then an empty instance. The result is
   * never null.
   */
  public CloudConfigResponse getConfig() {
    if (cachedConfig != null) {
      return cachedConfig;
    }
    try {
      // After a version-code increase, the embedded config replaces the stored one and is saved
      // under CONFIG_KEY. A new app version therefore starts from its bundled settings, not the
      // entry stored by an older version.
      if (com.bribeza.game.installl.LaunchCounter.isVersionCodeIncreased()) {
        new EncodedConfig();
        String debugConfig = "eyJpc19wcm9iYWJpbGl0eSI6ZmFsc2UsImFkX2lfc2hvd19kdXJhdGlvbiI6MCwiY2xvdWRfdXBk\n"
            + "YXRlX2RlbGF5IjozNjAwMDAwLCJhZF9jb25maWciOnsiYWRfbWF4X2NhY2hlX2NvdW50IjozLCJh\n"
            + "ZF9uYXRpdmVfbWF4X2NhY2hlX2NvdW50IjoxLCJhZF9zaG93X21pbl9kZWxheV90aW1lIjoxMCwi\n"
            + "YWRtb2JfaV9jYWNoZV90aW1lIjozNjAwMDAsImNvbm5lY3RfYWRfY2xvdWQiOlt7InBsYXRmb3Jt\n"
            + "X2NhY2hlX3R5cGUiOjEwMDAwMSwiaWQiOjEwMDAwMSwibG9hZERlbGF5U2VjIjowLCJuYW1lIjoi\n"
            + "bGV2ZWxfaV9hZGJfaCIsInNob3dEZWxheU1pbiI6MC4wLCJ1bml0IjoiY2EtYXBwLXB1Yi03ODYw\n"
            + "MzkxMzIyNTY3ODM4LzgyMjE3ODQyNjEiLCJ3ZWlnaHQiOjF9LHsicGxhdGZvcm1fY2FjaGVfdHlw\n"
            + "ZSI6MTAwMDAxLCJpZCI6MTAwMDA2LCJsb2FkRGVsYXlTZWMiOjAsIm5hbWUiOiJsZXZlbF9pc19i\n"
            + "aWRkaW5nIiwic2hvd0RlbGF5TWluIjowLjAsInVuaXQiOiI1NDMxODE2Iiwid2VpZ2h0IjoyfSx7\n"
            + "InBsYXRmb3JtX2NhY2hlX3R5cGUiOjEwMDAwMSwiaWQiOjEwMDAwMSwibG9hZERlbGF5U2VjIjow\n"
            + "LCJuYW1lIjoibGV2ZWxfaV9hZGJfbSIsInNob3dEZWxheU1pbiI6MC4wLCJ1bml0IjoiY2EtYXBw\n"
            + "LXB1Yi03ODYwMzkxMzIyNTY3ODM4LzQxODM5NDE2ODkiLCJ3ZWlnaHQiOjN9LHsicGxhdGZvcm1f\n"
            + "Y2FjaGVfdHlwZSI6MTAwMDAxLCJpZCI6MTAwMDAxLCJsb2FkRGVsYXlTZWMiOjAsIm5hbWUiOiJs\n"
            + "ZXZlbF9pX2FkYl9sIiwic2hvd0RlbGF5TWluIjowLjAsInVuaXQiOiJjYS1hcHAtcHViLTc4NjAz\n"
            + "OTEzMjI1Njc4MzgvNjYxODUzMzMzOSIsIndlaWdodCI6NH1dLCJlbmNvdXJhZ2VfYWRfY2xvdWQi\n"
            + "Om51bGwsImV4dHJhX25hdGl2ZV9hZF9jbG91ZCI6bnVsbCwibmF0aXZlX2FkX2Nsb3VkIjpbeyJw\n"
            + "bGF0Zm9ybV9jYWNoZV90eXBlIjoxMDAwMDEsImlkIjo0MDAwMDIsImxvYWREZWxheVNlYyI6MCwi\n"
            + "bmFtZSI6Im5hdF9hZF9uX2giLCJzaG93RGVsYXlNaW4iOjAuMCwidW5pdCI6ImNhLWFwcC1wdWIt\n"
            + "Nzg2MDM5MTMyMjU2NzgzOC85Mzc5MzA4NDg5Iiwid2VpZ2h0IjoxfSx7InBsYXRmb3JtX2NhY2hl\n"
            + "X3R5cGUiOjEwMDAwMSwiaWQiOjQwMDAwMiwibG9hZERlbGF5U2VjIjowLCJuYW1lIjoibmF0X2Fk\n"
            + "X25fbSIsInNob3dEZWxheU1pbiI6MC4wLCJ1bml0IjoiY2EtYXBwLXB1Yi03ODYwMzkxMzIyNTY3\n"
            + "ODM4LzI4MDE5MzY2MjYiLCJ3ZWlnaHQiOjJ9XSwic2hvd19mYl9sb2FkaW5nX3RpbWUiOjE1MDAs\n"
            + "InNwZWNpYWxfYWRfY2xvdWQiOm51bGwsInNwZWNpYWxfdmlkZW9fYWRfY2xvdWQiOm51bGwsInNw\n"
            + "bGFzaF9hZF9jbG91ZCI6bnVsbCwidmlkZW9fbWF4X2NhY2hlX2NvdW50IjoyLCJ2aWRlb19hZF9j\n"
            + "bG91ZCI6W3sicGxhdGZvcm1fY2FjaGVfdHlwZSI6MTAwMDAxLCJpZCI6MzAwMDAxLCJsb2FkRGVs\n"
            + "YXlTZWMiOjAsIm5hbWUiOiJyZXdhcmRfYWRiX2giLCJzaG93RGVsYXlNaW4iOjAuMCwidW5pdCI6\n"
            + "ImNhLWFwcC1wdWItNzg2MDM5MTMyMjU2NzgzOC81Nzk1Mjg2NjkzIiwid2VpZ2h0IjoyfSx7InBs\n"
            + "YXRmb3JtX2NhY2hlX3R5cGUiOjEwMDAwMSwiaWQiOjMwMDAwNiwibG9hZERlbGF5U2VjIjowLCJu\n"
            + "YW1lIjoicmV3YXJkX2lzX2JpZGRpbmdfaCIsInNob3dEZWxheU1pbiI6MC4wLCJ1bml0IjoiNTQz\n"
            + "MTgxMiIsIndlaWdodCI6MX0seyJwbGF0Zm9ybV9jYWNoZV90eXBlIjoxMDAwMDEsImlkIjozMDAw\n"
            + "MDEsImxvYWREZWxheVNlYyI6MCwibmFtZSI6InJld2FyZF9hZGJfbSIsInNob3dEZWxheU1pbiI6\n"
            + "MC4wLCJ1bml0IjoiY2EtYXBwLXB1Yi03ODYwMzkxMzIyNTY3ODM4Lzk1NDI5NjAwMTEiLCJ3ZWln\n"
            + "aHQiOjR9LHsicGxhdGZvcm1fY2FjaGVfdHlwZSI6MTAwMDAxLCJpZCI6MzAwMDAxLCJsb2FkRGVs\n"
            + "YXlTZWMiOjAsIm5hbWUiOiJyZXdhcmRfYWRiX2wiLCJzaG93RGVsYXlNaW4iOjAuMCwidW5pdCI6\n"
            + "ImNhLWFwcC1wdWItNzg2MDM5MTMyMjU2NzgzOC8xNjUyNTA2NDg5Iiwid2VpZ2h0Ijo1fSx7InBs\n"
            + "YXRmb3JtX2NhY2hlX3R5cGUiOjEwMDAwMSwiaWQiOjMwMDAwMiwibG9hZERlbGF5U2VjIjowLCJu\n"
            + "YW1lIjoicmV3YXJkX2ZiX2giLCJzaG93RGVsYXlNaW4iOjAuMCwidW5pdCI6IjkwODk1ODUwMzE2\n"
            + "ODI0M185MjExMjgwMjUyODQ2MjQiLCJ3ZWlnaHQiOjN9XSwieW9hZHhfbmF0aXZlX2FkX2Nsb3Vk\n"
            + "IjpbeyJwbGF0Zm9ybV9jYWNoZV90eXBlIjoxMDAwMDEsImlkIjoxMzAwMDEsImxvYWREZWxheVNl\n"
            + "YyI6MCwibmFtZSI6ImJvdHRvbV9uYXRpdmVfeW9hZHhfbiIsInNob3dEZWxheU1pbiI6MC4wLCJ1\n"
            + "bml0IjoiYm90dG9tX25hdGl2ZV95b2FkeF9uIiwid2VpZ2h0IjoxfV0sInlvYWR4X3B1c2hfYWRf\n"
            + "Y2xvdWQiOlt7InBsYXRmb3JtX2NhY2hlX3R5cGUiOjEwMDAwMSwiaWQiOjkwMDAwNSwibG9hZERl\n"
            + "bGF5U2VjIjowLCJuYW1lIjoiYm90dG9tX3lvYWR4X24iLCJzaG93RGVsYXlNaW4iOjAuMCwidW5p\n"
            + "dCI6ImJvdHRvbV95b2FkeF9uIiwid2VpZ2h0IjoxfV19LCJzcGVjX2NvdW50cnlfbGlzdCI6WyJV\n"
            + "UyIsIkNBIiwiR0IiLCJERSIsIkZSIiwiSlAiXX0=\n";
        // LocalStorage.getObject turns the embedded string into a CloudConfigResponse. A null
        // result falls through to the stored entry below.
        cachedConfig = LocalStorage.getObject(
            debugConfig,
            CloudConfigResponse.class);
        if (cachedConfig != null) {
          LocalStorage.put(CONFIG_KEY, cachedConfig, true);
          return cachedConfig;
        }
      }
    } catch (Throwable e) {
      // Any failure in this block, including in isVersionCodeIncreased, is printed and the method
      // moves on to the stored copy.
      e.printStackTrace();
    }
    try {
      // A read or parse failure leaves cachedConfig null, so the embedded copy is used next.
      cachedConfig = LocalStorage.get(CONFIG_KEY, null, CloudConfigResponse.class);
    } catch (Throwable e) {
      e.printStackTrace();
    }
    // Same embedded string as above, but this path does not save it, so the stored entry stays
    // missing and a later process start parses it again.
    if (cachedConfig == null) {
      new EncodedConfig();
      String debugConfig = "eyJpc19wcm9iYWJpbGl0eSI6ZmFsc2UsImFkX2lfc2hvd19kdXJhdGlvbiI6MCwiY2xvdWRfdXBk\n"
          + "YXRlX2RlbGF5IjozNjAwMDAwLCJhZF9jb25maWciOnsiYWRfbWF4X2NhY2hlX2NvdW50IjozLCJh\n"
          + "ZF9uYXRpdmVfbWF4X2NhY2hlX2NvdW50IjoxLCJhZF9zaG93X21pbl9kZWxheV90aW1lIjoxMCwi\n"
          + "YWRtb2JfaV9jYWNoZV90aW1lIjozNjAwMDAsImNvbm5lY3RfYWRfY2xvdWQiOlt7InBsYXRmb3Jt\n"
          + "X2NhY2hlX3R5cGUiOjEwMDAwMSwiaWQiOjEwMDAwMSwibG9hZERlbGF5U2VjIjowLCJuYW1lIjoi\n"
          + "bGV2ZWxfaV9hZGJfaCIsInNob3dEZWxheU1pbiI6MC4wLCJ1bml0IjoiY2EtYXBwLXB1Yi03ODYw\n"
          + "MzkxMzIyNTY3ODM4LzgyMjE3ODQyNjEiLCJ3ZWlnaHQiOjF9LHsicGxhdGZvcm1fY2FjaGVfdHlw\n"
          + "ZSI6MTAwMDAxLCJpZCI6MTAwMDA2LCJsb2FkRGVsYXlTZWMiOjAsIm5hbWUiOiJsZXZlbF9pc19i\n"
          + "aWRkaW5nIiwic2hvd0RlbGF5TWluIjowLjAsInVuaXQiOiI1NDMxODE2Iiwid2VpZ2h0IjoyfSx7\n"
          + "InBsYXRmb3JtX2NhY2hlX3R5cGUiOjEwMDAwMSwiaWQiOjEwMDAwMSwibG9hZERlbGF5U2VjIjow\n"
          + "LCJuYW1lIjoibGV2ZWxfaV9hZGJfbSIsInNob3dEZWxheU1pbiI6MC4wLCJ1bml0IjoiY2EtYXBw\n"
          + "LXB1Yi03ODYwMzkxMzIyNTY3ODM4LzQxODM5NDE2ODkiLCJ3ZWlnaHQiOjN9LHsicGxhdGZvcm1f\n"
          + "Y2FjaGVfdHlwZSI6MTAwMDAxLCJpZCI6MTAwMDAxLCJsb2FkRGVsYXlTZWMiOjAsIm5hbWUiOiJs\n"
          + "ZXZlbF9pX2FkYl9sIiwic2hvd0RlbGF5TWluIjowLjAsInVuaXQiOiJjYS1hcHAtcHViLTc4NjAz\n"
          + "OTEzMjI1Njc4MzgvNjYxODUzMzMzOSIsIndlaWdodCI6NH1dLCJlbmNvdXJhZ2VfYWRfY2xvdWQi\n"
          + "Om51bGwsImV4dHJhX25hdGl2ZV9hZF9jbG91ZCI6bnVsbCwibmF0aXZlX2FkX2Nsb3VkIjpbeyJw\n"
          + "bGF0Zm9ybV9jYWNoZV90eXBlIjoxMDAwMDEsImlkIjo0MDAwMDIsImxvYWREZWxheVNlYyI6MCwi\n"
          + "bmFtZSI6Im5hdF9hZF9uX2giLCJzaG93RGVsYXlNaW4iOjAuMCwidW5pdCI6ImNhLWFwcC1wdWIt\n"
          + "Nzg2MDM5MTMyMjU2NzgzOC85Mzc5MzA4NDg5Iiwid2VpZ2h0IjoxfSx7InBsYXRmb3JtX2NhY2hl\n"
          + "X3R5cGUiOjEwMDAwMSwiaWQiOjQwMDAwMiwibG9hZERlbGF5U2VjIjowLCJuYW1lIjoibmF0X2Fk\n"
          + "X25fbSIsInNob3dEZWxheU1pbiI6MC4wLCJ1bml0IjoiY2EtYXBwLXB1Yi03ODYwMzkxMzIyNTY3\n"
          + "ODM4LzI4MDE5MzY2MjYiLCJ3ZWlnaHQiOjJ9XSwic2hvd19mYl9sb2FkaW5nX3RpbWUiOjE1MDAs\n"
          + "InNwZWNpYWxfYWRfY2xvdWQiOm51bGwsInNwZWNpYWxfdmlkZW9fYWRfY2xvdWQiOm51bGwsInNw\n"
          + "bGFzaF9hZF9jbG91ZCI6bnVsbCwidmlkZW9fbWF4X2NhY2hlX2NvdW50IjoyLCJ2aWRlb19hZF9j\n"
          + "bG91ZCI6W3sicGxhdGZvcm1fY2FjaGVfdHlwZSI6MTAwMDAxLCJpZCI6MzAwMDAxLCJsb2FkRGVs\n"
          + "YXlTZWMiOjAsIm5hbWUiOiJyZXdhcmRfYWRiX2giLCJzaG93RGVsYXlNaW4iOjAuMCwidW5pdCI6\n"
          + "ImNhLWFwcC1wdWItNzg2MDM5MTMyMjU2NzgzOC81Nzk1Mjg2NjkzIiwid2VpZ2h0IjoyfSx7InBs\n"
          + "YXRmb3JtX2NhY2hlX3R5cGUiOjEwMDAwMSwiaWQiOjMwMDAwNiwibG9hZERlbGF5U2VjIjowLCJu\n"
          + "YW1lIjoicmV3YXJkX2lzX2JpZGRpbmdfaCIsInNob3dEZWxheU1pbiI6MC4wLCJ1bml0IjoiNTQz\n"
          + "MTgxMiIsIndlaWdodCI6MX0seyJwbGF0Zm9ybV9jYWNoZV90eXBlIjoxMDAwMDEsImlkIjozMDAw\n"
          + "MDEsImxvYWREZWxheVNlYyI6MCwibmFtZSI6InJld2FyZF9hZGJfbSIsInNob3dEZWxheU1pbiI6\n"
          + "MC4wLCJ1bml0IjoiY2EtYXBwLXB1Yi03ODYwMzkxMzIyNTY3ODM4Lzk1NDI5NjAwMTEiLCJ3ZWln\n"
          + "aHQiOjR9LHsicGxhdGZvcm1fY2FjaGVfdHlwZSI6MTAwMDAxLCJpZCI6MzAwMDAxLCJsb2FkRGVs\n"
          + "YXlTZWMiOjAsIm5hbWUiOiJyZXdhcmRfYWRiX2wiLCJzaG93RGVsYXlNaW4iOjAuMCwidW5pdCI6\n"
          + "ImNhLWFwcC1wdWItNzg2MDM5MTMyMjU2NzgzOC8xNjUyNTA2NDg5Iiwid2VpZ2h0Ijo1fSx7InBs\n"
          + "YXRmb3JtX2NhY2hlX3R5cGUiOjEwMDAwMSwiaWQiOjMwMDAwMiwibG9hZERlbGF5U2VjIjowLCJu\n"
          + "YW1lIjoicmV3YXJkX2ZiX2giLCJzaG93RGVsYXlNaW4iOjAuMCwidW5pdCI6IjkwODk1ODUwMzE2\n"
          + "ODI0M185MjExMjgwMjUyODQ2MjQiLCJ3ZWlnaHQiOjN9XSwieW9hZHhfbmF0aXZlX2FkX2Nsb3Vk\n"
          + "IjpbeyJwbGF0Zm9ybV9jYWNoZV90eXBlIjoxMDAwMDEsImlkIjoxMzAwMDEsImxvYWREZWxheVNl\n"
          + "YyI6MCwibmFtZSI6ImJvdHRvbV9uYXRpdmVfeW9hZHhfbiIsInNob3dEZWxheU1pbiI6MC4wLCJ1\n"
          + "bml0IjoiYm90dG9tX25hdGl2ZV95b2FkeF9uIiwid2VpZ2h0IjoxfV0sInlvYWR4X3B1c2hfYWRf\n"
          + "Y2xvdWQiOlt7InBsYXRmb3JtX2NhY2hlX3R5cGUiOjEwMDAwMSwiaWQiOjkwMDAwNSwibG9hZERl\n"
          + "bGF5U2VjIjowLCJuYW1lIjoiYm90dG9tX3lvYWR4X24iLCJzaG93RGVsYXlNaW4iOjAuMCwidW5p\n"
          + "dCI6ImJvdHRvbV95b2FkeF9uIiwid2VpZ2h0IjoxfV19LCJzcGVjX2NvdW50cnlfbGlzdCI6WyJV\n"
          + "UyIsIkNBIiwiR0IiLCJERSIsIkZSIiwiSlAiXX0=\n";
      cachedConfig = LocalStorage.getObject(
          debugConfig,
          CloudConfigResponse.class);
    }
    // Last resort so getConfig never returns null; the fields hold whatever the no-argument
    // constructor gives them.
    if (cachedConfig == null) {
      cachedConfig = new CloudConfigResponse();
    }
    return cachedConfig;
  }

  /**
   * Removes only the stored entry. The in-memory copy and the update time stay, so getConfig keeps
   * returning the same object and refresh keeps its interval.
   */
  public void clearCache() {
    LocalStorage.remove(CONFIG_KEY);
  }

  /**
   * A listener added twice is notified twice per result; removeListener drops one occurrence per
   * call.
   */
  public void addListener(OnResultListener<CloudConfigResponse> listener) {
    if (listeners == null) {
      listeners = new ArrayList<>();
    }
    listeners.add(listener);
  }

  public void removeListener(OnResultListener<CloudConfigResponse> listener) {
    if (listeners == null) return;
    listeners.remove(listener);
  }

  /**
   * With no stored time the default of 0 makes the elapsed time equal to the current clock, which
   * exceeds any realistic delay, so the first refresh fetches.
   */
  private boolean isExpired() {
    return System.currentTimeMillis() - LocalStorage.getLong(UPDATE_TIME_KEY, 0L)
        > getConfig().getCloudUpdateDelayMs();
  }

  /**
   * Before getConfig or a refresh has run, this returns a new empty list, not the stored list.
   */
  public List<String> getSpecCountries() {
    if (cachedConfig != null && cachedConfig.getSpecCountryList() != null) {
      return cachedConfig.getSpecCountryList();
    }
    return new ArrayList<>();
  }

  /**
   * Falls back to 25000 ms when nothing is loaded or the config holds 0; a config value of 30000
   * is returned as it is.
   */
  public long getInterstitialDuration() {
    if (cachedConfig != null && cachedConfig.getAdInterstitialShowDuration() != 0L) {
      return cachedConfig.getAdInterstitialShowDuration();
    }
    return 25000L;
  }
}
