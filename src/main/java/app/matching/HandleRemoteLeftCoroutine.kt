/*
 * Called after the remote side leaves: it waits two seconds, and if the match state machine still
 * reports RemoteLeft, it ends the remote-left display and resets matching whenever the view model
 * is not idle.
 */
package app.matching

import androidx.lifecycle.viewModelScope
import app.ui.views.logDebug
import app.match.state.MatchEvent
import app.match.state.ScreenState as MatchState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class HandleRemoteLeftCoroutine(private val viewModel: MatchingViewModel) {
    suspend operator fun invoke(scope: CoroutineScope) {
        scope.logDebug(viewModel.tag, "handleRemoteLeft ")
        delay(2000)
        scope.logDebug(viewModel.tag, "handleRemoteLeft ${viewModel.matchStateMachine.state is MatchState.RemoteLeft}")
        // The state is checked again after the delay, and if it has changed during those two
        // seconds, nothing more happens.
        if (viewModel.matchStateMachine.state is MatchState.RemoteLeft) {

            class RemoteLeftUiCoroutine(private val vm: MatchingViewModel) {
                operator fun invoke() {
                    vm.matchStateMachine.dispatch(MatchEvent.RemoteLeftShowingIsOverEvent)
                    if (vm.state != MatchingViewModel.MatchState.IdleState) {
                        vm.resetMatching()
                    }
                }
            }

            // UNDISPATCHED runs the block on the current thread up to its first suspension. The
            // block never suspends, so it finishes before launch returns.
            viewModel.viewModelScope.launch(start = CoroutineStart.UNDISPATCHED) {
                RemoteLeftUiCoroutine(viewModel)()
            }
        }
    }
}
