/*
 * Defines a navigation screen keyed "BlockedList"; its singleton creator ignores the supplied
 * FragmentFactory and builds a fresh BlockedUsersFragment each time.
 */
package app.flow

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import app.blockedlist.BlockedUsersFragment
import com.github.terrakok.cicerone.androidx.FragmentScreen

class BlockedListScreen : FragmentScreen by FragmentScreen("BlockedList", fragmentCreator = BlockedListScreenFactory) {
  object BlockedListScreenFactory : (FragmentFactory) -> Fragment {
    override fun invoke(it: FragmentFactory): Fragment {
      return BlockedUsersFragment()
    }
  }
}
