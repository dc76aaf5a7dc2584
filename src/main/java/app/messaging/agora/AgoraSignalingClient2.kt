@file:OptIn(InternalCoroutinesApi::class)

package app.messaging.agora

import android.content.Context
import app.analytics.AnalyticsTracker
import app.call.CallRepository
import d.a.a.z.message.InstantMessageGateway
import app.chat.model2.ChannelItem
import app.chat.model2.InstantMessage
import app.data.repository.local.LocalProfileStore
import app.network.NetworkState
import app.network.NetworkWatcher
import app.settings.AppConfigGateway
import app.ui.views.DeviceInfo
import app.ui.views.logDebug
import app.ui.views.logErrorWithException
import app.users.UsersGateway
import com.google.gson.Gson
import common.coroutines.ext.resumeIfActive
import io.agora.rtm.ErrorInfo
import io.agora.rtm.ResultCallback
import io.agora.rtm.RtmChannel
import io.agora.rtm.RtmChannelAttribute
import io.agora.rtm.RtmChannelListener
import io.agora.rtm.RtmChannelMember
import io.agora.rtm.RtmClient
import io.agora.rtm.RtmMessage
import io.agora.rtm.SendMessageOptions
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.channels.ConflatedBroadcastChannel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.flowOf
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

object AgoraSignalingClient2 : KoinComponent {

    /**
     * Keyed by channel name; joining the same name again replaces the stored channel.
     */
    val channels = mutableMapOf<String, RtmChannel>()
    private const val scopeContext = "AgoraSignalingClient2"

    /**
     * Login is attempted only while this is false, on each Connected network state.
     */
    private var isLogged = false

    class StartClientCollector(private val scope: CoroutineScope) : FlowCollector<RtmClient?> {
        override suspend fun emit(value: RtmClient?) {
            val client = value
            logDebug(scope, scopeContext, "start: client $client")
        }
    }
    class StartCoroutine {
        suspend fun run(scope: CoroutineScope) {
            client().collect(StartClientCollector(scope))
        }
    }

    class NetworkStateCollector(private val scope: CoroutineScope) : FlowCollector<NetworkState?> {
        override suspend fun emit(value: NetworkState?) {
            val networkState = value
            logDebug(scope, scopeContext, "initiate, networkState -> $networkState, isLogged $isLogged")
            // Only a Connected state with no login yet triggers the client collection.
            if (networkState is NetworkState.Connected && isLogged.not()) {
                client().collect(LoginCollectorAction(scope))
            }
        }
    }
    class LoginCollectorAction(private val scope: CoroutineScope) : FlowCollector<RtmClient?> {
        override suspend fun emit(value: RtmClient?) {
            logDebug(scope, scopeContext, "initiate client().collect")
        }
    }
    internal class InitiateCollector(private val scope: CoroutineScope) {

        suspend fun run() {

            val networkManager = networkWatcher.value
            // Suspends while the network state flow emits; each Connected emission while isLogged
            // is false collects the client again.
            networkManager.stateFlow().collect(NetworkStateCollector(scope))
        }
    }
    internal class JoinChannelResultCallback : ResultCallback<Void> {

        override fun onSuccess(value: Void?) {
        }

        override fun onFailure(info: ErrorInfo?) {
        }
    }

    internal class JoinChannelCoroutine(private val channelName: String) {

