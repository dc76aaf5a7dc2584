package app.matching

import app.matching.model.MatchingChannel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

/**
 * An object for [MatchingViewModel]: delayed match notifier.
 */
class DelayedMatchNotifier(
    private val matchChannel: MatchingChannel,
    private val viewModel: MatchingViewModel,
    private val scope: CoroutineScope,
) {
    /**
     * Dispatch the match end event after the match delay, if [coroutineScope] is still active.
     */
    suspend fun run(coroutineScope: CoroutineScope) {
        delay(viewModel.matchDelaySeconds * 1000)
        // Checks the passed scope, which may differ from the one running this delay, after waking.
        if (coroutineScope.isActive) {
            // Without a matched user, matching is not reset and no event is sent.
            matchChannel.user?.let {
                viewModel.resetMatching()
                val event = MatchingViewModel.MatchingAction.QueenMatchEnd(it)
                // The event is only set while someone observes it.
                if (viewModel.actions.hasActiveObservers()) {
                    viewModel.actions.setValue(event)
                }
            }
        }
    }
}
