package app.matching

import app.matching.model.MatchingChannel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector

/**
 * An object for [MatchingViewModel]: countdown emitter.
 */
class RetryCountdownEmitter(
    private val matchChannel: MatchingChannel,
    private val viewModel: MatchingViewModel,
    private val scope: CoroutineScope,
) {
    /**
     * Emits the remaining seconds once per second, down to 1.
     */
    suspend fun run(collector: FlowCollector<Int>) {
        // Example: 2 emits 2 then 1, each followed by a one-second wait.
        var countdownValue = viewModel.countDownSeconds.toInt()
        // Zero or negative returns at once without emitting.
        while (countdownValue > 0) {
            collector.emit(countdownValue)
            countdownValue--
            delay(1000)
        }
    }
}
