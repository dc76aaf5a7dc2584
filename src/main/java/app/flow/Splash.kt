/*
 * Cicerone screen that builds the splash fragment with no arguments.
 */
package app.flow

import app.splash.SplashFragment
import com.github.terrakok.cicerone.androidx.FragmentScreen

class Splash : FragmentScreen by FragmentScreen("Splash", fragmentCreator = {
    SplashFragment()
})
