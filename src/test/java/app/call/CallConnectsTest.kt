/*
 * Takes one outgoing call from placement to connection. The test starts BackendServer itself,
 * initialises Facebook and WorkManager through AppRig, then signs in by writing auth data and the
 * server's profile into LocalProfileStore before building AppActivity. The call is started through
 * the main scope's FlowRouter, and the VIDEO_CALL push sent to the callee is parsed to find the
 * channel the other side joins. Waiting uses fixed numbers of idle rounds, not a condition.
 */
package app.call

import app.profile.AppRig
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import app.call.ui.observers.CallFragment
import app.data.repository.local.LocalProfileStore
import app.flow.CallFlowScreen
import app.flow.OutgoingCallScreen
import app.flow.ScreensFlow
import app.profile.model.Profile
import app.social.model.User
import backend.BackendServer
import com.google.gson.Gson
import com.video.chat.ui.screens.AppActivity
import com.videochat.olivelite.R
import d.a.a.o.model.AuthData
import d.a.a.o.model.LoginMethod
import io.agora.rtc.IRtcEngineEventHandler
import io.agora.rtc.RtcEngine
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.qualifier.named
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import q2.navigation.FlowRouter
import java.util.concurrent.TimeUnit

/** A's outgoing call reaches B as a VIDEO_CALL push; B (another device) accepts by joining the channel: A is in the call. */
@RunWith(RobolectricTestRunner::class)
class CallConnectsTest {
    private val app = RuntimeEnvironment.getApplication()
    @Before fun start() {
        BackendServer.start(8089)
        AppRig.facebookInit(app)
        AppRig.workManager(app)
        // Registers the ring sound with a 3000 ms duration so the calling screen can play it under
        // ShadowMediaPlayer.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://${app.packageName}/${R.raw.ring}"), ShadowMediaPlayer.MediaInfo(3000, 0))
    }
    @After fun stop() { RtcEngine.destroy(); BackendServer.stop() }

    /**
     * Each round advances the main looper 100 ms and sleeps 50 ms, so idle(40) is 4 s of looper
     * time and about 2 s of real time.
     */
    private fun idle(times: Int) = repeat(times) { ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS); Thread.sleep(50) }
    /**
     * Collects fragments recursively through each child manager, so a CallFragment nested inside
     * another fragment is found.
     */
    private fun all(fm: FragmentManager): List<Fragment> = fm.fragments.flatMap { listOf(it) + all(it.childFragmentManager) }

    @Test
    fun outgoingCallReachesCalleeAndConnects() {
        val a = BackendServer.createUser("Ann", "male", "ann@example.com", coins = 100)
        val b = BackendServer.createUser("Bea", "female", "bea@example.com")
        val store = GlobalContext.get().get<LocalProfileStore>()
        store.saveAuthData(AuthData(BackendServer.token(a), null, false, LoginMethod.EMAIL, a))
        // The profile is saved as well, so the store already holds the user's data when the
        // activity starts.
        store.saveProfile(Gson().fromJson(BackendServer.profile(a), Profile::class.java))
        val activity = Robolectric.buildActivity(AppActivity::class.java).setup().get()
        idle(40)

        // A taps "video call" on B (what the chat and the profile preview do)
        GlobalContext.get().getOrCreateScope("main", named("main")).get<FlowRouter>()
            .startFlow(CallFlowScreen(ScreensFlow(OutgoingCallScreen(Gson().fromJson(BackendServer.profile(b), User::class.java), CallSource.FRIEND_CALL))))
        idle(30)
        // single fails unless the callee received exactly one VIDEO_CALL push.
        val push = BackendServer.pushesTo(b).single { it.type == "VIDEO_CALL" }
        // The push data carries the caller and the call's id and channel.
        val incoming = Gson().fromJson(push.data, VideoCallPush::class.java)
        assertEquals(a, incoming.user?.userId)

        // B accepts on its device: it joins the call's RTC channel
        RtcEngine.create(app, "", object : IRtcEngineEventHandler() {}).joinChannel(null, incoming.call!!.channelId, null, 0)
        idle(40)
        val call = all(activity.supportFragmentManager).filterIsInstance<CallFragment>().single()
        // The caller's call view model reports the call as connected.
        assertEquals(true, call.callViewModel.callConnectedLive.value)
        assertNotNull(BackendServer.calls[incoming.call!!.callId]!!.started) // the first minute was reported
    }
}
