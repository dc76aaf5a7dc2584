// Stand-in for Snap Kit's login entry point (com.snapchat.kit.sdk:login, not served here): a plain
// sign-in service. A login attempt fails unless a test set loginResult (the access token to grant).
package com.snapchat.kit.sdk

import android.content.Context
import com.snapchat.kit.sdk.core.controller.LoginStateController
import com.snapchat.kit.sdk.core.networking.AuthTokenManager

object SnapLogin {
    /** Token the next login attempt yields; null (the default) makes the attempt fail. */
    @JvmStatic var loginResult: String? = null

    private val controller = LoginStateController()
    private val tokenManager = AuthTokenManager(controller)

    @JvmStatic fun getLoginStateController(context: Context): LoginStateController = controller

    @JvmStatic fun getAuthTokenManager(context: Context): AuthTokenManager = tokenManager
}
