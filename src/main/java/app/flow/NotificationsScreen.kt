/*
 * Defines a navigation screen keyed "Notifications" whose singleton creator ignores the supplied
 * FragmentFactory and returns a fresh NotificationsFragment.
 */
package app.flow

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import app.settings.notifications.NotificationsFragment
import com.github.terrakok.cicerone.androidx.FragmentScreen

class NotificationsScreen : FragmentScreen by FragmentScreen("Notifications", fragmentCreator = NotificationsScreenFactory) {
  object NotificationsScreenFactory : (FragmentFactory) -> Fragment {
    override fun invoke(it: FragmentFactory): Fragment = NotificationsFragment()
  }
}
