/*
 * Keeps one socket connection open while the user is logged in, and turns server pushes into
 * SocketsMessage events that any number of readers can receive. connect() sets shouldConnect and
 * calls startConnect, which is also called on each connected-network report and, after a
 * one-second wait, on connect errors and disconnects. On each connect the profile-update and
 * matched channels are subscribed, and the profileChannel and matchedChannel strings, cleared when
 * the link drops, prevent double subscriptions. Health data goes out on a healthcheck channel. All
 * coroutines run on the IO dispatcher and their failures are only logged.
 */
package app.network.monitor

import app.data.prefs.HealthAnalytics
import app.data.repository.local.LocalProfileStore
import app.network.NetworkState
import app.network.NetworkWatcher
import app.ui.views.logDebug
import app.ui.views.logError
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import io.github.sac.Ack
import io.github.sac.BasicListener
import io.github.sac.Emitter
import io.github.sac.Socket
import io.github.sac.State
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.channels.BroadcastChannel
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.channels.consumeEach
import kotlinx.coroutines.flow.collect
import org.json.JSONObject
import org.koin.core.component.KoinComponent
import okhttp3.Response
import okhttp3.Headers

class SocketsApiImpl(wssUrl: String) : SocketClient, KoinComponent, CoroutineScope {
    /**
     * Set only by connect() and cleared by disconnect(); while it is false, startConnect and the
     * retry paths do nothing.
     */
    private var shouldConnect = false
    internal val tag = "SocketsApiImpl"
    /**
     * Wait in milliseconds before retrying after a connect error or a disconnect.
     */
    private val reconnectDelay = 1000L
    internal val socket = Socket(wssUrl)
    /**
     * Every launch in this class runs on IO, with uncaught failures passed to
     * CoroutineErrorHandler, which logs them.
     */
    override val coroutineContext: CoroutineContext = Dispatchers.IO + CoroutineErrorHandler(this)
    /**
     * Holds up to 50 messages; each subscription opened through events gets every message offered
     * after it was opened.
     */
    val channel = BroadcastChannel<SocketsMessage>(50)

    /**
     * Each dependency is fetched from Koin on first use, under a lock, by the factory classes at
     * the end of this class.
     */
    private val networkWatcher: NetworkWatcher by lazy(LazyThreadSafetyMode.SYNCHRONIZED,
        NetworkStateFactory(this))
    private val healthAnalytics: HealthAnalytics by lazy(LazyThreadSafetyMode.SYNCHRONIZED,
        HealthCheckFactory(this))
    internal val localProfileStore: LocalProfileStore by lazy(LazyThreadSafetyMode.SYNCHRONIZED,
        SessionFactory(this))
    internal val gson: Gson by lazy(LazyThreadSafetyMode.SYNCHRONIZED,
        GsonFactory(this))

    /**
     * Name of the matched channel already subscribed on this connection; empty means none, so
     * subscribeToMatched will subscribe again.
     */
    private var matchedChannel = ""
    /**
     * Compared with the profile-update channel name on connect to skip a repeated subscription;
     * reset to empty on disconnects and connect errors.
     */
    var profileChannel = ""

