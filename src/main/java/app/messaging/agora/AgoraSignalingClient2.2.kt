package app.messaging.agora

import app.data.repository.local.LocalProfileStore
import app.chat.model2.ChannelItem
import app.chat.model2.ChatCategory
import app.chat.model2.InstantMessage
import app.chat.model2.SlackBlockContainer
import app.chat.model2.SlackMessagePayload
import app.chat.model2.CrownTextBlock
import app.chat.model2.PlainTextBlock
import app.analytics.AnalyticsTracker
import app.call.VideoCallEndPush
import app.ui.views.logDebug
import app.messaging.model.SignalMessage
import app.network2.RetrofitRunner
import app.profile.model.UserRole
import app.settings.AppConfigGateway
import app.settings2.AppConfig
import app.social.model.User
import app.users.UsersGateway
import app.chat.model.SignalWrapper
import com.google.gson.Gson
import com.video.chat.remote.api.ChatApi
import io.agora.rtm.ErrorInfo
import io.agora.rtm.ResultCallback
import io.agora.rtm.RtmChannel
import io.agora.rtm.RtmClient
import io.agora.rtm.RtmClientListener
import io.agora.rtm.RtmMessage
import io.agora.rtm.SendMessageOptions
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.resume

object AgoraSignalingClient2 : CoroutineScope {

    override lateinit var coroutineContext: CoroutineContext
    private lateinit var gson: Lazy<Gson>
    private lateinit var userSettings: Lazy<LocalProfileStore>
    private lateinit var localDataSource: Lazy<UsersGateway>
    private lateinit var settingsStore: Lazy<AppConfigGateway>

    private lateinit var remoteConfigStore: Lazy<RetrofitRunner>

    private lateinit var userSessionStore: Lazy<ChatApi>

    private lateinit var dataStoreProvider: Lazy<AnalyticsTracker>

    private var isLogged = false

    private val channels = mutableMapOf<String, RtmChannel>()

    private lateinit var receivedMessages: ChannelItem


    suspend fun getRtmClient(): Flow<RtmClient?> = flow<RtmClient?> {

    }

    fun logout() {
        launch {
            getRtmClient().collect {
                it?.logout(ClearLoginFlagCallback())
            }
        }
    }

    class RtmClientListenerImpl : RtmClientListener {
        override fun onMessageReceived(message: RtmMessage?, peerId: String?) {
            if (message != null) {
                val text = message.text
                AgoraSignalingClient2.logDebug(
                    "AgoraSignalingClient2", "onMessageInstantReceive: $text"
                )
                AgoraSignalingClient2.launch(Dispatchers.IO) {
                    SignalWrapper.onRemoteMessage(text, message)
                }
            }
        }

        override fun onConnectionStateChanged(state: Int, reason: Int) {
        }

        override fun onPeersOnlineStatusChanged(statuses: MutableMap<String, Int>?) {
        }

        override fun onTokenExpired() {
        }
    }

    class ClearLoginFlagCallback() : ResultCallback<Void> {
        override fun onSuccess(void: Void) {
            isLogged = false
        }

        override fun onFailure(p0: ErrorInfo?) {
            isLogged = false
        }
    }

    fun reportMessageToSlack(text: String?, user: User?, category: ChatCategory) {
        launch {
            val sender = if (userSettings.value.a().w() == UserRole.QUEEN) {
                CrownTextBlock("FROM :crown: : ${userSettings.value.a().m()}")
            } else {
                PlainTextBlock("FROM : ${userSettings.value.a().m()}")
            }
            val receiver = if (user?.p() == UserRole.QUEEN) {
                CrownTextBlock("TO :crown: : ${user.h()}")
            } else {
                PlainTextBlock("TO : ${user?.h()}")
            }
            val payload = SlackMessagePayload("C012J6G3TU6", "", listOf(
                SlackBlockContainer(
                    null, null, listOf(
                        sender,
                        receiver,
                        PlainTextBlock("Message (${category.value}): $text")
                    )
                )
            ))
            val request = userSessionStore.value.a(payload, "Bearer <SLACK_BOT_TOKEN>")
            remoteConfigStore.value.a(request)
            dataStoreProvider.value.N0(category)
        }
    }

    fun reportMessageToSlack(
        message: InstantMessage,
        category: ChatCategory
    ) {
        launch {
            val user = localDataSource.value.b(
                message.o() ?: ""
            )
            reportMessageToSlack(
                message.i(), user, category
            )
        }
    }


    suspend fun sendCallEnd(payload: VideoCallEndPush, peerId: String): Boolean =
        suspendCancellableCoroutine { continuation ->
            launch {
                getRtmClient().collect { client ->
                    if (client != null) {
                        val text = gson.value.toJson(
                            SignalMessage("videoCallEnd", gson.value.toJsonTree(payload))
                        )
                        val rtmMessage = client.createMessage()
                        rtmMessage.text = text
                        val options = SendMessageOptions()
                        options.enableOfflineMessaging = false
                        client.sendMessageToPeer(peerId, rtmMessage, options, object : ResultCallback<Void> {
                            override fun onSuccess(v: Void?) {
                                continuation.resume(true)
                            }

                            override fun onFailure(p0: ErrorInfo?) {
                                continuation.resume(false)
                            }
                        })
                    } else {
                        continuation.resume(false)
                    }
                }
            }
        }


    fun sendChannelMessage(message: ChannelItem.ChannelMessage, category: ChatCategory) {
        launch {
            logDebug(
                "AgoraSignalingClient2",
                "sendChannelMessage"
            )
            receivedMessages.h(message)
            getRtmClient().collect { client ->
                if (client != null) {
                    val channel = channels[message.c()]
                    if (channel != null) {
                        settingsStore.value.c().collect { config: AppConfig ->
                            // A message matching an entry of the config list is reported and,
                            // if enabled, its text is replaced by a random entry of another list.
                            val match = config.f().firstOrNull { message.d().equals(it, ignoreCase = true) }
                            val outgoing = if (match == null) {
                                message
                            } else {
                                val user = localDataSource.value.b(message.f() ?: "")
                                reportMessageToSlack(message.d(), user, category)
                                if (config.g()) message.copy(text = config.h().random()) else message
                            }
                            val rtmMessage = client.createMessage()
                            rtmMessage.text = gson.value.toJson(outgoing)
                            channel.sendMessage(
                                rtmMessage, ChannelSendResultCallback()
                            )
                        }
                    }
                }
            }
        }
    }

    class ChannelSendResultCallback() : ResultCallback<Void?> {
        override fun onSuccess(v: Void?) {
            logDebug(
                "AgoraSignalingClient2", "sendChannelMessage onSuccess"
            )
        }

        override fun onFailure(p0: ErrorInfo?) {
            logDebug(
                "AgoraSignalingClient2",
                "sendChannelMessage onFailure: $p0"
            )
        }
    }

}
