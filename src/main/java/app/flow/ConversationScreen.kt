/*
 * Navigation screen keyed "Conversation" that opens a MessagesFragment for one user, passing the
 * captured user id as a String argument. No equals is overridden here, so two instances compare by
 * identity.
 */
package app.flow

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import app.chat.messages.MessagesFragment
import com.github.terrakok.cicerone.androidx.FragmentScreen

class ConversationScreen(userId: String) : FragmentScreen by FragmentScreen("Conversation", fragmentCreator = ConversationScreenFactory(userId)) {
    class ConversationScreenFactory(private val userId: String) : (FragmentFactory) -> Fragment {
        override fun invoke(app: FragmentFactory): Fragment {
            val fragment = MessagesFragment()
            val arguments = Bundle()
            // Stored with putString under "conversation_user_id"; any reader must use this key.
            arguments.putString("conversation_user_id", userId)
            fragment.arguments = arguments
            return fragment
        }
    }


}
