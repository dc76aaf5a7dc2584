/*
 * Defines a Cicerone screen keyed "Login" that creates a new LoginFragment.
 */
package app.flow

import app.login.flow.LoginFragment
import com.github.terrakok.cicerone.androidx.FragmentScreen

class LoginScreen : FragmentScreen by FragmentScreen("Login", fragmentCreator = {
    LoginFragment()
})
