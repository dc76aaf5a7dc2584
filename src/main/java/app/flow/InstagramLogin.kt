/*
 * Cicerone screen that builds the Instagram login fragment, passing it no arguments.
 */
package app.flow

import app.instagram.login.InstagramLoginFragment
import com.github.terrakok.cicerone.androidx.FragmentScreen

class InstagramLogin : FragmentScreen by FragmentScreen("InstagramLogin", fragmentCreator = {
    InstagramLoginFragment()
})
