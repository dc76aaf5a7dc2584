/*
 * Starts an adult-detect collection for the current match's user under the MATCHING call type and
 * gives each value it yields to AgoraManager as its pending frame channel. run suspends until that
 * channel closes, because consumeEach reads it to the end.
 */
package app.matching

import app.data.matching.AdultDetectRepository
import app.matching.model.MatchingChannel
import app.ui.views.logDebug
import app.video.agora.AgoraManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.consumeEach

/**
 * An object for [MatchingViewModel]: image intercept channel setup.
 */
class ImageInterceptCollector(
    private val matchChannel: MatchingChannel,
    private val viewModel: MatchingViewModel,
    private val scope: CoroutineScope,
) {
    /**
     * Set up the image intercept channel for [AgoraManager] callback.
     */
    suspend fun run() {
        // The user id is null when there is no current match or user.
        viewModel.adultDetectRepository.value
                .startCollection(viewModel.currentMatch?.user?.userId, AdultDetectRepository.CallType.MATCHING)
                .consumeEach {
                    // Each new value replaces the previous one, so AgoraManager holds only the
                    // latest.
                    AgoraManager.pendingFrameChannel = it.apply {
                        // apply logs and then returns the same value.
                        logDebug(AgoraManager, "AgoraManager", "setImageIntercept")
                    }
                }
    }
}
