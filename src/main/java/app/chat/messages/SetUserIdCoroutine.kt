/*
 * Opens the conversation for a user id. It looks the conversation up, publishes it and its user to
 * the view model, requests chat alerts and starts listening for messages, then keeps currentChat
 * in step with later updates. A null id does nothing. The nested matcher runs on the IO dispatcher
 * and posts every observed conversation whose user id matches.
 */
package app.chat.messages

import androidx.lifecycle.viewModelScope
import app.chat.model2.Conversation
import app.ui.views.asyncWithDefaults
import d.a.a.z.conversation.interactors.ConversationUserInteractor.Params
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.channels.consumeEach

internal class SetUserIdCoroutine(private val viewModel: MessagesViewModel, private val userId: String?) {
    suspend fun run() {
        val id = userId ?: return
        val conversation = viewModel.conversationGateway.findConversation(id)
        viewModel.availableVideoCall.value = !conversation.user.isSupport // ConversationObserver reads it on the first currentChat
        viewModel.currentChat.setValue(conversation)
        viewModel.selectedUser.setValue(conversation.user)
        viewModel.chatAlerts.value.asyncWithDefaults(Params(conversation.user))
        viewModel.listenMessage(conversation)
        viewModel.viewModelScope.launch(Dispatchers.IO) { UserConversationMatcher(conversation, this@SetUserIdCoroutine).run() }
    }

    class UserConversationMatcher(private val conversation: Conversation, private val outer: SetUserIdCoroutine) {
        suspend fun run() {
            outer.viewModel.conversationGateway.observeConversations().consumeEach {
                if (it.user.userId == conversation.user.userId)
                    // postValue is used because this runs off the main thread.
                    outer.viewModel.currentChat.postValue(it)
            }
        }
    }
}
