/*
 * Relays the outcome of a Snap Kit login to the owning manager's result callback. Both the failure
 * and success handlers first unregister this listener from the login state controller and then
 * report. Success reads the stored access token and passes it on with the owner's loginType, or
 * reports an error when there is no token. Logout is ignored.
 */
package app.auth.login

import app.ui.views.logDebug
import com.snapchat.kit.sdk.SnapLogin
import com.snapchat.kit.sdk.core.controller.LoginStateController

class SnapLoginListener(private val owner: SocialLoginManagerImpl): LoginStateController.OnLoginStateChangedListener {

    override fun onLoginFailed() {
        logDebug(this,"AppLoginManagerImpl","snapLoginListener: onLoginFailed")
        owner.apply {
            // Unregistering first means later login state changes do not reach this listener.
            SnapLogin.getLoginStateController(context).removeOnLoginStateChangedListener(this@SnapLoginListener)
            loginResultCallback?.onError("login failed")
        }
    }

    override fun onLogout() {}

    override fun onLoginSucceeded() {
        logDebug(this,"AppLoginManagerImpl","snapLoginListener: onLoginSucceeded")
        owner.apply {
            SnapLogin.getLoginStateController(context).removeOnLoginStateChangedListener(this@SnapLoginListener)
            val manager = SnapLogin.getAuthTokenManager(context)
            // The stored access token, or null when there is none or it has expired
            manager.accessToken?.let {
                loginResultCallback?.onLoggedIn(it, loginType)
            }?: loginResultCallback?.onError("empty token")
        }
    }
}
