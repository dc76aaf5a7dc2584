package app.chat.messages

import app.ui.views.logDebug
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

internal class LoadUserProfileCoroutine(
    private val scope: CoroutineScope,
    private val viewModel: MessagesViewModel,
    private val userId: String?
) {
    suspend fun run() {
        // Skips when there is no id.
        if (userId == null) return
        val paramUserId = viewModel.usersGateway.getUser(userId) ?: return
        // Refresh the user's presence every 30 seconds while the scope is active
        while (scope.isActive) {
            logDebug(scope, viewModel.logTag, "isActive: ${scope.isActive}")
            val user = viewModel.usersGateway.getRelation(paramUserId)
            // A null result skips this update but keeps polling.
            if (user != null) viewModel.userPresence.setValue(user)
            delay(30_000)
        }
    }
}
