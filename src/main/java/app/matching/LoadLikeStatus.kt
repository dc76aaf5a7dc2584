/*
 * Waits half a second, then checks whether the current match's user is among the current user's
 * liked users and posts the result to the match state machine as a LikeStatusReceiveEvent.
 */
package app.matching

import app.match.state.MatchEvent
import app.social.model.LikeStatus
import app.ui.views.logDebug
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

class LoadLikeStatus(
    private val viewModelScope: CoroutineScope,
    private val viewModel: MatchingViewModel
) {

    /**
     * Loads "like status" of current match
     */
    suspend operator fun invoke() {
        val currentUserId = viewModel.currentMatch?.user?.userId

        logDebug(viewModelScope, viewModel.tag, "loadLikeStatus. channel user: $currentUserId")

        delay(500)

        val match = viewModel.matchingRepository.getCurrentUser()
        val likenessMap = match.likedUsers

        // Read again after the delay, so if the match changed meanwhile, the new match is the one
        // checked, not the one logged above.
        val userId = viewModel.currentMatch?.user?.userId
        // A null liked-users list counts as no like.
        val isUserHasLike = likenessMap?.contains(userId) ?: false

        val event = MatchEvent.LikeStatusReceiveEvent(LikeStatus(isUserHasLike))
        viewModel.matchStateMachine.post(event)
    }
}
