/*
 * Defines a Cicerone screen keyed "ManageAccount" whose creator returns a new ProfileFragment.
 */
package app.flow

import account.profile.ProfileFragment
import com.github.terrakok.cicerone.androidx.FragmentScreen

class ManageAccountScreen : FragmentScreen by FragmentScreen("ManageAccount", fragmentCreator = {
    ProfileFragment()
})
