/*
 * Runs one random match end to end. The signed-in user's MatchingViewModel starts matching. A
 * second user then posts the same match request over plain HTTP and joins the returned channel
 * with an RtcEngine of his own. The test polls until the view model is Matched with that user. The
 * order matters: the second request goes out only once BackendServer lists the first user as
 * waiting, and the RTC join happens only after the channel comes back.
 */
package app.matching

import app.profile.AppRig
import app.data.repository.local.LocalProfileStore
import app.match.state.ScreenState
import app.profile.model.Profile
import backend.BackendServer
import com.google.gson.Gson
import com.google.gson.JsonParser
import app.video.agora.AgoraManager
import app.video.agora.VideoPlayerWrapper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.channels.consumeEach
import kotlinx.coroutines.launch
import d.a.a.o.model.AuthData
import d.a.a.o.model.LoginMethod
import io.agora.rtc.IRtcEngineEventHandler
import io.agora.rtc.RtcEngine
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import java.util.Date
import java.util.concurrent.TimeUnit

/** Ann (logged in) starts matching, Bob's device asks for a match too: Ann is matched with Bob, over the socket and RTC. */
@RunWith(RobolectricTestRunner::class)
class RandomMatchTest {
    @Before fun startBackend() {
        // The port is fixed because the app's URL resources name 8089.
        BackendServer.start(8089)
        val app = RuntimeEnvironment.getApplication()
        AppRig.facebookInit(app)
        AppRig.workManager(app)
    }
    @After fun stopBackend() { BackendServer.stop() }

    /**
     * Polls up to 300 times. Each miss runs 100 ms of main-looper time and sleeps 50 ms, so at
     * most about 30 s of looper time and 15 s of wall time. It returns quietly on timeout, so an
     * assert follows each wait to carry the failure.
     */
    private fun idle(until: () -> Boolean) {
        repeat(300) { if (until()) return; ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS); Thread.sleep(50) }
    }

    @Test
    fun twoUsersAskingForAMatchMeetInTheRoom() {
        val ann = BackendServer.createUser("Ann", "female", birthday = Date(0))
        val bob = BackendServer.createUser("Bob", "male", birthday = Date(0))
        val koin = GlobalContext.get()
        val store = koin.get<LocalProfileStore>()
        store.saveProfile(koin.get<Gson>().fromJson(BackendServer.profile(ann), Profile::class.java))
        // The stored profile and auth data are what the app reads to act as the first user.
        store.saveAuthData(AuthData(BackendServer.token(ann), null, false, LoginMethod.EMAIL, ann))

        // what MatchingFragment does for its view model: the engine on resume, the player, the RTC joins
        AgoraManager.initialize(RuntimeEnvironment.getApplication())
        val vm = koin.get<MatchingViewModel>().apply { attachPlayerVideoManager(VideoPlayerWrapper()) }
        // Forwards each user-joined event from the RTC engine to the view model on the main
        // thread. The second engine's join below reaches the view model only through this path.
        GlobalScope.launch(Dispatchers.Main) { AgoraManager.userJoinedFlow.openSubscription().consumeEach { vm.onUserJoined(it) } }
        vm.userStartMatching()
        // The second request is sent only after the first user is queued, so the backend pairs the
        // two.
        idle { BackendServer.waiting.contains(ann) }

        // Bob's device: the same request, then his engine joins the channel the backend gives
        val answer = OkHttpClient().newCall(Request.Builder().url(BackendServer.baseUrl + "v2/matchRequest")
            .header("Authorization", "Bearer " + BackendServer.token(bob))
            .post("""{"os":"Android"}""".toRequestBody("application/json".toMediaType())).build()).execute().body!!.string()
        val channel = JsonParser.parseString(answer).asJsonObject["channel"].asString
        // uid 0 lets the engine choose its own user id. The join is what the app's engine then
        // reports as a joined user.
        RtcEngine.create(RuntimeEnvironment.getApplication(), "", object : IRtcEngineEventHandler() {}).joinChannel(null, channel, null, 0)

        idle { vm.matchStateMachine.state is ScreenState.Matched }
        assertEquals(ScreenState.Matched::class, vm.matchStateMachine.state::class)
        assertEquals(bob, vm.currentMatch?.user?.id)
        // single() throws unless exactly one match exists.
        idle { BackendServer.matches.single().started != null }
        assertNotNull(BackendServer.matches.single().started) // POST /matchingStart
    }
}