    init {
        logDebug(tag,"init with $socket endpoint: $wssUrl")

        socket.setListener(object : BasicListener() {
            override fun onConnected(socket: Socket?, headers: Headers?) {
                logDebug(tag,"Connected on $socket to endpoint: $wssUrl")
                val id = localProfileStore.getProfile().id
                val channelName = "user/$id/updated"
                val token = localProfileStore.getAuth().token
                this@SocketsApiImpl.logDebug(tag,"subscribeToProfileUpdate channelName $channelName, token: ${token?.let { "<hidden>" }}")
                // Example: profile id 42 gives user/42/updated; with no token, or with that name
                // already in profileChannel, the subscription is skipped.
                if (token != null && profileChannel != channelName) {
                    launch {
                        ProfileUpdateSubscriber(this@SocketsApiImpl, channelName, token).run(this)
                    }
                }else{
                    this@SocketsApiImpl.logDebug(tag,"subscribeToProfileUpdate skip")
                }
                // Runs on every connect, whatever the profile-update check decided.
                subscribeToMatched()
            }

            override fun onSetAuthToken(token: String?, socket: Socket?) {
                logDebug(tag,"Auth token is ${token?.let { "<hidden>" }} on $socket")
            }

            override fun onAuthentication(socket: Socket?, status: Boolean?) {
                logDebug(tag,"Authentication callback on $socket. Status=$status")
            }

            override fun onDisconnected(socket: Socket?, serverCloseFrame: Int, reason: String?) {
                logDebug(tag,"Disconnected on $socket from end-point. Code=$serverCloseFrame, Reason=$reason")
                profileChannel = ""
                matchedChannel = ""
            }

            override fun onConnectError(socket: Socket?, exception: Throwable?, headers: Response?) {
                logError(tag,"Connect error on $socket ${exception?.message}")
                logDebug(tag,"Connect error on $socket. Response=${headers?.message}, state: j${socket?.state?.name}")
                // Clears both records so the channels are subscribed again after reconnecting,
                // waits reconnectDelay, then retries only if the network watcher reports a
                // connection.
                if (shouldConnect) {
                    launch {
                        profileChannel = ""
                        matchedChannel = ""
                        delay(reconnectDelay)
                        if (networkWatcher.isConnected()) startConnect()
                    }
                }
            }

            override fun onDisconnecting(socket: Socket?, code: Int, reason: String?) {
                logDebug(tag,"onDisconnecting on $socket from end-point. Code=$code, Reason=$reason")
                // Same retry path as a connect error.
                if (shouldConnect) {
                    launch {
                        profileChannel = ""
                        matchedChannel = ""
                        delay(reconnectDelay)
                        if (networkWatcher.isConnected()) startConnect()
                    }
                }
            }
        })
        launch {
            // Each connected state triggers an attempt; startConnect ignores it when no connection
            // is wanted or one is already open or pending.
            networkWatcher.stateFlow().collect { networkState ->
                logDebug(tag,"networkState is connected ${networkState is NetworkState.Connected}")
                if (networkState is NetworkState.Connected) {
                    startConnect()
                }
            }
        }
        launch {
            // Each health item is serialized with the Koin-provided Gson and published without
            // waiting for a result.
            healthAnalytics.getHealthFlow().consumeEach {
                val json = gson.toJson(it)
                val channel = getChannel(socket, "user/healthcheck")
                channel.publish(json, NoOpAck)
            }
        }
    }

    /**
     * Each read of this property opens a new, independent subscription to the broadcast channel.
     */
    override val events: ReceiveChannel<SocketsMessage> get() {
        logDebug(tag,"subscribeToSockets")
        return channel.openSubscription()
    }

    override fun connect() {
        logDebug(tag,"connect, current state: ${socket.state.name}")
        shouldConnect = true
        startConnect()
    }

    /**
     * The message goes through a default Gson and is then parsed into a JSONObject, so it must
     * serialize to a JSON object; a list or primitive makes the JSONObject constructor throw.
     */
    override fun <T> send(channelName: String, message: T) {
        val messageJson = GsonBuilder().create().toJson(message)
        val msg = JSONObject(messageJson)
        val channel = getChannel(socket, channelName)
        channel.publish(msg, object : Ack {
            override fun call(channelName: String?, error: Any?, data: Any?) {
                this@SocketsApiImpl.logDebug(tag,"onPublish channel: $channelName, error: $error, data: $data")
            }
        })
    }

    override fun disconnect() {
        logDebug(tag,"disconnect")
        // Clearing the flag before disconnecting keeps the disconnect callbacks from scheduling a
        // reconnect.
        shouldConnect = false
        socket.disconnect()
    }

    /**
     * Reuses the socket's channel object for this name, creating one only when none exists.
     */
    internal fun getChannel(socket: Socket, channelName: String): Socket.Channel =
        socket.getChannelByName(channelName) ?: socket.createChannel(channelName)

