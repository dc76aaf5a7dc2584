/*
 * Leaves the current channel, waits 500 ms, then opens an outgoing friend call to the given user
 * as the only screen of a new call flow.
 */
package app.matching

import app.call.CallSource
import app.flow.OutgoingCallScreen
import app.flow.CallFlowScreen
import app.flow.ScreensFlow
import app.social.model.User
import kotlinx.coroutines.delay

class CallToQueenCoroutine(private val viewModel: MatchingViewModel, private val queen: User) {
    suspend operator fun invoke() {
        viewModel.leaveChannel()
        delay(500)
        viewModel.getFlow().launchScreen(CallFlowScreen(ScreensFlow(OutgoingCallScreen(queen, CallSource.FRIEND_CALL))))
    }
}

// The view model's flow router under the name this call uses
private fun MatchingViewModel.getFlow() = flowRouter