        suspend fun run() {

            val client = client()

            client.collect(object : FlowCollector<RtmClient?> {
                override suspend fun emit(value: RtmClient?) {

                    val client = value

                    if (client != null) {

                        val channel = client.createChannel(channelName, object : RtmChannelListener {

                            override fun onMessageReceived(message: RtmMessage?, member: RtmChannelMember?) {
                                // A null message is handled as empty text; anything that doesn't
                                // parse is dropped.
                                val text = message?.text ?: ""
                                logDebug(this, scopeContext, "agoraCallback: onMessageChannelReceive on channel $channelName: $text")

                                // Parse errors are caught here so a malformed message is logged
                                // instead of escaping the SDK callback.
                                val u = try {
                                    gson.value.fromJson(
                                        text,
                                        ChannelItem.ChannelMessage::class.java
                                    ) //json parsing
                                } catch (e: Exception) {
                                    logErrorWithException(this, scopeContext, "parse channel message error", e)
                                    null
                                }

                                if (u != null) {
                                    // The channel is conflated: a slow subscriber sees only the
                                    // latest message, not every one.
                                    receivedMessages.offer(u)
                                }
                            }

                            override fun onMemberJoined(member: RtmChannelMember?) {

                            }

                            override fun onMemberLeft(member: RtmChannelMember?) {
                            }

                            override fun onAttributesUpdated(list: MutableList<RtmChannelAttribute>?) {}

                            override fun onMemberCountUpdated(i: Int) {}
                        })

                        // The channel is stored before join, so it stays in the map whatever the
                        // join outcome, which JoinChannelResultCallback ignores.
                        channels[channelName] = channel

                        channel.join(JoinChannelResultCallback())
                    }
                }
            })
        }
    }

    internal class MessageSendCollector(
        private val peerId: String,
        private val state: SendMessageCoroutine,
        private val scope: CoroutineScope,
    ) : FlowCollector<RtmClient?> {

        override suspend fun emit(value: RtmClient?) {

            // Resolve with false rather than leaving the caller suspended when no client exists.
            if (value == null) {
                state.continuation.resumeIfActive(false)
                return
            }
            // The peer receives the InstantMessage as Gson JSON text.
            val rtmMessage = value.createMessage(gson.value.toJson(state.message))
            value.sendMessageToPeer(peerId, rtmMessage, SendMessageOptions(), object : ResultCallback<Void> {

                override fun onSuccess(value: Void?) {
                    state.continuation.resumeIfActive(true)
                }

                override fun onFailure(info: ErrorInfo?) {
                    logDebug(scope, scopeContext, "send message error $info")
                    state.continuation.resumeIfActive(false)
                }

            })
        }
    }

    /**
     * The caller suspends on continuation until one path resolves it: false for a missing userId,
     * a null client or a send failure, true on success.
     */
    internal class SendMessageCoroutine(
        val continuation: CancellableContinuation<Boolean>,
        val message: InstantMessage,
    ) {
        suspend fun run(scope: CoroutineScope) {

            val userId = message.userId
            if (userId == null) {
                continuation.resumeIfActive(false)
                return
            }
            client().collect(MessageSendCollector(userId, this, scope))
        }
    }

    internal class VoidResultCallback : ResultCallback<Void> {

        override fun onSuccess(value: Void?) {
        }

        override fun onFailure(info: ErrorInfo?) {
        }
    }
    internal class LogoutCollector : FlowCollector<RtmClient?> {

        override suspend fun emit(value: RtmClient?) {

            val client = value
            // Without a client there is nothing to log out, so the call is skipped.
            if (client != null) {
                client.logout(logoutCallback)
            }
        }
    }

    internal class LogoutCoroutine() {
        suspend fun run() {

            client().collect(LogoutCollector())
        }
    }

    /**
     * One shared callback serves every logout; its result is ignored.
     */
    private val logoutCallback = VoidResultCallback()

    // Channel messages parsed from the joined RTM channels.
    val receivedMessages = ConflatedBroadcastChannel<ChannelItem.ChannelMessage>()

    private var rtmClient: RtmClient? = null

    // Flow that delivers the current RTM client.
    suspend fun client(): Flow<RtmClient?> = flowOf(rtmClient)

    /**
     * Koin resolves each dependency on first access to value, not when this object is created.
     */
    val analyticsTracker: Lazy<AnalyticsTracker> = inject()
    val context: Lazy<Context> = inject()
    val networkWatcher: Lazy<NetworkWatcher> = inject()
    val profileStore: Lazy<LocalProfileStore> = inject()
    val appConfig: Lazy<AppConfigGateway> = inject()
    val signaling: Lazy<InstantMessageGateway> = inject()
    val deviceInfo: Lazy<DeviceInfo> = inject()
    val gson: Lazy<Gson> = inject()
    val callRepo: Lazy<CallRepository> = inject()
    val usersGateway: Lazy<UsersGateway> = inject()
}
