package app.flow

import app.splash.SplashFragment
import d.h.a.a.n.d

/**
 * No arguments, and SplashFragment is constructed fresh on each invocation.
 */
class Splash : d("Splash", {
    SplashFragment()
})
