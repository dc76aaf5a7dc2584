/*
 * Cicerone screen keyed Start that builds the login fragment.
 */
package app.flow

import app.login.LoginFragment
import com.github.terrakok.cicerone.androidx.FragmentScreen

class Start : FragmentScreen by FragmentScreen("Start", fragmentCreator = {
    LoginFragment()
})
