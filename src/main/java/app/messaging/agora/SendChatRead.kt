/*
 * Sends a chatRead signal to one peer through each non-null RTM client the flow emits, carrying
 * the local profile, the liked-by count and a time, without waiting for any result.
 */
package app.messaging.agora

import app.chat.model.ChatRead
import app.chat.model.SignalWrapper
import app.social.model.User
import io.agora.rtm.SendMessageOptions
import kotlinx.coroutines.flow.collect
import java.util.Date

internal suspend fun AgoraSignalingClient.sendChatRead(user: User) = rtmClient().collect { rtm ->
    if(rtm != null) {
        // Falls back to the current time when the user has no matching time.
        val time = user.matchingTime?: Date()
        val text = gson.value.toJson(SignalWrapper("chatRead", gson.value.toJsonTree(ChatRead(userSettings.value.profile.toRequest(
            localDataSource.value.currentLikedByCount().likedByAll, time)))))
        val message = rtm.createMessage()
        message.text = text
        val sendMessageOptions = SendMessageOptions()
        sendMessageOptions.enableOfflineMessaging = true
        rtm.sendMessageToPeer(user.userId, message, sendMessageOptions, null)
    }
}
