/*
 * Defines a navigation screen keyed "ProfileEdit" whose singleton creator ignores the
 * FragmentFactory and returns a new EditProfileFragment.
 */
package app.flow

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import app.profile.edit.EditProfileFragment
import com.github.terrakok.cicerone.androidx.FragmentScreen

class ProfileEditScreen : FragmentScreen by FragmentScreen("ProfileEdit", fragmentCreator = ProfileEditScreenFactory) {
  object ProfileEditScreenFactory : (FragmentFactory) -> Fragment {
    override fun invoke(app: FragmentFactory): Fragment {
      return EditProfileFragment()
    }
  }
}
