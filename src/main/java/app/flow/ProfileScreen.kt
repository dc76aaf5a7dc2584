/*
 * Defines a navigation screen keyed "Profile" whose singleton factory returns a bare
 * ProfileFragment with no arguments set; the profile constructor parameter is not passed to it.
 */
package app.flow

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import app.profile.model.Profile
import app.profile.user.ProfileFragment
import com.github.terrakok.cicerone.androidx.FragmentScreen

class ProfileScreen(profile: Profile) : FragmentScreen by FragmentScreen("Profile", fragmentCreator = ProfileScreenFactory) {
  object ProfileScreenFactory : (FragmentFactory) -> Fragment {
    override fun invoke(app: FragmentFactory): Fragment {
      val fragment = ProfileFragment()
      return fragment
    }
  }
}
