package app.profile.preview

import app.fenmevia.action.ProfileAction
import app.call.CallSource
import app.profile.model.UserRole
import app.ui.views.logError
import java.util.Date
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** The block ProfilePreviewFragment launches for the call button. */
fun StartVideoCallCoroutine(viewModel: ProfilePreviewViewModel): suspend CoroutineScope.() -> Unit = { viewModel.startVideoCall(this) }

suspend fun ProfilePreviewViewModel.startVideoCall(scope: CoroutineScope) {
    // Without a loaded user the call is dropped and only logged; no dialog is shown.
    val user = userState.value ?: run {
        logError(scope, getScreenName(), "startVideoCall, user is null")
        return
    }
    val lastMessages = withContext(Dispatchers.IO) {
        // Up to 20 messages are read on the IO dispatcher so the read does not run on the caller's
        // dispatcher.
        configRepository.value.getMessagesSince(userId, Date(), 20)
    }
    // non-premium users may only call a user or artist who has already written to them
    if (!sessionState.getCurrentUser().isPremium()) {
        if (user.getRole() == UserRole.USER || user.getRole() == UserRole.ARTIST) {
            if (lastMessages.find { it.authorId == user.userId } == null) {
                navigationEvents.value =
                    ProfileAction.ShowDialogNeedMessageFirst(
                        userName = user.name ?: "User"
                    )
                return
            }
        }
    }
    reportStatus.value = true
    // A missing price result counts as 0, so the call goes ahead without a price dialog.
    var price = sessionManager.value.getCallPrice(
        user.userId ?: "", CallSource.FRIEND_CALL
    )?.price ?: 0
    reportStatus.value = false
    // a negative price has to be accepted before the call
    if (price < 0) {
        navigationEvents.value = ProfileAction.ShowCallPriceAccept(-price)
        return
    }
    sendUserEvent(user)
}
