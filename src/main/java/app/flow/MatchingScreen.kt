/*
 * Defines a navigation screen keyed "Matching"; its singleton creator ignores the FragmentFactory
 * and returns a new MatchingFragment.
 */
package app.flow

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import app.matching.MatchingFragment
import com.github.terrakok.cicerone.androidx.FragmentScreen

class MatchingScreen : FragmentScreen by FragmentScreen("Matching", fragmentCreator = MatchingScreenFactory) {
  object MatchingScreenFactory : (FragmentFactory) -> Fragment {
    override fun invoke(it: FragmentFactory): Fragment = MatchingFragment()
  }
}
