/*
 * Wraps a ScreensFlow in a navigation screen keyed "ProfileFlow". Its factory serializes the flow
 * into a new ProfileFlowFragment's arguments, and equality, hashing and text form rely solely on
 * the flow, so instances built from equal flows are interchangeable.
 */
package app.flow

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import app.ui.profile.flow.ProfileFlowFragment
import com.github.terrakok.cicerone.androidx.FragmentScreen

class ProfileFlowScreen(val flow: ScreensFlow) : FragmentScreen by FragmentScreen("ProfileFlow", fragmentCreator = ProfileFlowScreenFactory(flow)) {
  class ProfileFlowScreenFactory(private val flow: ScreensFlow) : (FragmentFactory) -> Fragment {
    override fun invoke(app: FragmentFactory): Fragment {
      val fragment = ProfileFlowFragment()
      val arguments = Bundle()
      // Stored under "profile_flow"; the key must match whatever reads the fragment's arguments.
      arguments.putSerializable("profile_flow", flow)
      fragment.arguments = arguments
      return fragment
    }
  }

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is ProfileFlowScreen) return false

    if (flow != other.flow) return false

    return true
  }

  /**
   * Hashes only the flow, matching what equals compares.
   */
  override fun hashCode(): Int {
    return flow.hashCode()
  }

  override fun toString(): String {
    return "ProfileFlow(flow=$flow)"
  }

}
