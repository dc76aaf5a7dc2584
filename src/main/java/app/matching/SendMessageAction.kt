/*
 * Handles text from the chat input: every attempt is reported to the user session, and non-blank
 * text is sent by SendMessageCoroutine in the view model's scope.
 */
package app.matching

import androidx.lifecycle.viewModelScope
import app.chat.matched.ui.MatchedChatInputView
import app.ui.views.logDebug
import kotlinx.coroutines.launch

class SendMessageAction(
    private val inputView: MatchedChatInputView,
    private val fragment: MatchingFragment
) : (String) -> Unit {
    override fun invoke(message: String) {
        logDebug(inputView, fragment.logTag, "send message: $message")
        // Called before the blank check, so empty or whitespace-only input is counted too.
        fragment.userSession.onMessageSent()
        if (message.isNotBlank()) {
            val viewModel = fragment.viewModel
            logDebug(viewModel, viewModel.tag, "sendMessage: $message to channel: ${viewModel.currentMatch}")
            viewModel.viewModelScope.launch { SendMessageCoroutine(viewModel, message).run() }
            // Recorded right after launching, before the coroutine has finished sending.
            fragment.analyticsHolder.matchingAnalytics().chat().messageSent()
        }
    }
}
