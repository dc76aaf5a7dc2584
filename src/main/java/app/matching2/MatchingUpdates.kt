package app.matching2

import app.matching.model.MatchSkipMessage
import b2.a.f2.v

interface MatchingUpdates {

    suspend fun submitSkip(matchSkip: MatchSkipMessage): Boolean

    val skips: v<MatchSkipMessage>
}
