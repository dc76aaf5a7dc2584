/*
 * Routes decoded push payloads (chat messages, gifts, call start and end, moderation results,
 * unbans) to the repositories and notification helpers of the app. Most handlers first require a
 * signed-in session and, where the payload names a profile, that it matches the cached profile, so
 * pushes meant for another account are dropped. Several branches depend on two flags read from
 * settingsManager: inCall blocks new incoming calls, and enabled decides whether local
 * notifications, sounds or call screens are shown. Work that touches storage runs in GlobalScope
 * coroutines, so those handlers return before it finishes.
 */
package app.push

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Build
import android.os.Bundle
import app.call.CallRepository
import app.call.VideoCallEndPush
import app.call.VideoCallPush
import d.a.a.z.message.InstantMessageGateway
import app.chat.model.ChatMessage
import app.chat.model.ChatGift
import app.chat.model.PornDetected
import app.chat.model.PushAvatarApproving
import app.chat.model.ShowNotification
import app.chat.model2.InstantMessage
import app.chat.model2.MessageStatus
import app.chat.model2.MessageType
import app.data.prefs.AnalyticsState
import app.data.repository.local.LocalProfileStore
import app.global.repository.GlobalEventSource
import app.ui.views.logDebug
import app.notification.NotificationFactory
import app.notification.NotificationHelper
import app.profile.model.Profile
import app.social.model.User
import app.users.UsersGateway
import com.google.gson.Gson
import com.video.chat.services.CallService
import com.video.chat.services.SoundService
import com.video.chat.ui.screens.AppActivity
import com.video.chat.ui.screens.CallActivity
import com.videochat.olivelite.R
import androidx.core.app.NotificationCompat.BigTextStyle
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import java.util.Date

/**
 * Handles the payloads of incoming push messages.
 */
class PushHandler : KoinComponent {

    /**
     * Each dependency is resolved by Koin lazily, on first access, not when the handler is
     * constructed.
     */
    private val gson: Gson by inject()
    private val messageRepository: UsersGateway by inject()
    private val chatRepository: InstantMessageGateway by inject()
    private val callManager: CallRepository by inject()
    private val profileManager: LocalProfileStore by inject()
    private val settingsManager: AnalyticsState by inject()
    private val moderationManager: GlobalEventSource by inject()
    private val messageStore: NotificationHelper by inject()

    fun handleInstantMessage(chatMessage: ChatMessage) {
        logDebug("PushHandler","handleInstantMessage: $chatMessage")
        // A missing session token ends the handler silently; nothing is stored.
        profileManager.session.token ?: return
        if (profileManager.cachedProfile.id == chatMessage.message?.profileId) {
            // The copy keeps the payload but sets userId to the author and marks it RECEIVED
            // before it is passed to the chat gateway; a null message skips the call entirely.
            chatMessage.message?.copy(
                profileId = profileManager.cachedProfile.id,
                userId = chatMessage.message.authorId,
                status = MessageStatus.RECEIVED
            )?.let { chatRepository.hasPendingMessage(it) }
        }
    }

    fun handleChatGift(gift: ChatGift) {
        logDebug("PushHandler","handleChatGift: $gift")
        profileManager.session.token ?: return
        if (profileManager.cachedProfile.id == gift.profileId) {
            // The coroutine outlives this call, so the caller cannot await the user save or the
            // notification.
            GlobalScope.launch {
                gift.user?.let {
                    messageRepository.saveUser(it)
                }
                if (settingsManager.enabled.not()) {
                    // The id comes from the current time in milliseconds, so two gifts in the same
                    // millisecond share an id; the text is empty and the gift image URL goes into
                    // mediaPath.
                    val message = InstantMessage(
                        id = System.currentTimeMillis(),
                        type = MessageType.GIFT,
                        profileId = gift.profileId,
                        authorId = gift.user?.userId,
                        userId = gift.user?.userId,
                        message = "",
                        _translatedMessage = "",
                        mediaPath = gift.gift?.imageUrl.orEmpty(),
                        callDuration = 0L,
                        createdAt = Date(),
                        edited = false,
                        status = MessageStatus.RECEIVED
                    )
                    messageStore.showNewMessageNotification(message)
                }
            }
        }
    }

