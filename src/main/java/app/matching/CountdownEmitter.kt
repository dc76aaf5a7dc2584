package app.matching

import app.matching.model.MatchingChannel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector

/**
 * An object for [MatchingViewModel]: countdown emitter.
 */
class CountdownEmitter(
    private val matchChannel: MatchingChannel,
    private val viewModel: MatchingViewModel,
    private val scope: CoroutineScope,
) {
    /**
     * Emits the remaining seconds once per second, down to 1.
     */
    suspend fun run(collector: FlowCollector<Int>) {
        // Example: 3 emits 3, 2, 1, and each emit is followed by a one-second wait, including the
        // last.
        var countdownValue = viewModel.countDownSeconds.toInt()
        // Zero or negative emits nothing.
        while (countdownValue > 0) {
            collector.emit(countdownValue)
            countdownValue--
            delay(1000)
        }
    }
}