    private fun startConnect() {
        logDebug(tag,"startConnect, current state: ${socket.state.name}, isLogged: ${localProfileStore.getAuth().isLogged()}")
        if(!shouldConnect) return
        // Returning early while a connection is open or pending keeps repeated triggers from
        // starting a second one.
        if(socket.state == State.CONNECTED || socket.state == State.CONNECTING) return
        if (localProfileStore.getAuth().isLogged()) {
            socket.disablePing()
            socket.setReconnection(null)
            socket.disableLogging()
            socket.connectAsync()
        }
    }

    /**
     * Registers MatchedListener and then subscribes with the auth token; matchedChannel is set
     * before the ack arrives, so a second connect event won't subscribe twice.
     */
    private fun subscribeToMatched() {
        logDebug(tag,"subscribeToMatched. id: ${localProfileStore.getProfile().id}, token: ${localProfileStore.getAuth().token?.let { "<hidden>" }}")
        val id = localProfileStore.getProfile().id
        val channelName = "user/$id/matched"
        val token = localProfileStore.getAuth().token
        if (token != null && matchedChannel != channelName) {
            matchedChannel = channelName
            logDebug(tag,"subscribeToChannel : $channelName, isConnected: ${socket.isconnected()}")
            getChannel(socket, channelName).onMessage(MatchedListener(this))
            getChannel(socket, channelName).subscribe(token, SubscribeAck(this, channelName))
        }
    }

    internal class MatchedListener(private val api: SocketsApiImpl) : Emitter.Listener {
        override fun call(channelName: String?, data: Any?) {
            api.logDebug(api.tag,"onReceive channel: $channelName, data: $data")
            // Expects a non-null channel name and a String payload; anything else makes the cast
            // or the !! throw.
            val event = data as String
            val eventType = when {
                // A skip comes on the same "user/42/matched" channel, as {"eventName":"matching_skip",...};
                // anything else there is the match itself.
                channelName!!.contains("matched") && JSONObject(event).optString("eventName") == "matching_skip" -> SocketType.FACE_DETECTED
                channelName.contains("matched") -> SocketType.MATCH_INFO
                else -> SocketType.UNKNOWN
            }
            // Non-suspending send, so this callback never waits on readers; it returns false
            // instead of sending when the buffer has no room.
            api.channel.offer(SocketsMessage(eventType, event))
        }
    }

    /**
     * channelName is the name captured when the subscription started, which may differ from the
     * one the callback receives.
     */
    private class SubscribeAck(private val api: SocketsApiImpl, private val channelName: String?) :
        Ack {
        override fun call(channelName: String?, error: Any?, data: Any?) {
            api.logDebug(api.tag,"onSubscribe channel: $channelName, data: $data, error: $error")
            // A failed subscribe on a live connection is retried shortly afterwards
            if (error != null) {
                // Retries only for the channel still recorded and only while the socket is
                // connected; clearing matchedChannel lets subscribeToMatched pass its duplicate
                // check after a 100 ms wait.
                if (this.channelName == api.matchedChannel) {
                    if (api.socket.isconnected()) {
                        api.matchedChannel = ""
                        GlobalScope.launch {
                            delay(100)
                            api.subscribeToMatched()
                        }
                    }
                }
            }
        }
    }

    /**
     * Logs the exception message, or the exception itself when it has no message.
     */
    private class CoroutineErrorHandler(private val api: SocketsApiImpl) :
        AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            api.logError(api.tag, exception.message ?: exception.toString())
        }
    }

    /**
     * Lazy initializer; each invoke fetches a NetworkWatcher from this component's Koin container,
     * as do the three factories below for their types.
     */
    private class NetworkStateFactory(private val koin: KoinComponent) : () -> NetworkWatcher {
        override operator fun invoke():NetworkWatcher=koin.getKoin().get()
    }

    private class HealthCheckFactory(private val koin: KoinComponent) : () -> HealthAnalytics {
        override operator fun invoke() = koin.getKoin().get<HealthAnalytics>()
    }

    private class SessionFactory(private val koin: KoinComponent) : () -> LocalProfileStore {
        override operator fun invoke() = koin.getKoin().get<LocalProfileStore>()
    }

    private class GsonFactory(private val koin: KoinComponent) : () -> Gson {
        override operator fun invoke() = koin.getKoin().get<Gson>()
    }

}
