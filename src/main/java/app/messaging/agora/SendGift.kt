/*
 * Sends a gift signal to one peer over RTM and resumes the caller's continuation with whether the
 * send counts as delivered. The signal wraps the gift, the chat mode's value and the local profile
 * with its liked-by count. A missing user id or a null RTM client resumes with false, and the send
 * callback decides the result otherwise.
 */
package app.messaging.agora

import app.chat.model2.ChatMode
import app.chat.model2.Gift
import app.chat.model2.GiftSignal
import app.chat.model.SignalWrapper
import app.ui.views.logError
import app.social.model.User
import app.util.continueWith
import io.agora.rtm.ErrorInfo
import io.agora.rtm.ResultCallback
import io.agora.rtm.SendMessageOptions
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.flow.collect

internal suspend fun AgoraSignalingClient.sendGift(continuation: CancellableContinuation<Boolean>, user: User, gift: Gift, mode: ChatMode) {
    val userId = user.userId
    if(userId != null) {
        rtmClient().collect { rtm ->
            if (rtm != null) {
                val me = userSettings.value.profile
                val text = gson.value.toJson(
                    SignalWrapper(
                        "gift", gson.value.toJsonTree(
                            GiftSignal(
                                gift,
                                mode.value,
                                me.toRequest(localDataSource.value.currentLikedByCount().likedByAll)
                            )
                        )
                    )
                )
                val message = rtm.createMessage()
                message.text = text
                val sendMessageOptions = SendMessageOptions()
                // Offline messaging lets a peer who is not online receive the gift later.
                sendMessageOptions.enableOfflineMessaging = true
                rtm.sendMessageToPeer(userId, message, sendMessageOptions, object : ResultCallback<Void> {
                    override fun onSuccess(p0: Void?) {
                        continuation.continueWith(true)
                    }

                    override fun onFailure(p0: ErrorInfo) {
                        // Error code 4 counts as success, as the comment below notes; any other
                        // code is logged and reported as false.
                        if (p0.errorCode == 4) {
                            continuation.continueWith(
                                true
                            ) // peer unreachable is still reported as sent
                        } else {
                            logError("AgoraSignalingClient", p0.toString())
                            continuation.continueWith(false)
                        }
                    }
                })
            } else {
                // No RTM client is available, so the gift is reported as not sent.
                continuation.continueWith(false)
            }
        }
    } else {
        continuation.continueWith(false)
    }
}
