/*
 * Mirrors the player's load events into the view model's video state: Started becomes Started(0),
 * and Ended and Interrupted map to their own states.
 */
package app.matching

import app.ui.views.logDebug
import app.video.agora.PlayerVideoWrapper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collect

class SetPlayerVideoWrapperCoroutine(
    private val viewModel: MatchingViewModel,
    private val playerVideoWrapper: PlayerVideoWrapper
) {

    suspend fun run(scope: CoroutineScope) {
        // collect suspends for as long as the flow emits, so run returns only when loadEvents
        // completes or the calling coroutine is cancelled.
        playerVideoWrapper.loadEvents.collect { event ->
            when (event) {
                is PlayerVideoWrapper.LoadEvent.Started -> {
                    // The scope serves only as the receiver for these log calls.
                    scope.logDebug(viewModel.logTag, "playerVideoManager loadComplete: Started")
                    viewModel.setVideoState(VideoState.Started(0))
                }
                is PlayerVideoWrapper.LoadEvent.Ended -> {
                    scope.logDebug(viewModel.logTag, "playerVideoManager loadComplete: Ended")
                    viewModel.setVideoState(VideoState.Ended)
                }
                is PlayerVideoWrapper.LoadEvent.Interrupted -> {
                    scope.logDebug(viewModel.logTag, "playerVideoManager loadComplete: Interupted")
                    viewModel.setVideoState(VideoState.Interrupted)
                }
            }
        }
    }
}
