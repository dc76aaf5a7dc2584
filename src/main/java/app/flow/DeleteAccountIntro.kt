/*
 * Cicerone screen that builds a new delete-account intro fragment with no arguments.
 */
package app.flow

import app.deleteaccount.intro.DeleteAccountIntroFragment
import com.github.terrakok.cicerone.androidx.FragmentScreen

class DeleteAccountIntro: FragmentScreen by FragmentScreen("DeleteAccountIntro", fragmentCreator = {
    DeleteAccountIntroFragment()
})
