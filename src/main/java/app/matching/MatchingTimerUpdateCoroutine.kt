package app.matching

import com.videochat.olivelite.R
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.flow.FlowCollector

class MatchingTimerUpdateCoroutine(private val fragment: MatchingFragment, private val event: MatchingViewModel.MatchingEvent) {
    /**
     * This expects a QueenMatchCountDownEvent; any other event fails the cast with
     * ClassCastException.
     */
    suspend operator fun invoke() {
        (event as MatchingViewModel.MatchingEvent.QueenMatchCountDownEvent).remainingSeconds
            .collect(object : FlowCollector<Int> {
                override suspend fun emit(value: Int) {
                    val layout = fragment.matchingUi.localVideoContainer
                    if (layout.compactMode) {
                        layout.remainingTimeText?.run { text = context?.getString(R.string.matching_remaining_time_number, value) }
                    } else {
                        // Seconds are turned into milliseconds for a minutes:seconds display,
                        // while compact mode shows the plain number.
                        layout.remainingTimeText?.run { text = SimpleDateFormat("mm:ss", Locale.getDefault()).format(Date(value * 1000L)) }
                    }
                }
            })
    }
}
