/*
 * Navigation screen keyed "OutgoingCall" whose factory keeps a possibly null user and a call
 * source, then builds the fragment through CallFragment.newInstance.
 */
package app.flow

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import app.call.CallSource
import app.call.ui.observers.CallFragment
import app.social.model.User
import com.github.terrakok.cicerone.androidx.FragmentScreen

class OutgoingCallScreen(user: User?, screen: CallSource) : FragmentScreen by FragmentScreen(
    "OutgoingCall", fragmentCreator = OutgoingCallScreenFactory(user, screen)
) {
    class OutgoingCallScreenFactory(private val user: User?, private val source: CallSource) : (FragmentFactory) -> Fragment {
        override fun invoke(app: FragmentFactory): Fragment {
            // The second argument is always null and the fourth always false here; only user and
            // source vary.
            return CallFragment.newInstance(user, null, source, false)
        }
    }
}
