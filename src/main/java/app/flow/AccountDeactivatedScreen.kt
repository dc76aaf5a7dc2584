/*
 * Defines a navigation screen keyed "AccountDeactivated" whose creator ignores the FragmentFactory
 * it receives and returns a new DeactivateFragment on every call.
 */
package app.flow

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import app.auth.deactivate.DeactivateFragment
import com.github.terrakok.cicerone.androidx.FragmentScreen

class AccountDeactivatedScreen : FragmentScreen by FragmentScreen("AccountDeactivated", fragmentCreator = AccountDeactivatedScreenFactory) {
  object AccountDeactivatedScreenFactory : (FragmentFactory) -> Fragment {
    override fun invoke(it: FragmentFactory): Fragment = DeactivateFragment()
  }
}
