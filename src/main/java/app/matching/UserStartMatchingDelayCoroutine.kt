/*
 * After a 300 ms pause, it tells the match state machine that the balance is too low to start
 * matching.
 */
package app.matching

import app.match.state.MatchEvent
import kotlinx.coroutines.channels.ActorScope
import kotlinx.coroutines.delay

class UserStartMatchingDelayCoroutine(private val viewModel: MatchingViewModel, private val scope: ActorScope<Unit>) {
    suspend operator fun invoke() {
        delay(300)
        viewModel.matchStateMachine.dispatch(MatchEvent.LowBalanceForStartMatchingEvent)
    }
}
