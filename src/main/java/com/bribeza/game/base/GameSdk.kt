/*
 * Holds process-wide values that other game code reads, and runs one-time start-up. initialize
 * first starts local storage, Firebase, Crashlytics and Facebook app events, then stores the plain
 * values. It passes the rest to a background IO coroutine. That coroutine first decrypts the
 * Adjust token, then logs in, starts install attribution, fetches the advertising id and updates
 * the launch counters. Reading a lateinit property before initialize has assigned it throws.
 */
package com.bribeza.game.base

import android.app.Application
import android.util.Base64

import com.blankj.utilcode.util.AppUtils
import com.facebook.appevents.AppEventsLogger
import com.google.firebase.FirebaseApp
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.bribeza.game.storage.LocalStorage
import com.bribeza.game.util.DeviceInfo
import com.bribeza.security.crypto.AesCrypto
import com.bribeza.game.installl.LaunchCounter

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

object GameSdk {

    lateinit var authorizationHmacMd5Key: String
        private set
    lateinit var xToken: String
        private set
    var code: Int = 0
        private set
    lateinit var baseUrl: String
        private set
    lateinit var channel: String
        private set
    var adjustToken = ""
        private set


    fun initialize(
        application: Application,
        authorizationHmacMd5Key: String,
        xToken: String,
        code: Int,
        baseUrl: String,
        channel: String,
        encryptedAdjustToken: String
    ) {
        // LocalStorage goes first because later steps, such as install attribution, read and write
        // through it.
        LocalStorage.init(application)
        FirebaseApp.initializeApp(application)
        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true)
        AppEventsLogger.activateApp(application)
        GameSdk.authorizationHmacMd5Key = authorizationHmacMd5Key
        GameSdk.xToken = xToken
        GameSdk.code = code
        GameSdk.baseUrl = baseUrl
        GameSdk.channel = channel
        // Fields above are set at once, but adjustToken keeps its prior value until this IO
        // job assigns it.
        GlobalScope.launch(Dispatchers.IO) {
            // The encrypted token arrives Base64-encoded and is decrypted with a key derived from the context
            this@GameSdk.adjustToken = AesCrypto.decrypt(
                application,
                AesCrypto.keyPrefix(application),
                Base64.decode(encryptedAdjustToken.toByteArray(Charsets.UTF_8), Base64.DEFAULT)
            ) ?: ""
            // This runs after the decrypt assignment in the same coroutine, so
            // InstallAttribution.start reads the decrypted token, or "" when decryption returned
            // null.
            com.bribeza.game.auth.AuthManager.get(application).login(application)
            com.bribeza.game.installl.InstallAttribution.start(application, null)
            DeviceInfo.initGaid(application, null)
            LaunchCounter.incrementLaunchCount()
            LaunchCounter.recordVersionCode(AppUtils.getAppVersionCode())
            LaunchCounter.handleFirstLaunch(application)
        }
    }

}
