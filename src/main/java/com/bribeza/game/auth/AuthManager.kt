/*
 * Keeps the current visitor account in memory and on disk, and tells registered callbacks when it
 * changes. The constructor loads any cached AuthInfo. login asks the server for an account only
 * while none is held, and a usable reply goes through saveUser, which stores it and then calls
 * notifyListeners.
 */
package com.bribeza.game.auth

import android.content.Context
import com.bribeza.game.task.OnCompleteListener
import com.bribeza.game.task.Task
import com.bribeza.game.analytics.AnalyticsTracker
import com.bribeza.game.storage.LocalStorage
import com.bribeza.game.base.SingletonHolder
import com.bribeza.game.network.BaseRequest
import com.bribeza.game.network.RequestSender
import com.bribeza.game.network.constants.ApiConstants
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class AuthManager private constructor(private val appContext: Context) {

    /**
     * Plain list, so the same callback can be added twice, and remove drops only its first entry.
     */
    private val listeners = mutableListOf<AuthCallback>()
    var user: AuthInfo? = null
        private set

    init {
        // Any read or parse failure leaves user null, so the next login call will ask the server.
        try {
            user = LocalStorage.get("sp_key_auth_user", null, AuthInfo::class.java)
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    fun addListener(authStateListener: AuthCallback) {
        listeners.add(authStateListener)
    }

    fun removeListener(authStateListener: AuthCallback) {
        listeners.remove(authStateListener)
    }

    fun login(context: Context) {
        // With a user already held, no request is sent and listeners are not notified again.
        if (user != null) return

        RequestSender.getInstance()
            .sendSigned(
                context,
                ApiConstants.VISITOR_LOGIN_URL,
                BaseRequest(),
                object : OnCompleteListener<AuthInfo> {
                    override fun onComplete(task: Task<AuthInfo>) {
                        if (!task.isSuccessful) return
                        // Nothing has been saved on this path, so user is still null and the
                        // nested login call sends a fresh request; each reply with code 5 or 6
                        // repeats this.
                        if (task.errorCode == 5 || task.errorCode == 6) {
                            //需要登录
                            login(context)
                        } else {
                            // 保存数据
                            val result = task.result
                            // Only profile, uid and token are copied into a fresh AuthInfo before
                            // it is persisted.
                            val user = AuthInfo()
                            user.profile = result.profile
                            user.uid = result.uid
                            user.token = result.token
                            saveUser(user)
                            AnalyticsTracker.setUserIdentity(appContext)
                        }
                    }
                }
            )
    }

    fun saveUser(user: AuthInfo) {
        this.user = user
        LocalStorage.put("sp_key_auth_user", user, true)
        notifyListeners()
    }

    fun notifyListeners() {
        // Main.immediate runs the loop at once when already on the main thread; otherwise the loop
        // is posted there.
        GlobalScope.launch(Dispatchers.Main.immediate) {
            listeners.forEach {
                it.onAuthFinished()
            }
        }
    }

    companion object : SingletonHolder<AuthManager, Context>(::AuthManager)
}
