package app.matching2

import app.matching.model.MatchingChannel
import app.matching.model.MatchingFilter
import d.a.a.result.Result
import kotlinx.coroutines.flow.Flow

interface MatchingGateway {

    val matchEvents: Flow<MatchingChannel>

    suspend fun stopMatching()

    fun leaveChannel(channel: String)

    suspend fun requestMatch(filter: MatchingFilter): Result<Unit>

    fun notifyMatchSkip(userId: String?, channel: String?)

    suspend fun reportUser(targetProfileId: String)
}
