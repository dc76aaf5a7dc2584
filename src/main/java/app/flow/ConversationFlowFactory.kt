/*
 * Fragment creator that, on each call, puts the captured ScreensFlow into a new
 * ConversationFragment's arguments under "conversation_flow", ignoring the FragmentFactory it
 * receives.
 */
package app.flow

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import app.conversation.ConversationFragment

class ConversationFlowFactory(private val flow: ScreensFlow) : (FragmentFactory) -> Fragment {
    override fun invoke(app: FragmentFactory): Fragment {
        val fragment = ConversationFragment()
        val arguments = Bundle()
        arguments.putSerializable("conversation_flow", flow)
        fragment.arguments = arguments
        return fragment
    }
}
