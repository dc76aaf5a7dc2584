package app.flow

import android.os.Bundle
import app.start.resetpassword.ResetPasswordFragment
import d.h.a.a.n.d

/**
 * token is captured by the lambda, not kept as a property.
 */
class ResetPassword(
    token: String
): d("ResetPassword", {
    val fragment = ResetPasswordFragment()
    val args = Bundle()
    args.putString("reset_pass_token", token)
    fragment.arguments = args
    fragment
})
