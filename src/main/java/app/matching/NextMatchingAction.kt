/*
 * Handles a request for the next match: users with the QUEEN role must first confirm in a
 * StopMatchingDialog, and everyone else moves straight to the next match.
 */
package app.matching

import app.profile.model.UserRole
import app.ui.dialog.StopMatchingDialog
import app.ui.views.logDebug
import unnamed.EmptyCallback

class NextMatchingAction(private val fragment: MatchingFragment) : () -> Unit {
    override fun invoke() {
        fragment.userSession.onNextMatchRequested()

        // With no profile loaded the role is null, so the user is treated as not a queen.
        val isQueen = fragment.viewModel.profileLiveData.value?.rolesGroup == UserRole.QUEEN
        if (isQueen) {
            StopMatchingDialog().apply {
                // Confirming the dialog runs StopMatchingCallback with this action.
                okCallback = StopMatchingCallback(this@NextMatchingAction)
                closeCallback = EmptyCallback
            }.showSafely(fragment.childFragmentManager)
        } else {
            val viewModel = fragment.viewModel
            logDebug(viewModel, viewModel.tag, "userNextMatching")
            viewModel.nextMatching(0L)
        }
    }
}
