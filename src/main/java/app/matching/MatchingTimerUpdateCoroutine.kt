/*
 * Collects a countdown of seconds and writes each value into the remaining-time text of the
 * matching video container. Compact mode shows the bare number through a string resource, and
 * otherwise the value is formatted as minutes and seconds. The call suspends until the countdown
 * flow completes.
 */
package app.matching

import com.videochat.olivelite.R
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.flow.FlowCollector

class MatchingTimerUpdateCoroutine(private val fragment: MatchingFragment, private val event: MatchingViewModel.MatchingAction) {
    /**
     * This expects a QueenMatchCountDown; any other action fails the cast with
     * ClassCastException.
     */
    @OptIn(InternalCoroutinesApi::class)
    suspend operator fun invoke() {
        (event as MatchingViewModel.MatchingAction.QueenMatchCountDown).countdownFlow
            .collect(object : FlowCollector<Int> {
                override suspend fun emit(value: Int) {
                    // The container is fetched again for every emitted value.
                    val layout = fragment.createComponent().matchingVideoContainer
                    if (layout.compactMode) {
                        layout.remainingTimeText?.run { text = context?.getString(R.string.matching_remaining_time_number, value) }
                    } else {
                        // Formatting the seconds as a UTC date keeps any time zone offset out of
                        // the text, so 75 becomes Date(75000), shown as 01:15.
                        layout.remainingTimeText?.run { text = SimpleDateFormat("mm:ss", Locale.getDefault()).apply { timeZone = TimeZone.getTimeZone("UTC") }.format(Date(value * 1000L)) }
                    }
                }
            })
    }
}
