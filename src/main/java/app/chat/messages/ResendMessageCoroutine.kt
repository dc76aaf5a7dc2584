package app.chat.messages

import app.chat.model2.InstantMessage

/**
 * Resends an existing message through the view model's normal send path.
 */
internal class ResendMessageCoroutine(
    private val viewModel: MessagesViewModel,
    private val message: InstantMessage
) {
    suspend fun run() {
        viewModel.sendMessage(message)
    }
}