    fun handleIncomingVideoCall(context: Context, stringCall: String?) {
        logDebug("PushHandler","handleIncomingVideoCall: $stringCall")
        if (!profileManager.session.isAuthorized()) return

        // A push arriving during an active call is ignored, with no parse and no record of it.
        if (settingsManager.inCall) {
            return
        }

        // Both branches register the call with callManager; only the branch where enabled is false
        // also brings up a call UI.
        if (settingsManager.enabled) {
            val call = gson.fromJson(stringCall, VideoCallPush::class.java)
            callManager.incomingCall(call)
        } else {
            logDebug("PushHandler","handleIncomingVideoCall: start Activity")
            val call = gson.fromJson(stringCall, VideoCallPush::class.java)
            callManager.incomingCall(call)
            // On Android 10 (API 29) and newer the call UI is started through CallService; older
            // versions open CallActivity directly.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                CallService.start(context, call)
            } else {
                val intent = Intent(context, CallActivity::class.java)
                // Starting an activity from a non-activity context requires
                // FLAG_ACTIVITY_NEW_TASK.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                intent.action = "accept"
                intent.putExtras(Bundle().apply {
                    putSerializable("ingoing_call_user_id", call)
                    putBoolean("from_notification", true)
                })
                context.startActivity(intent)
            }
        }
    }

    suspend fun handleEndVideoCall(context: Context, stringCall: VideoCallEndPush) {
        logDebug("PushHandler","handleEndVideoCall: $stringCall")
        // The service is stopped before the session check, so it stops even for a signed-out user.
        CallService.stop(context)
        if (!profileManager.session.isAuthorized()) return

        val currentUserId = profileManager.cachedProfile.id
        var anotherUser: User? = null
        // Picks the other party: if the current id equals the caller's, the callee is kept, and
        // the reverse if it equals the callee's; an id matching neither leaves anotherUser null,
        // so no user update happens.
        if (currentUserId == stringCall.callerUser?.userId) {
            anotherUser = stringCall.calleeUser
        } else if (currentUserId == stringCall.calleeUser?.userId){
            anotherUser = stringCall.callerUser
        }
        if (anotherUser != null) {
            // Stamps the other party's matchingTime with the current time on the IO dispatcher,
            // without waiting.
            GlobalScope.launch(Dispatchers.IO) {
                messageRepository.updateUser(
                    anotherUser.copy(
                        matchingTime = Date()
                    )
                )
            }
        }

        val recordId = stringCall.callInfo?.id
        if (recordId != null) {
            callManager.remoteEndCall(recordId)
        }

        // Without callInfo there is nothing more to decide, and remoteEndCall above was also
        // skipped.
        val call = stringCall.callInfo ?: return

        // Only calls with a duration of exactly zero count as missed; for example a duration of 42
        // returns here, while 0 goes on to the callee check.
        if (call.duration != 0L) return

        // Only the callee gets the missed-call notice; a caller whose call went unanswered gets
        // none.
        if (call.calleeId == currentUserId) {
            NotificationFactory.showMissedCallNotification(context, profileManager.cachedProfile, anotherUser)
        }

    }

    fun handleNameApproveState(context: Context, approvedState: Boolean, approving: PushAvatarApproving) {
        logDebug("PushHandler", "handleNameApproveState: $approving")
        if (!profileManager.session.isAuthorized()) return
        // A null profile in the payload never equals the cached id, so the later null return is
        // reached only if the profile disappears between reads.
        if (profileManager.cachedProfile.id == approving.profile?.id) {
            val profile = approving.profile ?: return
            // The moderated profile from the push replaces the stored one before the user is told,
            // for both approval and decline.
            profileManager.saveProfile(profile)
            val title: String
            val message: String
            if (approvedState) {
                title = context.getString(R.string.notification_name_approved_title)
                message = context.getString(R.string.notification_name_approved_body)
            } else {
                title = context.getString(R.string.notification_name_declined_title)
                message = context.getString(R.string.notification_name_declined_body)
            }
            NotificationFactory.showModerationNotification(context, profile.id, title, message)
        }
    }

    fun handleAvatarApproveState(context: Context, approvedState: Boolean, approving: PushAvatarApproving) {
        logDebug("PushHandler", "handleAvatarApproveState: $approving")
        if (!profileManager.session.isAuthorized()) return
        // Same flow as name moderation, with avatar strings; the profile id is passed as the
        // notification target.
        if (profileManager.cachedProfile.id == approving.profile?.id) {
            val profile = approving.profile ?: return
            profileManager.saveProfile(profile)
            val title: String
            val message: String
            if (approvedState) {
                title = context.getString(R.string.notification_avatar_approved_title)
                message = context.getString(R.string.notification_avatar_approved_body)
            } else {
                title = context.getString(R.string.notification_avatar_declined_title)
                message = context.getString(R.string.notification_avatar_declined_body)
            }
            NotificationFactory.showModerationNotification(context, profile.id, title, message)
        }
    }

    fun handleIncomingNotification(context: Context, notificationData: ShowNotification) {
        // The sound service runs only while settingsManager.enabled is false, the same condition
        // under which gift notifications are shown.
        if (settingsManager.enabled.not()) {
            SoundService.start(context, notificationData)
        }
    }

    fun handlePornDetected(context: Context, data: PornDetected) {
        logDebug("PushHandler", "handlePornDetected: $data")
        // The user is forwarded with no session or profile check, unlike the other handlers.
        moderationManager.setCurrentUser(data.user)
    }

    fun handleUnbanMatching(context: Context, profile: Profile) {
        logDebug("PushHandler", "handleUnbanMatching: $profile")
        if (!profileManager.session.isAuthorized()) return
        if (profileManager.cachedProfile.id == profile.id) {
            profileManager.saveProfile(profile)
            // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent for AppActivity
            // across pushes.
            val contentIntent = PendingIntent.getActivity(
                context, 0,
                Intent(context, AppActivity::class.java),
                PendingIntent.FLAG_UPDATE_CURRENT
            )
            val message = context.getString(R.string.notification_matching_unban_body)
            val notificationBuilder = BigTextStyle()
            notificationBuilder.bigText(message)

            val largeIcon =
                BitmapFactory.decodeResource(context.resources, R.drawable.ic_notification_activity)
            // The same unban text is used as both title and body, and the expanded style shows it
            // in full.
            val notification = NotificationFactory.buildCallNotification(
                context = context,
                channelId = "moderation",
                style = notificationBuilder,
                bitmap = largeIcon,
                title = message,
                message = message,
                groupId = profile.id,
                contentIntent = contentIntent
            )

            // Both integer arguments are the hash of the profile id, so repeated unban pushes for
            // one profile give the same values.
            NotificationFactory.postNotification(
                context,
                "moderation",
                "Moderation",
                profile.id.hashCode(),
                profile.id.hashCode(),
                notification,
                null
            )
        }
    }
}
