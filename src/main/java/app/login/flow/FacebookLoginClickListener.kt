/*
 * Handles taps on the Facebook login button: it logs the tap and records a login attempt in the
 * fragment's session manager. It then has ensureConnected choose between two actions: showing a
 * no-internet dialog whose callback is DialogDismissSecond, or starting the FB social login with
 * the fragment.
 */
package app.login.flow

import android.view.View
import d.a.a.o.model.LoginMethod
import app.ui.dialog.NoInternetDialog
import app.ui.views.logDebug

class FacebookLoginClickListener(private val loginFragment: LoginFragment) : View.OnClickListener {
    override fun onClick(v: View) {
        loginFragment.logDebug(loginFragment.screenTag, "btnLoginFacebook")
        loginFragment.sessionManager.onLoginAttempt()
        // First action runs without a connection, second starts the Facebook login
        loginFragment.ensureConnected({
            val nointernet = NoInternetDialog()
            nointernet.withCallback(DialogDismissSecond)
            nointernet.showSafely(loginFragment.childFragmentManager)
        }) {
            loginFragment.socialLogin.login(LoginMethod.FB, loginFragment)
        }
    }
}
