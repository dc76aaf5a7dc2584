/*
 * Looks up the user for the id and saves it; a null id or user stops early.
 */
package app.chat.messages

internal class LoadConversationCoroutine(private val viewModel: MessagesViewModel, val userId: String?) {
    suspend fun run() {
        if (userId == null) return

        val user = viewModel.usersGateway.getUser(userId) ?: return

        viewModel.saveUser(user)
    }
}
