/*
 * Builds the app's network definitions into a Koin graph of its own and runs them against
 * BackendServer on a free port. It logs in and fetches the profile through ProfileApi, then sends
 * two match requests through MatchingApi, which must yield a MATCH_INFO event on the socket. A
 * wrapped context, handed to Koin as the Android context, points the app's URL strings at this
 * server. Each test starts Koin and the server, so tearDown stops both.
 */
package app.network

import android.app.Application
import org.robolectric.annotation.Config
import android.content.ContextWrapper
import android.content.res.Resources
import app.data.prefs.AnalyticsState
import app.data.prefs.HealthAnalytics
import app.data.prefs.HealthAnalyticsImpl
import app.data.repository.local.LocalProfileStore
import app.di.ProvideSocketClient
import app.di.dataUtilModule
import app.network.monitor.SocketClient
import app.network.monitor.SocketType
import backend.BackendServer
import com.amplitude.api.AmplitudeClient
import com.elvishew.xlog.LogLevel
import com.elvishew.xlog.XLog
import com.video.chat.remote.api.MatchingApi
import com.video.chat.remote.api.ProfileApi
import com.videochat.olivelite.R
import d.a.a.o.model.LoginData
import d.a.a.o.model.LoginMethod
import d.a.a.result.match.MatchRequest
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The app's Retrofit/OkHttp definitions and socket client against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class) // this part runs on a graph of its own, without ChatApp's
class NetworkLayerTest {
    @After
    fun tearDown() {
        stopKoin()
        BackendServer.stop()
    }

    @Test
    fun logsInFetchesProfileAndGetsMatchOverSocket() = runBlocking {
        // Port 0 lets the system pick a free port. backend.port and backend.baseUrl then carry the
        // chosen one.
        val backend = BackendServer.start(0)
        val other = backend.createUser("Bea", "female")
        val app = RuntimeEnvironment.getApplication()
        // The app's URL resources name a fixed port; point them at this server.
        val context = object : ContextWrapper(app) {
            override fun getResources(): Resources =
                object : Resources(app.assets, app.resources.displayMetrics, app.resources.configuration) {
                    // Only these three string ids answer with this server's addresses. Any other
                    // id reads the real resource.
                    override fun getString(id: Int): String = when (id) {
                        R.string.server_url, R.string.server_billing_url -> backend.baseUrl
                        R.string.socket_url -> "ws://127.0.0.1:${backend.port}/socketcluster/"
                        else -> super.getString(id)
                    }
                }
        }
        // With the plain Application configured above, nothing else sets up XLog or Koin, so both
        // start here.
        XLog.init(LogLevel.ALL)
        val koin = startKoin {
            androidContext(context)
            // override = true lets these definitions replace same-typed ones from dataUtilModule
            // instead of failing on the duplicate.
            modules(dataUtilModule, module(override = true) {
                single { AmplitudeClient() } // analytics service, not under test
                single { LocalProfileStore(context.getSharedPreferences("net", 0), get()) }
                single<NetworkWatcher> { NetworkWatcherImpl() }
                single { AnalyticsState() }
                single<HealthAnalytics> { HealthAnalyticsImpl() }
                single<SocketClient>(definition = ProvideSocketClient)
            })
        }.koin
        val store: LocalProfileStore = koin.get()
        val api: ProfileApi = koin.get()

        val login = api.login(LoginData("", LoginMethod.EMAIL, "dev1", app.packageName, "", "ann@example.com", "pw")).await()
        store.saveProfile(login.profile!!)
        store.saveAuthData(login.authData!!)
        // The token is read back from the store, so getProfile checks what the store kept and not
        // only what login returned.
        val token = store.getAuth().token()
        assertEquals(login.profile!!.id, api.getProfile(token).await().id)

        val socket: SocketClient = koin.get()
        val events = socket.events
        socket.connect()
        val matching: MatchingApi = koin.get()
        // The other user asks first. The logged-in user's request comes second, and the pairing is
        // then expected as a socket event.
        matching.requestMatch(backend.token(other), MatchRequest(null, "dev2", null)).await()
        matching.requestMatch(token, MatchRequest(null, "dev1", null)).await()
        // Waits at most 10 s. withTimeout throws if no event arrives, which fails the test.
        val event = withTimeout(10_000) { events.receive() }
        assertEquals(SocketType.MATCH_INFO, event.type)
        assertEquals(other, JSONObject(event.data!!).getJSONObject("user").getString("_id"))
        socket.disconnect()
    }
}
