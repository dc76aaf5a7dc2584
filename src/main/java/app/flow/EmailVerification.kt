/*
 * Cicerone screen that builds a new email verification fragment with no arguments.
 */
package app.flow

import app.email.verify.EmailVerifyFragment
import com.github.terrakok.cicerone.androidx.FragmentScreen

class EmailVerification: FragmentScreen by FragmentScreen("EmailVerification", fragmentCreator = {
    EmailVerifyFragment()
})
