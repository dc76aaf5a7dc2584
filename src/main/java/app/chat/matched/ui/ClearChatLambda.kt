/*
 * Calling it queues ClearMessages on the adapter's actor, suspending while the buffer is full.
 */
package app.chat.matched.ui

internal class ClearChatLambda(private val adapter: ChatAdapter) {
    suspend operator fun invoke() {
        adapter.messageChannel.send(ChatAdapter.ChatEvent.ClearMessages)
    }
}
