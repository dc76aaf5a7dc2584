// Stand-in for Snap Kit's AuthTokenManager (com.snapchat.kit.sdk:core, not served here): no Snapchat app
// or web page to grant a token, so a grant takes SnapLogin.loginResult and reports to the listeners.
package com.snapchat.kit.sdk.core.networking

import android.os.Handler
import android.os.Looper
import com.snapchat.kit.sdk.SnapLogin
import com.snapchat.kit.sdk.core.controller.LoginStateController

class AuthTokenManager(private val controller: LoginStateController) {
    @Volatile var accessToken: String? = null
        private set

    /** The outcome arrives later on the main thread, as the redirect back into the app would. */
    fun startTokenGrant() {
        val token = SnapLogin.loginResult
        SnapLogin.loginResult = null
        Handler(Looper.getMainLooper()).post {
            if (token != null) accessToken = token
            controller.onLogin(token != null)
        }
    }
}
