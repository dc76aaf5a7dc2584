/*
 * Cicerone screen that builds the signup data fragment with no arguments.
 */
package app.flow

import app.signup.setdata.SetSignupDataFragment
import com.github.terrakok.cicerone.androidx.FragmentScreen

class SetSignupData: FragmentScreen by FragmentScreen("SetSignupData", fragmentCreator = {
    SetSignupDataFragment()
})
