/*
 * Parses a peer-to-peer signaling payload as a JSON wrapper, then uses the wrapper's event name to
 * decode its inner data into a specific model and pass it to one of the client's event streams or
 * stores. Incoming chat messages, chat-mode gifts and ended video calls become InstantMessage
 * records emitted on messageEvents. Where these events carry a sender, that user is written to the
 * local data source before the message is emitted. Typing, skip, deletion, edit and matched-user
 * events each go to their own stream, and read receipts clear the stored messages for that user.
 * Event names not matched are ignored, and any exception raised while handling is caught and
 * printed, so a malformed payload is dropped without reaching the caller.
 */
package app.messaging.agora

import io.agora.rtm.RtmMessage
import app.call.VideoCallEndPush
import app.chat.model.ChatMessage
import app.chat.model.ChatRead
import app.chat.model.MatchedUserEventSignal
import app.chat.model.MessageDeleted
import app.chat.model.MessageEdited
import app.chat.model.SignalWrapper
import app.chat.model.Skip
import app.chat.model.Typing
import app.chat.model2.ChannelItem
import app.chat.model2.ChatMode
import app.chat.model2.GiftSignal
import app.chat.model2.InstantMessage
import app.chat.model2.MessageStatus
import app.chat.model2.MessageType
import java.util.Date

/**
 * message is the JSON text that gets parsed, while rtmMessage is read only for its server receive
 * timestamp in the messageSend branch.
 */
suspend fun AgoraSignalingClient.processP2PMessage(message: String, rtmMessage: RtmMessage) {
    try {
        val signalingMessage =
            gson.value.fromJson(message, SignalWrapper::class.java)
        when (signalingMessage.eventName) {
            "typing" -> {
                val data =
                    gson.value.fromJson(signalingMessage.data, Typing::class.java)

                userEvents.tryEmit(data)
            }

            "messageSend" -> {
                val incomingMessage =
                    gson.value.fromJson(signalingMessage.data, ChatMessage::class.java)
                // A message without a user stops the whole function here, not just this branch, so
                // nothing is saved or emitted.
                val user = incomingMessage.user ?: return
                localDataSource.value.saveUser(user)
                val messageWrap = incomingMessage.message
                // On this side the conversation partner is the sender.
                val instantMessage = messageWrap?.copy(
                    profileId = userSettings.value.profile.id,
                    userId = user.id,
                    status = MessageStatus.RECEIVED,
                    createdAt = Date(rtmMessage.serverReceivedTs)
                )
                // When the payload has no message body the user is still saved, but no message is
                // emitted.
                if (instantMessage != null) {
                    messageEvents.emit(instantMessage)
                }


            }

            "message_deleted" -> {
                gson.value.fromJson(
                    signalingMessage.data,
                    MessageDeleted::class.java
                ).also {
                    channelEvents.emit(it)
                }
            }

            "message_edited" -> {
                gson.value.fromJson(signalingMessage.data, MessageEdited::class.java)
                    .also {
                        matchEvents.emit(it)
                    }
            }

            "matching_skip" -> {
                val skipMessage =
                    gson.value.fromJson(signalingMessage.data, Skip::class.java)

                invitations.tryEmit(skipMessage.matchSkipMessage)
            }

            "matched_user_event" -> {
                gson.value.fromJson(
                    signalingMessage.data,
                    MatchedUserEventSignal::class.java
                ).matchedUserEvent.also {


                    matchedUserEvents.emit(it)
                }


            }

            "gift" -> {
                val giftMessage =
                    gson.value.fromJson(signalingMessage.data, GiftSignal::class.java)

                // Only gifts whose source matches the chat mode value become gift chat messages;
                // every other source goes to receivedMessages as a channel item below.
                if (giftMessage.source == ChatMode.CHAT.value) {
                    val user = giftMessage.user ?: return
                    localDataSource.value.saveUser(user)

                    // Gift messages have no text, use the current time in milliseconds as their
                    // id, and use an empty media path when the gift has no image URL.
                    val instantMessage = InstantMessage(
                        id = System.currentTimeMillis(),
                        type = MessageType.GIFT,
                        profileId = userSettings.value.profile.id,
                        authorId = user.userId,
                        userId = user.userId,
                        message = "",
                        _translatedMessage = "",
                        mediaPath = giftMessage.gift?.imageUrl ?: "",
                        callDuration = 0L,
                        createdAt = Date(),

                        edited = false,
                        status = MessageStatus.RECEIVED
                    )

                    messageEvents.emit(instantMessage)
                    // Returning here keeps a chat gift from also being emitted to
                    // receivedMessages.
                    return
                }

                receivedMessages.tryEmit(ChannelItem.ChannelGift(giftMessage))
            }

            "chatRead" -> {
                val chatRead =
                    gson.value.fromJson(signalingMessage.data, ChatRead::class.java)
                // A read receipt whose user has no id deletes nothing.
                chatRead.user.userId?.let { channelRepository.value.deleteMessagesFor(it) }
            }

            "videoCallEnd" -> {
                val videoCallEndPush =
                    gson.value.fromJson(signalingMessage.data, VideoCallEndPush::class.java)

                // The other party is the callee when the local profile placed the call, otherwise
                // the caller.
                val otherUser =
                    if (videoCallEndPush.callInfo?.callerId == userSettings.value.profile.id) {
                        videoCallEndPush.calleeUser
                    } else {
                        videoCallEndPush.callerUser
                    }
                otherUser?.let { user ->
                    val existingUser =
                        localDataSource.value.getUser(user.userId ?: "")
                    if (existingUser?.blocked == true) {
                        // Returning on a blocked user exits the whole function, so the remote
                        // end-call notice and the call message below are also skipped.
                        return
                    }
                    // Sets the other user's matching time to now.
                    localDataSource.value.updateUser(
                        user.copy(
                            matchingTime = Date()
                        )
                    )
                }

                // Notifies the settings store only when the push carries a call id.
                videoCallEndPush.callInfo?.id?.let {
                    settingsStore.value.remoteEndCall(
                        it
                    )
                }

                // The local profile as caller means an outgoing call, so the record is SENT,
                // otherwise RECEIVED.
                val status =
                    if (videoCallEndPush.callInfo?.callerId == userSettings.value.profile.id)
                        MessageStatus.SENT
                    else
                        MessageStatus.RECEIVED

                val receiverId =
                    if (videoCallEndPush.callInfo?.callerId == userSettings.value.profile.id)
                        videoCallEndPush.callInfo?.calleeId ?: ""
                    else
                        videoCallEndPush.callInfo?.callerId
                            ?: ""

                // The message id comes from the call id's hashCode, and the current time in
                // milliseconds is used when there is no call id.
                val id = if (videoCallEndPush.callInfo?.id != null) {
                    videoCallEndPush.callInfo?.id?.hashCode()?.toLong()
                        ?: System.currentTimeMillis()
                } else {
                    System.currentTimeMillis()
                }

                val instantMessage = InstantMessage(
                    id = id,
                    type = MessageType.VIDEO_CALL,
                    profileId = userSettings.value.profile.id,
                    authorId = videoCallEndPush.callInfo?.callerId,
                    userId = receiverId,
                    callDuration = (videoCallEndPush.callInfo?.duration
                        ?: 0L) * 1000L,
                    createdAt = Date(),
                    status = status
                )
                messageEvents.emit(instantMessage)
            }
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }
}
