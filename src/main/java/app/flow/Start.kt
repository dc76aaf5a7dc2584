package app.flow

import app.login.LoginFragment
import d.h.a.a.n.d

/**
 * The Start screen is backed by LoginFragment, not a StartFragment.
 */
class Start : d("Start", {
    LoginFragment()
})
