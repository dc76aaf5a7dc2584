/*
 * Records a profile open in the fragment settings, opens the conversation user's profile when an
 * id exists, then suspends for 500 ms.
 */
package app.chat.messages

import app.chat.model2.Conversation
import kotlinx.coroutines.delay

internal class HintRefreshCoroutine(private val fragment: MessagesFragment, private val conversation: Conversation) {
    suspend fun refreshHint() {
        fragment.settings.onOpenProfile()
        conversation.user.userId?.let {
            fragment.viewModel.openProfile(it)
        }
        delay(500)
    }
}
