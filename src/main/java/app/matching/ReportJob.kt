/*
 * Reports a user from a random chat: it logs, posts a ReportCompleteEvent on the main thread, then
 * starts the report interactor with the user, reason, text and RANDOM chat type.
 */
package app.matching

import app.match.state.MatchEvent
import com.video.chat.users.interactors.ReportUserInteractor
import app.social.model.ChatType
import app.social.model.ReportReason
import app.social.model.User
import app.ui.views.asyncWithDefaults
import app.ui.views.logDebug
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ReportJob(
    private val viewModel: MatchingViewModel,
    private val user: User,
    private val reason: ReportReason,
    private val text: String
){
    /**
     * Отправляет жалобу на пользователя
     *
     */
    suspend operator fun invoke(viewModelScope: CoroutineScope) {
        logDebug(viewModelScope, viewModel.tag, "report")

        // The completion event is posted before the report is sent, so the state machine sees
        // success as true whatever the interactor later returns.
        withContext(Dispatchers.Main) {
            viewModel.matchStateMachine.post(MatchEvent.ReportCompleteEvent(user, true))
        }

        // The returned deferred is not awaited, so invoke returns without waiting for the report
        // to finish.
        asyncWithDefaults(viewModel.reportUserInteractor, ReportUserInteractor.Params(user, reason, text, ChatType.RANDOM))
    }
}
