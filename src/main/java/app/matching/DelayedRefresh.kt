package app.matching

import app.matching.model.MatchingChannel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

/**
 * An object for [MatchingViewModel]: delayed refresh for user.
 */
class DelayedRefresh(
    private val matchChannel: MatchingChannel,
    private val viewModel: MatchingViewModel,
    private val scope: CoroutineScope,
) {

    /**
     *  Wait for the countdown, then start the next match.
     */
    suspend fun run() {
        // Waits as long as the countdown runs, then starts the next match; non-positive values
        // start it at once.
        delay(viewModel.countDownSeconds * 1000)
        viewModel.nextMatch()
    }
}
