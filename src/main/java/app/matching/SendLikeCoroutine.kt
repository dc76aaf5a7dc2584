/*
 * Sends a like to a matched user. It starts the like interactor and sends a Like event to the
 * matching channel. After one second, it raises the local user's like count and passes that user
 * to the state machine.
 */
package app.matching

import app.match.state.MatchEvent
import app.matching.model.MatchedUserEvent
import app.matching.model.MatchingChannel
import app.social.model.LikeType
import app.social.model.User
import app.ui.views.asyncWithDefaults
import com.video.chat.users.interactors.LikeUserInteractor
import java.util.Random
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

class SendLikeCoroutine(
    private val userId: String,
    private val viewModelUser: User,
    private val channelId: String,
    private val channel: MatchingChannel,
    private val viewModel: MatchingViewModel
) {

    suspend fun run() {
        // The value this call returns is not used, and the steps below follow right after the
        // call.
        viewModel.likeUserInteractor.asyncWithDefaults(LikeUserInteractor.Params(userId, LikeType.Random))
        viewModel.matchingEvents.joinChannel(
                MatchedUserEvent(
                        Random().nextLong(),
                        channelId,
                        viewModel.matchingRepository.getProfile().id,
                        viewModel.matchingRepository.getProfile().name.orEmpty(),
                        userId,
                        MatchedUserEvent.EventType.Like.eventName
                )
        )
        delay(1000)
        viewModelUser.likesCount = viewModelUser.likesCount + 1
        // The state machine event is sent on the main dispatcher.
        withContext(Dispatchers.Main){
            viewModel.matchStateMachine.send(MatchEvent.MatchedUserDataReceiveEvent(viewModelUser))
        }
    }
}
