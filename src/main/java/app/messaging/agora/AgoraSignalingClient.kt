/*
 * Wraps one Agora RTM client in a singleton that serves signaling, chat messages and matching
 * signals. start() watches the network and runs a login on each Connected state while isLogged is
 * false; logout() clears that flag whatever the result. Every operation reads the client through
 * client(), a flow that emits the current rtmClient value once. Each collect body therefore runs
 * exactly once per call and finds no client until initiate() has created one. Agora callbacks
 * become suspending Boolean results through continuations, and incoming messages are parsed with
 * Gson and pushed into shared flows.
 */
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
import app.util.continueWith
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
import app.chat.model2.ChatCategory
import app.chat.model2.SlackBlockContainer
import app.chat.model2.SlackMessagePayload
import app.chat.model2.CrownTextBlock
import app.chat.model2.PlainTextBlock
import app.call.VideoCallEndPush
import app.network2.RetrofitRunner
import app.profile.model.UserRole
import app.settings2.AppConfig
import app.social.model.User
import app.chat.model.SignalWrapper
import com.video.chat.remote.api.ChatApi
import io.agora.rtm.RtmClientListener
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.resume
import app.chat.model.MessageDeleted
import app.chat.model.MessageEdited
import app.chat.model.Typing
import app.matching.model.MatchSkipMessage
import app.matching.model.MatchedUserEvent
import com.videochat.olivelite.R
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.produceIn
import kotlinx.coroutines.Job
import app.chat.model.ChatMessage
import app.chat.model.MatchedUserEventSignal
import app.chat.model2.ChatMode
import app.chat.model2.Gift
import app.matching2.MatchingChecker
import app.matching2.MatchingEvents
import app.matching2.MatchingUpdates
import d.a.a.z.message.MessageRemoteRepository
import java.util.concurrent.ConcurrentHashMap

/**
 * As a Kotlin object, this keeps the client, the joined channels and all the shared flows once for
 * the whole process, shared by every interface it implements.
 */
