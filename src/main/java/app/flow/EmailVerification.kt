package app.flow

import app.email.verify.EmailVerifyFragment
import d.h.a.a.n.d

/**
 * No input is passed, and EmailVerifyFragment gets no arguments Bundle.
 */
class EmailVerification: d("EmailVerification", {
    EmailVerifyFragment()
})
