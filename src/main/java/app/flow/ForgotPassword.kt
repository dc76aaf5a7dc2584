/*
 * Cicerone screen that builds the forgot-password fragment, passing it no navigation arguments.
 */
package app.flow

import app.screens.start.recovery.forgotpassword.ForgotPasswordFragment
import com.github.terrakok.cicerone.androidx.FragmentScreen

class ForgotPassword: FragmentScreen by FragmentScreen("ForgotPassword", fragmentCreator = {
    ForgotPasswordFragment()
})
