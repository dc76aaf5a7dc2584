/*
 * Builds the chat stack for tests. It holds an in-memory Room database and the chat's repositories
 * and gateways in Koin, with dynamic-proxy fakes for services outside the chat, plus a second RTM
 * client logged in as "b". start() must run first: it stores user "a"'s profile and auth data,
 * starts Koin with the base module plus any extra one, and logs the peer in. connect() then starts
 * the app's RTM client for "a" and waits for its login. Tests read what leaves the app from pushes
 * and inbox.
 */
package app.chat.messaging

import android.content.Context
import androidx.room.Room
import app.chat.db.ChatDao
import app.chat.db.MessageDao
import app.data.prefs.AppDataStore
import app.data.repository.local.LocalProfileStore
import app.messaging.agora.AgoraSignalingClient
import app.messaging.agora.ClientLifecycle
import app.messaging.agora.SignalingClient
import app.messaging.repository.ConversationRepository
import app.messaging.repository.ConversationStorageRepositoryImpl
import app.messaging.repository.GiftsDataSource
import app.messaging.repository.InstantMessageRepositoryImpl
import app.network.NetworkState
import app.network.NetworkWatcher
import app.profile.model.Profile
import app.settings.AppConfigGateway
import app.settings2.AppConfig
import app.social.model.LikedByTotal
import app.social.model.User
import app.users.UsersGateway
import app.users.repository.UserRemoteRepository
import com.elvishew.xlog.LogLevel
import com.elvishew.xlog.XLog
import com.google.gson.Gson
import com.video.chat.storage.DataBase
import d.a.a.o.model.AuthData
import d.a.a.o.model.LoginMethod
import d.a.a.z.conversation.ConversationGateway
import d.a.a.z.message.InstantMessageGateway
import d.a.a.z.message.MessageRemoteRepository
import io.agora.rtm.RtmClient
import io.agora.rtm.RtmClientListener
import io.agora.rtm.RtmMessage
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.koin.core.context.GlobalContext
import org.koin.core.context.startKoin
import org.koin.core.module.Module
import org.koin.dsl.module
import org.robolectric.RuntimeEnvironment
import java.lang.reflect.Proxy
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.LinkedBlockingQueue

/**
 * The chat's own classes in Koin over an in-memory Room database, with user "a" logged in, and user "b"
 * on another device as a bare RTM client whose received texts land in [inbox].
 */
class ChatRig {
    val app: Context = RuntimeEnvironment.getApplication()
    val gson = Gson()
    /**
     * Main-thread queries are allowed so tests can call the DAOs directly from the test thread,
     * which Robolectric runs as the main thread.
     */
    val db: DataBase = Room.inMemoryDatabaseBuilder(app, DataBase::class.java).allowMainThreadQueries().build()
    /**
     * Concurrent because the fake UsersGateway reads and writes it from whatever thread the app
     * calls it on. It is seeded with "b" so lookups of the peer find a user.
     */
    val users = ConcurrentHashMap(mapOf("b" to User("b")))
    /**
     * Gets the first argument of every call on the fake UserRemoteRepository, whatever the method;
     * the tests read the receiver's id from it.
     */
    val pushes = LinkedBlockingQueue<String>()
    val inbox = LinkedBlockingQueue<String>()
    /**
     * Set only by start(), so reading it earlier throws.
     */
    lateinit var peer: RtmClient

    // Interfaces whose implementations are not in the build yet: an in-memory user store, and a push sink.
    private inline fun <reified T> fake(crossinline answer: (String, Array<Any?>) -> Any?) =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { p, m, a ->
            if (m.declaringClass == Any::class.java) (if (m.name == "equals") p === a!![0] else if (m.name == "hashCode") 0 else "fake")
            else answer(m.name, a ?: arrayOf())
        } as T

    fun start(extra: Module = module { }) {
        XLog.init(LogLevel.ALL)
        val profiles = LocalProfileStore(app.getSharedPreferences("chat-test", 0), gson)
        // saveProfile suspends, hence runBlocking. Profile and auth data are saved before Koin
        // starts, so every singleton sees user "a" logged in.
        runBlocking { profiles.saveProfile(gson.fromJson("""{"_id":"a","name":"Ann"}""", Profile::class.java)) }
        profiles.saveAuthData(AuthData("token", null, false, LoginMethod.PHONE_SMS, "a"))
        startKoin { modules(module {
            single { app }; single { gson }; single { profiles }
            single<MessageDao> { db.getSecondaryDao() }; single<ChatDao> { db.getPrimaryDao() }
            single { AppDataStore(app, gson).apply { translateEnabled = false } }
            // Every fake answers Object's methods itself: identity equals, hash code 0 and "fake"
            // as text. It passes all other calls by name to its lambda. Here stateFlow reports a
            // connected network and any other method returns true.
            single<NetworkWatcher> { fake { n, _ -> if (n == "stateFlow") flowOf(NetworkState.Connected(true)) else true } }
            // Each call to an unlisted method gets a new MutableStateFlow(false), not a shared
            // one.
            single<AppConfigGateway> { fake { n, _ -> if (n == "getConfigUpdates") flowOf(AppConfig()) else if (n == "getJob") Job() else MutableStateFlow(false) } }
            // getUser returns null for an id not in the map, and saveUser and updateUser store by
            // id. Any other method gets a new, empty Channel.
            single<UsersGateway> { fake { n, a -> when (n) {
                "getUser" -> users[a[0]]
                "saveUser", "updateUser" -> (a[0] as User).let { users[it.id!!] = it; Unit }
                "currentLikedByCount" -> LikedByTotal()
                else -> Channel<User>() } } }
            single<UserRemoteRepository> { fake { _, a -> pushes.add(a[0] as String); Unit } }
            // The one signaling object is bound under four types, so the lifecycle that connect()
            // starts is the same client the message repository sends through.
            single { AgoraSignalingClient }
            single<SignalingClient> { AgoraSignalingClient }; single<ClientLifecycle> { AgoraSignalingClient }
            single<MessageRemoteRepository> { AgoraSignalingClient }
            single<GiftsDataSource> { InstantMessageRepositoryImpl() }
            single<InstantMessageGateway> { InstantMessagesGatewayImpl() }
            single<ConversationRepository> { ConversationStorageRepositoryImpl() }
            single<ConversationGateway> { ConversationGatewayImpl() }
        }, extra) }
        peer = RtmClient.createInstance(app, "", object : RtmClientListener {
            override fun onMessageReceived(message: RtmMessage, peerId: String) { inbox.add(message.text) }
            override fun onConnectionStateChanged(state: Int, reason: Int) {}
            override fun onPeersOnlineStatusChanged(statuses: MutableMap<String, Int>?) {}
            override fun onTokenExpired() {}
        })
        // Logs the peer in as "b" with no token and no callback.
        peer.login(null, "b", null)
    }

    /** The app's RTM login for "a", as the client lifecycle starts it. */
    fun connect() = runBlocking {
        GlobalContext.get().get<ClientLifecycle>().start()
        // Polls every 20 ms and throws TimeoutCancellationException if the login has not completed
        // within 5 s.
        withTimeout(5000) { while (!AgoraSignalingClient.isLogged) delay(20) }
    }
}
