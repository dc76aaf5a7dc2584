package app.flow

import app.login.flow.LoginFragment
import d.h.a.a.n.d_2

/**
 * Each run of this factory builds a new LoginFragment with no arguments.
 */
class LoginScreen : d_2("Login", {
    LoginFragment()
})
