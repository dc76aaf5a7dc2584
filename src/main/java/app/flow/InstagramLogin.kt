package app.flow

import app.instagram.login.InstagramLoginFragment
import d.h.a.a.n.d

/**
 * No constructor input, and each lambda run makes a fresh InstagramLoginFragment.
 */
class InstagramLogin : d("InstagramLogin", {
    InstagramLoginFragment()
})
