package app.flow

import app.screens.start.recovery.forgotpassword.ForgotPasswordFragment
import d.h.a.a.n.d

/**
 * Nothing is passed in, so ForgotPasswordFragment arguments remain null.
 */
class ForgotPassword: d("ForgotPassword", {
    ForgotPasswordFragment()
})
