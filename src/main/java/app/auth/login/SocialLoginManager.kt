package app.auth.login

import android.content.Intent
import androidx.fragment.app.Fragment

/**
 * Callers must forward onActivityResult, or Google and Facebook results never reach the callback.
 */
interface SocialLoginManager {
    fun setResultCallback(loginResultCallback: LoginCallback)
    fun login(loginType: LoginType, fragment: Fragment)
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?)
}
