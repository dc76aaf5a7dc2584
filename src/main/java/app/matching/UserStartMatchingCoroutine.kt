/*
 * Serves as an actor body, where each Unit sent is one start request, handled one at a time. A
 * request is dropped unless the view model is idle. A filtered search with too few coins only
 * schedules a low-balance event. Otherwise it marks the start, dispatches MatchingStartedEvent,
 * cancels any earlier matchmaking job, waits the configured delay, then starts matchmaking and
 * joins it, so the next request waits until that job ends.
 */
package app.matching

import androidx.lifecycle.viewModelScope
import app.ui.views.logDebug
import app.ui.views.logError
import app.matching.model.Gender
import app.match.state.MatchEvent
import kotlinx.coroutines.channels.ActorScope
import kotlinx.coroutines.channels.consumeEach
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

class UserStartMatchingCoroutine(private val viewModel: MatchingViewModel) {
    suspend operator fun invoke(scope: ActorScope<Unit>) {
        scope.consumeEach {
            scope.logDebug(viewModel.tag, "userStartMatching. current state: ${viewModel.state.name}")
            if (viewModel.state != MatchingViewModel.MatchState.IdleState) {
                scope.logError(viewModel.tag, "userStartMatching failed: Wrong matching state - ${viewModel.state.name}")
                return@consumeEach
            }
            // A filtered search needs at least 10 coins; otherwise report the low balance shortly after
            if (viewModel.genderFilterState.gender != Gender.All && 10 > viewModel.matchingRepository.profile.coins) {
                viewModel.viewModelScope.launch {
                    UserStartMatchingDelayCoroutine(viewModel, scope)()
                }
                return@consumeEach
            }

            viewModel.startPlaying = "initial_tap"
            viewModel.matchStateMachine.dispatch(MatchEvent.MatchingStartedEvent)
            viewModel.nextMatchJob?.cancel()
            // Suspends until the settings emit a configuration, then uses only that first value.
            val config = viewModel.settings.configUpdates.first()
            // The configured delay is in seconds, so a value of 1.5 becomes 1500 ms.
            delay((config.androidMatchingStartDelay * 1000).toLong())

            viewModel.nextMatchJob = viewModel.startMatchmaking()
            viewModel.nextMatchJob?.join()
        }
    }
}
