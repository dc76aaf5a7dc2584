package app.matching

import app.matching.model.MatchingChannel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

/**
 * An object for [MatchingViewModel]: delayed refresh task.
 */
class DelayedRefreshTask(
    private val seconds: Int,
    private val matchChannel: MatchingChannel,
    private val viewModel: MatchingViewModel,
    private val scope: CoroutineScope,
) {
    /**
     * Refresh the match after [seconds] seconds.
     */
    suspend fun run() {
        // Multiplying by 1000L converts to milliseconds as a Long; zero or negative seconds skip
        // the wait.
        delay(seconds * 1000L)
        // Start next matching loop.
        viewModel.nextMatch()
    }
}
