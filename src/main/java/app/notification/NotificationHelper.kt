/*
 * Watches the instant-message stream on a background coroutine and turns qualifying sent-message
 * events into system notifications. A second coroutine loads notification settings into
 * notifSettings at the same time. Until that load finishes, the isInitialized checks treat
 * notifications as disabled and only log. showNewMessageNotification looks up the conversation and
 * the user and drops muted conversations. It then switches to the main thread and posts through
 * NotificationFactory, with missed calls taking their own path.
 */
package app.notification

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.util.Log
import app.chat.model2.InstantMessage
import app.chat.model2.MessageEvent
import app.chat.model2.MessageType
import app.data.prefs.AnalyticsState
import app.data.repository.local.LocalProfileStore
import app.settings.interactor.GetNotificationSettingsInteractor
import app.settings2.NotificationSettings
import app.users.UsersGateway
import app.ui.views.logDebug
import com.video.chat.ui.screens.AppActivity
import com.videochat.olivelite.R
import d.a.a.z.conversation.ConversationGateway
import d.a.a.z.message.InstantMessageGateway
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.channels.consumeEach
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class NotificationHelper : KoinComponent {
    /**
     * Written only by the second init coroutine. It is read only behind an isInitialized check, so
     * an event that arrives before doWork returns sees it as unset and is skipped.
     */
    private lateinit var notifSettings: NotificationSettings
    private val appConfig: LocalProfileStore by inject()
    private val chatRepository: InstantMessageGateway by inject()
    val messageRepository: UsersGateway by inject()
    private val conversationRepository: ConversationGateway by inject()
    private val notificationRepository: GetNotificationSettingsInteractor by inject()
    private val session: AnalyticsState by inject()
    private val context: Context by inject()

    init {
        // consumeEach cancels the channel once the loop ends, including when an exception escapes
        // the lambda.
        GlobalScope.launch(Dispatchers.Default) {
            chatRepository.observeInstantMessages().consumeEach { messageEvent ->
                if (messageEvent is MessageEvent.SentEvent) {
                    logDebug(this, "NotificationHelper", "isAppOpened: ${session.enabled}, currentScreen: ${session.status}")
                    messageEvent.message.userId?.let { userId ->
                        val user = messageRepository.getUser(userId)
                        // For example, a text message from a non-support user while
                        // session.enabled is false gives true. The same message from a support
                        // user, or any GIFT message, gives false.
                        val needToSendNotification =
                            !((user != null && user.isSupport) || session.enabled || messageEvent.message.type == MessageType.GIFT)
                        if (needToSendNotification) {
                            showNewMessageNotification(messageEvent.message)
                        }
                    } ?: return@consumeEach
                }
            }
        }
        // No ordering exists between this launch and the collector above; the settings may arrive
        // after the first events.
        GlobalScope.launch(Dispatchers.Default) {
            notifSettings = notificationRepository.doWork()
        }
    }

    suspend fun showNewMessageNotification(message: InstantMessage) {

        logDebug(this, "NotificationHelper", "showNewMessageNotification $message")

        // Each path reads the conversation before the user and returns early if either check
        // fails, so nothing is posted for a muted conversation or an unknown user.
        when (message.type) {
            MessageType.MISSED_CALL -> {
                // Only calls without any duration are reported as missed
                if (message.callDuration == 0L) {
                    val userId = message.userId ?: return
                    // The conversation is used here only for its mute flag; a null result counts
                    // as not muted.
                    val conversation = conversationRepository.createConversation(userId)
                    if (conversation?.isMuted == true) return
                    val toUser = messageRepository.getUser(userId) ?: return

                    // The settings check and everything that builds or posts the notification run
                    // on the main dispatcher.
                    withContext(Dispatchers.Main) {
                        if (::notifSettings.isInitialized && notifSettings.newMessageNotificationsEnabled) {
                            Log.d("NotificationHelper", "New message notification is enabled! Notifications will be shown soon.")

                            val profile = appConfig.getCachedProfile()
                            NotificationFactory.showMissedCallNotification(context, profile, toUser)

                        } else {
                            Log.e("NotificationHelper", "New message notification is disabled!")
                        }
                    }
                }
            }

            else -> {
                val userId = message.userId ?: return
                val conversation = conversationRepository.createConversation(userId)
                if (conversation?.isMuted == true) return
                val toUser = messageRepository.getUser(userId)

                toUser?.let {
                    withContext(Dispatchers.Main) {
                        if (::notifSettings.isInitialized && notifSettings.newMessageNotificationsEnabled) {
                            Log.d("NotificationHelper", "New message notification is enabled! Notifications will be shown soon.")
                            val intent = Intent(context, AppActivity::class.java)
                            intent.putExtra("conversation_user_id", it.userId)
                            // With request code 0 and FLAG_UPDATE_CURRENT, message notifications
                            // share one PendingIntent whose extras are replaced by the latest
                            // conversation_user_id.
                            val contentIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT)
                            val otherText = context.getString(R.string.receive_message_popup)
                            // Both builders get the same title, text, intent and groupId; the
                            // sender's id as groupId bundles notifications per sender.
                            val builderCall = NotificationFactory.buildCallNotification(
                                context = context,
                                channelId = "messages",
                                title = it.name.orEmpty(),
                                style = null,
                                bitmap = null,
                                message = otherText,
                                groupId = toUser.userId.orEmpty(),
                                contentIntent = contentIntent
                            )
                            val builderMessage = NotificationFactory.buildMessageNotification(
                                context = context,
                                channelId = "messages",
                                title = it.name.orEmpty(),
                                message = otherText,
                                groupId = toUser.userId.orEmpty(),
                                contentIntent = contentIntent
                            )

                            // messageId keeps the low 32 bits of the millisecond clock, so each
                            // post usually gets a new id and does not replace earlier ones.
                            // summaryID stays fixed per sender through the userId hash.
                            NotificationFactory.postNotification(
                                context = context,
                                channelId = "messages",
                                channelName = "Avatar Moderation",
                                messageId = System.currentTimeMillis().toInt(),
                                summaryID = toUser.userId.hashCode(),
                                builtNotification = builderCall,
                                builtMessageNotification = builderMessage
                            )
                        } else {
                            Log.e("NotificationHelper", "New message notification is disabled!")
                        }
                    }
                }
            }
        }
    }
}
