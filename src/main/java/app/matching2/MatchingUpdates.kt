package app.matching2

import app.matching.model.MatchSkipMessage
import kotlinx.coroutines.channels.ReceiveChannel

interface MatchingUpdates {

    suspend fun submitSkip(matchSkip: MatchSkipMessage): Boolean

    val skips: ReceiveChannel<MatchSkipMessage>
}
