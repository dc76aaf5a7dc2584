/*
 * Sets the order of a social login: set the result callback, start login from a fragment, then
 * feed activity results back in.
 */
package app.auth.login

import android.content.Intent
import androidx.fragment.app.Fragment
import d.a.a.o.model.LoginMethod

interface SocialLoginManager {
    fun setResultCallback(loginResultCallback: LoginCallback)
    fun login(loginType: LoginMethod, fragment: Fragment)
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?)
}
