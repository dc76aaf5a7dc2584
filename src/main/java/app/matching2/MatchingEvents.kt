package app.matching2

import app.matching.model.MatchedUserEvent
import b2.a.f2.v

interface MatchingEvents {
    val events: v<MatchedUserEvent>

    suspend fun joinChannel(event: MatchedUserEvent)
}
