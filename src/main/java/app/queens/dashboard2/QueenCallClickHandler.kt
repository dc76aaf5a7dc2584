/*
 * Runs when the user confirms a queen's call dialog. It records analytics, dismisses the dialog,
 * and then does one of three things: reports that the queen is busy, starts an outgoing call, or
 * raises a price alert. It reports back to the fragment through the queens view model's LiveData
 * events, which the fragment observes.
 */
package app.queens.dashboard2

import androidx.fragment.app.DialogFragment
import app.call.CallSource
import app.flow.CallFlowScreen
import app.flow.OutgoingCallScreen
import app.flow.ScreensFlow
import app.model.queen.Queen
import app.model.queen.QueenStatus

class QueenCallClickHandler(private val dashboard: ShowCallDialogAction, private val queen: Queen) : Function1<DialogFragment, Unit> {
    override fun invoke(alert: DialogFragment) {
        dashboard.fragment.preferences.trackQueenCallDialogConfirmed()
        alert.dismiss()
        // The flag is cleared before the event is tracked, so only a confirmation made while it is
        // still true counts as a first call.
        if (dashboard.fragment.callPreferences.queenCallInitial) {
            dashboard.fragment.callPreferences.queenCallInitial = false
            dashboard.fragment.preferences.trackFirstQueenCall()
        }
        dashboard.fragment.preferences.trackQueenCallClicked()
        val viewModel = dashboard.fragment.getQueensViewModel()
        if (queen.status == QueenStatus.INACALL) {
            val name = queen.user?.name ?: "User"
            if (viewModel.messageEvent.hasActiveObservers()) {
                viewModel.messageEvent.value = name
            }
        } else {
            // Equal coins are enough. With 50 coins and a price of 50 the call starts, but with 30
            // coins the queen is posted to callEvent instead.
            if (viewModel.dashboard.value.coins >= queen.price) {
                // If the queen has no user, nothing happens here beyond the analytics already
                // sent.
                queen.user?.let {
                    viewModel.router.startFlow(CallFlowScreen(ScreensFlow(OutgoingCallScreen(it, CallSource.QUEEN_CALL))))
                    viewModel.accountAnalyticsTracker.trackQueensCallInitiated()
                }
            } else {
                if (viewModel.callEvent.hasActiveObservers()) {
                    viewModel.callEvent.value = queen
                }
            }
        }
    }
}
