/*
 * Passes a Facebook login outcome on to the owner's current loginResultCallback, tagging success
 * with the owner's loginType.
 */
package app.auth.login

import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.login.LoginResult

class FacebookLoginCallback(
    private val owner: SocialLoginManagerImpl
) : FacebookCallback<LoginResult> {
    override fun onSuccess(result: LoginResult?) {
        // Nothing is reported when no callback is set; a missing token is sent as a fixed
        // placeholder string instead of null.
        owner.loginResultCallback?.onLoggedIn(result?.accessToken?.token ?: "[ACCESS TOKEN EMPTY]", owner.loginType)
    }

    override fun onCancel() {
        owner.loginResultCallback?.onCanceled()
    }

    override fun onError(e: FacebookException?) {
        owner.loginResultCallback?.onError(e?.message.toString())
    }
}
