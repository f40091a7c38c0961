/*
 * Packs ad lifecycle details into a Bundle and hands it to AdLogReporter under one of two event
 * names, one for ad requests and one for impressions. Both methods write the same keys. Optional
 * values default to empty strings, and the error code defaults to -1.
 */
package com.telsavio.telsavio.ad.report

import android.content.Context
import android.os.Bundle
import kotlin.jvm.JvmStatic

object AdReportUtils {
    private const val REQUEST_EVENT = "ud_ad_action_request"
    private const val IMPRESSION_EVENT = "ud_ad_action_impression"

    @JvmStatic
    fun reportAdActionImpression(
        context: Context,
        action: Int,
        adFormat: String,
        adPlatform: String,
        adNetwork: String,
        adUnitId: String? = "",
        adUnitName: String? = "",
        adId: String? = "",
        adCacheId: String? = "",
        adCacheTime: String? = "",
        adScenes: String? = "",
        adErrorCode: Int = -1,
        adErrorMsg: String? = ""
    ) {
        val bundle = Bundle().apply {
            putString("ad_format", adFormat)
            putString("ad_platform", adPlatform)
            // Nullable values are stored as given here, so a null unit name, ad id or cache field
            // becomes a null entry in the bundle.
            putString("ad_unit_name", adUnitName)
            putInt("ad_action", action)
            putString("ad_network", adNetwork)
            putString("ad_unit_id", adUnitId)
            putString("ad_id", adId)
            putString("ad_cache_id", adCacheId)
            putString("ad_cache_time", adCacheTime)
            putString("ad_scenes", adScenes)
            putInt("ad_error_code", adErrorCode)
            putString("ad_error_msg", BaseAdReportUtil.getStringByLength(adErrorMsg))

        }
        AdLogReporter.logEvent(context, IMPRESSION_EVENT, bundle)

    }

    @JvmStatic
    fun reportAdActionRequest(
        context: Context,
        action: Int,
        adFormat: String,
        adPlatform: String,
        adNetwork: String? = "",
        adUnitId: String? = "",
        adUnitName: String? = "",
        adId: String? = "",
        adCacheId: String? = "",
        adCacheTime: String? = "",
        adScenes: String? = "",
        adErrorCode: Int = -1,
        adErrorMsg: String? = ""
    ) {
        val bundle = Bundle().apply {
            putString("ad_format", adFormat)
            putString("ad_platform", adPlatform)
            putString("ad_unit_name", adUnitName)
            putInt("ad_action", action)
            // Unlike the impression report, a null network or ad id is written as an empty string
            // here, while the other nullable fields still pass through unchanged.
            putString("ad_network", adNetwork ?: "")
            putString("ad_unit_id", adUnitId)
            putString("ad_id", adId ?: "")
            putString("ad_cache_id", adCacheId)
            putString("ad_cache_time", adCacheTime)
            putString("ad_scenes", adScenes)
            putInt("ad_error_code", adErrorCode)
            putString("ad_error_msg", BaseAdReportUtil.getStringByLength(adErrorMsg))
        }
        AdLogReporter.logEvent(context, REQUEST_EVENT, bundle)
    }
}
