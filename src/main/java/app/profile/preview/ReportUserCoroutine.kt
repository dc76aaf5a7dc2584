/*
 * Reports the user currently held in the view model's userState as a PRIVATE chat report, emitting
 * NavigateBack first and ReportComplete once the interactor returns, whatever its result.
 */
package app.profile.preview

import app.fenmevia.action.ProfileAction
import app.social.model.ChatType
import app.social.model.ReportReason
import app.ui.views.asyncWithDefaults
import app.ui.views.logDebug
import app.ui.views.logError
import com.video.chat.users.interactors.ReportUserInteractor
import kotlinx.coroutines.CoroutineScope

internal suspend fun CoroutineScope.reportUser(
    vm: ProfilePreviewViewModel,
    reason: ReportReason,
    message: String? = null
) {
    vm.navigationEvents.value = ProfileAction.NavigateBack
    val user = vm.userState.value
    // With no user loaded, only NavigateBack has been emitted and no report is sent.
    if (user == null) {
        logError(vm.getScreenName(), "user not found!!!")
        return
    }
    val params = ReportUserInteractor.Params(
        user = user,
        reportReason = reason,
        description = message,
        reportChatType = ChatType.PRIVATE,
    )
    val isSuccess = vm.reportUseCase.asyncWithDefaults(params).await()
    // A null or false result is only logged; ReportComplete is still emitted.
    if (isSuccess != true) {
        logDebug(vm.getScreenName(), "REPORT ERROR")
    }
    vm.navigationEvents.value = ProfileAction.ReportComplete(user)
}
