package app.chat.messages

import androidx.lifecycle.Observer
import app.chat.model2.Conversation
import app.chat.model2.InstantMessage
import app.ui.views.logDebug

/**
 * Passes the messages to the fragment; the *Hello* box is shown for fewer than two messages,
 * never in a support conversation.
 */
class MessageListObserver(
  private val fragment: MessagesFragment,
  private val conversation: Conversation
) : Observer<List<Any>?> {

  override fun onChanged(value: List<Any>?) {
    if (value != null) {
      fragment.logDebug("MessagesFragment", "messagesLiveData: ${value.size}")
      fragment.messageChannel.trySend(value.filterIsInstance<InstantMessage>())
      // Support conversations never show the Hello box, whatever the count.
      if (conversation.user.isSupport) {
        fragment.createComponent().setHelloVisible(false)
      } else {
        // Zero or one message shows the box; two or more hide it.
        fragment.createComponent().setHelloVisible(value.size < 2)
      }
    }
  }
}
