/*
 * Opens the profile of the conversation's user when it has an id, then suspends for 500 ms.
 */
package app.chat.messages

import app.chat.model2.Conversation
import kotlinx.coroutines.delay

suspend fun MessagesFragment.setupListenersCoroutine(
  binding: Conversation
) {

  binding.user.userId?.let {
    viewModel.openProfile(userId = it)
  }

  delay(500)

}
