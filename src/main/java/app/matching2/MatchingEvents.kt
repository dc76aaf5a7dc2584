package app.matching2

import app.matching.model.MatchedUserEvent
import kotlinx.coroutines.channels.ReceiveChannel

interface MatchingEvents {
    val events: ReceiveChannel<MatchedUserEvent>

    suspend fun joinChannel(event: MatchedUserEvent)
}
