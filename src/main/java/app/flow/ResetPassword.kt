/*
 * Cicerone screen that opens the password reset fragment and gives it the reset token as a string
 * argument.
 */
package app.flow

import android.os.Bundle
import app.start.resetpassword.ResetPasswordFragment
import com.github.terrakok.cicerone.androidx.FragmentScreen

class ResetPassword(
    token: String
): FragmentScreen by FragmentScreen("ResetPassword", fragmentCreator = {
    val fragment = ResetPasswordFragment()
    val args = Bundle()
    args.putString("reset_pass_token", token)
    fragment.arguments = args
    fragment
})
