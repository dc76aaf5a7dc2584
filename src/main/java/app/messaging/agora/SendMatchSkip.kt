/*
 * Sends a matching_skip signal built from the skip message to that message's user over RTM. It
 * resumes the continuation with true on success, and with false on failure or when the emitted
 * client is null.
 */
package app.messaging.agora

import app.chat.model.SignalWrapper
import app.chat.model.Skip
import app.matching.model.MatchSkipMessage
import app.util.continueWith
import io.agora.rtm.ErrorInfo
import io.agora.rtm.ResultCallback
import io.agora.rtm.SendMessageOptions
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.flow.collect

internal suspend fun AgoraSignalingClient.sendMatchSkip(continuation: CancellableContinuation<Boolean>, matchSkipMessage: MatchSkipMessage) = rtmClient().collect { rtm ->
    if(rtm != null) {
        val text = gson.value.toJson(SignalWrapper("matching_skip", gson.value.toJsonTree(Skip(matchSkipMessage))))
        val message = rtm.createMessage()
        message.text = text
        val sendMessageOptions = SendMessageOptions()
        // Offline messaging is off, so the skip is not kept for a peer who is offline.
        sendMessageOptions.enableOfflineMessaging = false
        rtm.sendMessageToPeer(matchSkipMessage.userId, message, sendMessageOptions, object : ResultCallback<Void> {
            override fun onSuccess(p0: Void?) {
                continuation.continueWith(true)
            }

            // Unlike the gift send, every error code here counts as failure.
            override fun onFailure(p0: ErrorInfo) {
                continuation.continueWith(false)
            }
        })
    } else {
        continuation.continueWith(false)
    }
}
