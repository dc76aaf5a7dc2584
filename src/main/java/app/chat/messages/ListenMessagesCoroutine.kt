/*
 * Sends a load of the partner's history, then forwards each instant message to the same action
 * channel, so both are handled by one actor in order.
 */
package app.chat.messages

import androidx.lifecycle.viewModelScope
import app.chat.model2.Conversation
import app.ui.views.logDebug
import kotlinx.coroutines.channels.consumeEach
import kotlinx.coroutines.launch

fun MessagesViewModel.listenMessage(conversation: Conversation) {
    viewModelScope.launch {
        // offer drops the action instead of suspending if the channel cannot take it now.
        actorChannel.offer(MessagesViewModel.ChatAction.LoadAction(conversation.user))
        // Runs until the stream closes or viewModelScope is cancelled.
        chatRepository.observeInstantMessages().consumeEach { m ->
            logDebug(this, logTag, "messages: ${m.message}")
            actorChannel.offer(MessagesViewModel.ChatAction.ListenMessageAction(m))
        }
    }
}
