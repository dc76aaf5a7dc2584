/*
 * Handles taps on the Google login button. It logs and tracks the tap, then passes ensureConnected
 * two lambdas: one shows a NoInternetDialog, and the other starts GOOGLE login through the
 * fragment's socialLogin.
 */
package app.login.flow

import android.view.View
import d.a.a.o.model.LoginMethod
import app.ui.views.logDebug
import app.ui.dialog.NoInternetDialog

class GoogleClickListener(private val fragment: LoginFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        logDebug(fragment, fragment.screenTag, "btnLoginGoogle")
        fragment.sessionManager.trackGoogleLogin()
        fragment.ensureConnected({
            NoInternetDialog()
                .apply {
                    withCallback { }
                    showSafely(fragment.childFragmentManager)
                }
            Unit
        }, {
            fragment.socialLogin.login(LoginMethod.GOOGLE, fragment)
            Unit
        })
    }

}
