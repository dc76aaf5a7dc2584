/*
 * Reports a conversation's user for a given reason in a private chat, starts blocking that user,
 * and, when the report is confirmed, announces it and closes the flow. The report is awaited, but
 * the block request is started without waiting and runs whether or not the report succeeded.
 */
package app.chat.messages

import app.chat.messages.MessagesViewModel.ViewModelEvent.ReportedEvent
import app.chat.model2.Conversation
import app.social.model.ChatType
import app.social.model.ReportReason
import app.ui.views.asyncWithDefaults
import app.ui.views.logDebug
import com.video.chat.users.interactors.BlockUserInteractor.Params as BlockUserParams
import com.video.chat.users.interactors.ReportUserInteractor.Params as ReportUserParams
import kotlinx.coroutines.delay
import kotlinx.coroutines.CoroutineScope

internal class ReportConversationCoroutine(
    private val scope: CoroutineScope,
    private val viewModel: MessagesViewModel,
    private val conversation: Conversation,
    private val reason: ReportReason,
    private val messageId: String?
) {

    suspend fun run() {
        val reportSuccess = viewModel.userSession.value.asyncWithDefaults(
            ReportUserParams(conversation.user, reason, messageId, ChatType.PRIVATE))
            .await()

        viewModel.messageFilter.value.asyncWithDefaults(BlockUserParams(conversation.user))

        // A false result and a null result both count as failure: the report is only logged, with
        // no event and no navigation.
        if (reportSuccess != true) {
            logDebug(scope, viewModel.logTag, "REPORT ERROR")
            return
        }

        viewModel.navigationEvents.dispatchValue(
            ReportedEvent(conversation.user.name ?: "")
        )
        delay(200)
        viewModel.flowRouter.finishFlow()
    }
}