object AgoraSignalingClient : KoinComponent, CoroutineScope, SignalingClient, ClientLifecycle, MessageRemoteRepository,
    MatchingEvents, MatchingUpdates, MatchingChecker {

    /**
     * Keyed by channel name; joining the same name again replaces the stored channel.
     */
    val channels: MutableMap<String, RtmChannel> = ConcurrentHashMap()
    /**
     * This tag appears in the log lines of the nested collectors.
     */
    private const val scopeContext = "AgoraSignalingClient"

    /**
     * Login is attempted only while this is false, on each Connected network state.
     */
    var isLogged = false

    /**
     * Only logs the client it receives. StartCoroutine collects the current client with it once.
     */
    class StartClientCollector(private val scope: CoroutineScope) : FlowCollector<RtmClient?> {
        override suspend fun emit(value: RtmClient?) {
            val client = value
            logDebug(scope, scopeContext, "start: client $client")
        }
    }
    /**
     * Collects the current client once, only to log it.
     */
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
    /**
     * Whatever the client value is, even null, this starts a login in the scope. It then suspends
     * until that login resumes the continuation, and the network state collection waits behind it
     * until then.
     */
    class LoginCollectorAction(private val scope: CoroutineScope) : FlowCollector<RtmClient?> {
        override suspend fun emit(value: RtmClient?) {
            logDebug(scope, scopeContext, "initiate client().collect")
            suspendCancellableCoroutine<Boolean> { c -> scope.launch { scope.login(c) } }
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

    /**
     * Creates an RTM channel on the current client for the given name, stores it in channels and
     * joins it. With no client it does nothing.
     */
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

                                // receivedMessages replays only its latest value and drops the
                                // oldest value on overflow, so tryEmit here always succeeds.
                                if (u != null) {
                                    // The channel is conflated: a slow subscriber sees only the
                                    // latest message, not every one.
                                    receivedMessages.tryEmit(u)
                                }
                            }

                            override fun onMemberJoined(member: RtmChannelMember?) {

                            }

                            override fun onMemberLeft(member: RtmChannelMember?) {
                            }

                            override fun onAttributesUpdated(list: MutableList<RtmChannelAttribute>?) {}

                            override fun onMemberCountUpdated(i: Int) {}
                        })

                        // The channel is stored before join; a failed join removes and releases it.
                        channels.put(channelName, channel)?.let { previous ->
                            previous.leave(VoidResultCallback())
                            // The replaced channel is left and released, since channels no longer
                            // refers to it.
                            previous.release()
                        }

                        channel.join(object : ResultCallback<Void> {
                            override fun onSuccess(value: Void?) {
                            }

                            override fun onFailure(info: ErrorInfo?) {
                                // This identity check removes the entry only while it still holds
                                // this channel, so a newer join under the same name is kept.
                                if (channels[channelName] === channel) channels.remove(channelName)
                                channel.release()
                            }
                        })
                    }
                }
            })
        }
    }

    /**
     * Sends the message to peerId as a "messageSend" SignalWrapper and resolves the continuation
     * of the owning SendMessageCoroutine with the outcome.
     */
    internal class MessageSendCollector(
        private val peerId: String,
        private val state: SendMessageCoroutine,
        private val scope: CoroutineScope,
    ) : FlowCollector<RtmClient?> {

        override suspend fun emit(value: RtmClient?) {

            // Resolve with false rather than leaving the caller suspended when no client exists.
            if (value == null) {
                state.continuation.continueWith(false)
                return
            }
            // The peer receives the InstantMessage as Gson JSON text.
            val me = userSettings.value.profile.toRequest(localDataSource.value.currentLikedByCount().likedByAll)
            // The sender profile built just above, converted with its liked-by total, travels
            // inside ChatMessage next to the text.
            val rtmMessage = value.createMessage(gson.value.toJson(SignalWrapper("messageSend", gson.value.toJsonTree(ChatMessage(state.message, me)))))
            // This send uses default SendMessageOptions, unlike sendCallEnd, which turns offline
            // messaging off.
            value.sendMessageToPeer(peerId, rtmMessage, SendMessageOptions(), object : ResultCallback<Void> {

                override fun onSuccess(value: Void?) {
                    state.continuation.continueWith(true)
                }

                override fun onFailure(info: ErrorInfo?) {
                    logDebug(scope, scopeContext, "send message error $info")
                    state.continuation.continueWith(false)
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
                continuation.continueWith(false)
                return
            }
            client().collect(MessageSendCollector(userId, this, scope))
        }
    }

    /**
     * A shared no-op callback for calls whose outcome is not needed: channel leaves and the logout
     * in LogoutCollector.
     */
    internal class VoidResultCallback : ResultCallback<Void> {

        override fun onSuccess(value: Void?) {
        }

        override fun onFailure(info: ErrorInfo?) {
        }
    }
    /**
     * LogoutCoroutine logs out through the shared no-op callback, so unlike logout() it leaves
     * isLogged unchanged.
     */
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
    val receivedMessages = MutableSharedFlow<ChannelItem>(1, 0, BufferOverflow.DROP_OLDEST)
    /**
     * No replay and 16 buffered slots, so up to 16 typing events can wait for slow collectors
     * before emit suspends or tryEmit fails. invitations is set up the same way.
     */
    val userEvents = MutableSharedFlow<Typing>(0, 16)
    /**
     * These are default shared flows with no replay or buffer. emit suspends until every
     * subscriber takes the value, and values emitted while there are no subscribers are lost.
     */
    val messageEvents = MutableSharedFlow<InstantMessage>()
    val channelEvents = MutableSharedFlow<MessageDeleted>()
    val matchEvents = MutableSharedFlow<MessageEdited>()
    val invitations = MutableSharedFlow<MatchSkipMessage>(0, 16)
    val matchedUserEvents = MutableSharedFlow<MatchedUserEvent>()

    /**
     * initiate() is the only code here that sets this; until then it stays null.
     */
    var rtmClient: RtmClient? = null

    // Flow that delivers the current RTM client.
    suspend fun client(): Flow<RtmClient?> = flowOf(rtmClient)
    suspend fun rtmClient(): Flow<RtmClient?> = client()

    /**
     * This becomes true once initiate() has created a client.
     */
    val initialized get() = rtmClient != null

    // Creates the RTM client; LoginCoroutine calls it before the first login.
    fun initiate(): Boolean {
        // createInstance receives the injected context, the app id string resource and a new
        // listener for peer messages.
        rtmClient = RtmClient.createInstance(context.value, context.value.getString(R.string.AGORA_APP_ID), RtmClientListenerImpl())
        return initialized
    }

    /**
     * Koin resolves each dependency on first access to value, not when this object is created.
     */
    val analyticsTracker: Lazy<AnalyticsTracker> = inject()
    val context: Lazy<Context> = inject()
    val networkWatcher: Lazy<NetworkWatcher> = inject()
    val profileStore: Lazy<LocalProfileStore> = inject()
    val appConfig: Lazy<AppConfigGateway> = inject()
    val channelRepository: Lazy<InstantMessageGateway> = inject()
    val deviceInfo: Lazy<DeviceInfo> = inject()
    val gson: Lazy<Gson> = inject()
    val callRepo: Lazy<CallRepository> = inject()
    val usersGateway: Lazy<UsersGateway> = inject()

    /**
     * The SupervisorJob lets one failed launch end without cancelling the others or this scope,
     * and the work runs on the IO dispatcher.
     */
    override val coroutineContext: CoroutineContext = SupervisorJob() + Dispatchers.IO
    /**
     * These are further lazy handles of the same types as profileStore, usersGateway and callRepo.
     */
    val userSettings: Lazy<LocalProfileStore> = inject()
    val localDataSource: Lazy<UsersGateway> = inject()
    val settingsStore: Lazy<CallRepository> = inject()

    private val remoteConfigStore: Lazy<RetrofitRunner> = inject()

    private val userSessionStore: Lazy<ChatApi> = inject()

    private val dataStoreProvider: Lazy<AnalyticsTracker> = inject()

    suspend fun getRtmClient(): Flow<RtmClient?> = client()

    /**
     * Logs out the current client, if there is one. The callback clears isLogged on both success
     * and failure, which lets the next Connected network state start a login again.
     */
    fun logout() {
        launch {
            getRtmClient().collect {
                it?.logout(ClearLoginFlagCallback())
            }
        }
    }

    /**
     * Handles peer-to-peer messages. Null messages are ignored, and the rest are handed to
     * processP2PMessage on IO in this object's scope.
     */
    class RtmClientListenerImpl : RtmClientListener {
        override fun onMessageReceived(message: RtmMessage?, peerId: String?) {
            if (message != null) {
                val text = message.text
                AgoraSignalingClient.logDebug(
                    "AgoraSignalingClient", "onMessageInstantReceive: $text"
                )
                AgoraSignalingClient.launch(Dispatchers.IO) {
                    processP2PMessage(text, message)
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
        override fun onSuccess(void: Void?) {
            isLogged = false
        }

        override fun onFailure(p0: ErrorInfo?) {
            isLogged = false
        }
    }

    /**
     * Builds a Slack block message that names the sender and the receiver, using a crown block for
     * the QUEEN role. It posts the message through ChatApi and RetrofitRunner, then tracks the
     * moderation report with the category.
     */
    fun reportMessageToSlack(text: String?, user: User?, category: ChatCategory) {
        launch {
            val sender = if (userSettings.value.getProfile().role == UserRole.QUEEN) {
                CrownTextBlock("FROM :crown: : ${userSettings.value.getProfile().name}")
            } else {
                PlainTextBlock("FROM : ${userSettings.value.getProfile().name}")
            }
            val receiver = if (user?.getRole() == UserRole.QUEEN) {
                CrownTextBlock("TO :crown: : ${user.name}")
            } else {
                // With a null user, this block reads "TO : null", because the template prints null
                // as text.
                PlainTextBlock("TO : ${user?.name}")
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
            val request = userSessionStore.value.postChatMessage(payload, "Bearer <SLACK_BOT_TOKEN>")
            // The analytics call follows executeRequest, so it runs only if that call returns
            // without throwing.
            remoteConfigStore.value.executeRequest(request)
            dataStoreProvider.value.trackMessageSentToModeration(category)
        }
    }

    /**
     * Looks up the user for message.userId, using an empty id when it is null, and reports the
     * text with that user named as the receiver.
     */
    fun reportMessageToSlack(
        message: InstantMessage,
        category: ChatCategory
    ) {
        launch {
            val user = localDataSource.value.getUser(
                message.userId ?: ""
            )
            reportMessageToSlack(
                message.message, user, category
            )
        }
    }


    /**
     * Suspends until the RTM send callback answers: true on success, false on failure or when
     * there is no client. Because client() emits once, the continuation is resumed once.
     */
    suspend fun sendCallEnd(payload: VideoCallEndPush, peerId: String): Boolean =
        suspendCancellableCoroutine { continuation ->
            launch {
                getRtmClient().collect { client ->
                    if (client != null) {
                        val text = gson.value.toJson(
                            SignalWrapper("videoCallEnd", gson.value.toJsonTree(payload))
                        )
                        val rtmMessage = client.createMessage()
                        rtmMessage.text = text
                        val options = SendMessageOptions()
                        // Offline messaging is turned off, so the RTM service does not hold this
                        // signal for an offline peer.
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


    /**
     * Shows the message locally at once through receivedMessages, then sends it on the channel
     * named by channelId. With no client or no joined channel, only the local copy happens.
     */
    fun sendChannelMessage(message: ChannelItem.ChannelMessage, category: ChatCategory) {
        launch {
            logDebug(
                "AgoraSignalingClient",
                "sendChannelMessage"
            )
            // The local echo goes out before the stop-word check, so subscribers here see the text
            // as typed even when the channel gets the auto-reply text instead.
            receivedMessages.tryEmit(message)
            getRtmClient().collect { client ->
                if (client != null) {
                    val channel = channels[message.channelId]
                    if (channel != null) {
                        appConfig.value.configUpdates.collect { config: AppConfig ->
                            // A message matching an entry of the config list is reported and,
                            // if enabled, its text is replaced by a random entry of another list.
                            val match = config.getChatStopWordsOrDefault().firstOrNull { message.message.equals(it, ignoreCase = true) }
                            val outgoing = if (match == null) {
                                message
                            } else {
                                val user = localDataSource.value.getUser(message.userId ?: "")
                                reportMessageToSlack(message.message, user, category)
                                if (config.isChatStopWordsAutoReply()) message.copy(message = config.getChatStopWordsAutoReplyOptionsOrDefault().random()) else message
                            }
                            val rtmMessage = client.createMessage()
                            // The whole ChannelMessage, replaced or not, is sent as Gson JSON.
                            // This is the same class that onMessageReceived parses on the
                            // receiving side.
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

    /**
     * Only logs the outcome; sendChannelMessage returns nothing, so no caller learns of a failure.
     */
    class ChannelSendResultCallback() : ResultCallback<Void?> {
        override fun onSuccess(v: Void?) {
            logDebug(
                "AgoraSignalingClient", "sendChannelMessage onSuccess"
            )
        }

        override fun onFailure(p0: ErrorInfo?) {
            logDebug(
                "AgoraSignalingClient",
                "sendChannelMessage onFailure: $p0"
            )
        }
    }

    // ClientLifecycle: logs in to RTM on each connected network state while not logged in.
    override fun start() {
        launch { InitiateCollector(this).run() }
    }

    /**
     * stop() logs out through logout(), which also clears isLogged.
     */
    override fun stop() = logout()

    // SignalingClient
    override fun connectionState() = messageEvents.produceIn(this)
    override fun messageFlow(): Flow<ChannelItem> = receivedMessages
    /**
     * The returned Job completes once sendChannelMessage has started its own coroutine on this
     * object's scope, so the Job does not track the send itself.
     */
    override fun sendMessage(message: ChannelItem.ChannelMessage, channelCategory: ChatCategory): Job =
        launch { sendChannelMessage(message, channelCategory) }
    /**
     * Each join runs in its own coroutine, and joining again under the same id replaces the stored
     * channel.
     */
    override fun joinChannel(channelId: String): Job = launch { JoinChannelCoroutine(channelId).run() }
    /**
     * Unknown ids are ignored. A known channel is removed from the map first, then left and
     * released.
     */
    override fun leaveChannel(channelId: String) {
        channels.remove(channelId)?.let {
            it.leave(VoidResultCallback())
            it.release()
        }
    }

    // MessageRemoteRepository
    override suspend fun sendMessage(message: InstantMessage): Boolean =
        suspendCancellableCoroutine { launch { SendMessageCoroutine(it, message).run(this) } }
    /**
     * The continuation is handed to sendGift, and this call returns whatever value that resumes it
     * with.
     */
    override suspend fun sendGiftMessage(gift: Gift, type: ChatMode, user: User): Boolean =
        suspendCancellableCoroutine { launch { sendGift(it, user, gift, type) } }
    /**
     * updateMessage only reports the message for moderation, together with its category.
     */
    override fun updateMessage(message: InstantMessage, type: ChatCategory) = reportMessageToSlack(message, type)
    /**
     * Runs sendChatRead for the user in the background and returns at once.
     */
    override fun clearMessagesFor(user: User) {
        launch { sendChatRead(user) }
    }

    // MatchingEvents, MatchingUpdates, MatchingChecker
    override val events by lazy { matchedUserEvents.produceIn(this) }
    override val skips get() = invitations.produceIn(this)
    /**
     * Without a userId no signal is sent, and without a client nothing is sent either. The
     * callback is null, so the send result is never observed.
     */
    override suspend fun joinChannel(event: MatchedUserEvent) {
        val peerId = event.userId ?: return
        getRtmClient().collect { client ->
            client?.sendMessageToPeer(peerId, client.createMessage(gson.value.toJson(
                SignalWrapper("matched_user_event", gson.value.toJsonTree(MatchedUserEventSignal(event))))), SendMessageOptions(), null)
        }
    }
    override suspend fun submitSkip(matchSkip: MatchSkipMessage): Boolean =
        suspendCancellableCoroutine { launch { sendMatchSkip(it, matchSkip) } }
    /**
     * A null profileId returns false without sending anything; otherwise the result is whatever
     * sendCallEnd returns.
     */
    override suspend fun validateProfile(profileId: String?, push: VideoCallEndPush): Boolean =
        profileId != null && sendCallEnd(push, profileId)
}
