package com.bribeza.game.auth

import android.content.Context
import com.bribeza.game.auth.bean.User
import com.bribeza.game.base.SingletonHolder
import com.bribeza.game.login.LoginHandler
import com.bribeza.game.network.ApiUrls
import com.bribeza.game.network.BaseRequest
import com.bribeza.game.network.NetworkClient
import com.bribeza.game.storage.SpStore
import com.bribeza.game.task.TaskCallback
import com.bribeza.game.task.TaskResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class AuthManager private constructor(private val appContext: Context) {

    private val listeners = mutableListOf<AuthStateListener>()
    var user: User? = null
        private set

    /**
     * If the stored user cannot be read, user stays null and the app starts logged out.
     */
    init {
        try {
            user = SpStore.getObject("sp_key_auth_user", null, User::class.java)
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    fun addListener(authStateListener: AuthStateListener) {
        listeners.add(authStateListener)
    }

    fun removeListener(authStateListener: AuthStateListener) {
        listeners.remove(authStateListener)
    }

    fun login(context: Context) {
        // Does nothing when a user is already held in memory or was restored from storage.
        if (user != null) return

        NetworkClient.getInstance()
            .request(
                context,
                ApiUrls.Auth.LOGIN,
                BaseRequest(),
                object : TaskCallback<LoginResult>() {
                    override fun onComplete(task: TaskResult<LoginResult>) {
                        // A failed task is dropped silently and no listener is notified.
                        if (!task.isSuccessful) return
                        // Error codes 5 and 6 send the same login request again. This method sets
                        // no retry limit.
                        if (task.errorCode == 5 || task.errorCode == 6) {
                            //需要登录
                            login(context)
                        } else {
                            // 保存数据
                            val result = task.result
                            val user = User()
                            user.profile = result.profile
                            user.uid = result.uid
                            user.token = result.token
                            saveUser(user)
                            LoginHandler.onLoggedIn(appContext)
                        }
                    }
                }
            )
    }

    /**
     * Memory is updated first, then storage, then listeners, so a listener reading user sees the
     * new value.
     */
    fun saveUser(user: User) {
        this.user = user
        SpStore.putObject("sp_key_auth_user", user, true)
        notifyListeners()
    }

    fun notifyListeners() {
        // Main.immediate runs the listeners inline when already on the main thread and posts them
        // otherwise.
        GlobalScope.launch(Dispatchers.Main.immediate) {
            listeners.forEach {
                it.onAuthStateChanged()
            }
        }
    }

    /**
     * The constructor is private, so instances are obtained only through this companion.
     */
    companion object : SingletonHolder<AuthManager, Context>(::AuthManager)
}
