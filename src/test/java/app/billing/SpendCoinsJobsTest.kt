package app.billing

import app.buycoins.ui.BuyCoinsFragment
import app.call.CallSource
import app.call.ui.observers.CallFragment
import app.flow.CallFlowScreen
import app.flow.OutgoingCallScreen
import app.flow.ScreensFlow
import app.profile.AppRig
import app.signup.setdata.SetSignupDataFragment
import app.social.model.User
import app.ui.dialog.DialogCoinsNotEnoughForCall
import app.ui.views.asyncWithDefaults
import backend.BackendServer
import com.google.gson.Gson
import com.video.chat.billing.interactors.SpentOnOpenChatInteractor
import com.video.chat.billing.interactors.UserIdInteractor
import com.video.chat.remote.RestError
import com.video.chat.ui.screens.AppActivity
import com.videochat.olivelite.R
import d.a.a.result.ErrorResult
import io.agora.rtc.IRtcEngineEventHandler
import io.agora.rtc.RtcEngine
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.koin.core.qualifier.named
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import q2.navigation.FlowRouter
import java.util.concurrent.TimeUnit

/** Spending coins: the not-enough-coins prompt opens the coin shop; opening a chat and another user's Instagram charge the server profile (the app's interactors; no screen calls them). */
@RunWith(RobolectricTestRunner::class)
class SpendCoinsJobsTest {
    private val app = RuntimeEnvironment.getApplication()
    private var started: ActivityController<AppActivity>? = null

    @Before fun start() {
        AppRig.start()
        org.robolectric.shadows.ShadowChoreographer.setPaused(true) // the call screen's endless animations would run every idle step
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://${app.packageName}/${R.raw.ring}"), ShadowMediaPlayer.MediaInfo(3000, 0))
    }
    @After fun stop() {
        started?.pause()?.stop()?.destroy()
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS)
        RtcEngine.destroy(); stopKoin(); BackendServer.stop()
    }

    /** Like AppRig.idle, for longer in real time (RTC and the minute job run on their own threads). */
    private fun until(cond: () -> Boolean) { repeat(400) { if (cond()) return; ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS); Thread.sleep(50) } }
    private fun user(id: String) = Gson().fromJson(BackendServer.profile(id), User::class.java)
    private fun serverCoins(id: String) = BackendServer.profile(id)["coins"].asInt

    /** Signs id in and starts the app; waits for its start route (profile completion). */
    private fun launchAs(id: String): AppActivity {
        AppRig.signIn(id)
        started = Robolectric.buildActivity(AppActivity::class.java).setup()
        return started!!.get().also { AppRig.await<SetSignupDataFragment>(it) }
    }

    @Test
    fun lowBalanceInACallPromptsAndContinueOpensTheCoinShop() {
        val me = BackendServer.createUser("Ann", "male", "ann@example.com", coins = 100)
        val queen = BackendServer.createUser("Queen", "female", "q@example.com")
        BackendServer.setRole(queen, "goddess", 60)
        val activity = launchAs(me)
        GlobalContext.get().getOrCreateScope("main", named("main")).get<FlowRouter>()
            .startFlow(CallFlowScreen(ScreensFlow(OutgoingCallScreen(user(queen), CallSource.QUEEN_CALL))))
        val call = AppRig.await<CallFragment>(activity)
        until { BackendServer.pushesTo(queen).any { it.type == "VIDEO_CALL" } }
        RtcEngine.create(app, "other", object : IRtcEngineEventHandler() {}).joinChannel(null, BackendServer.calls.values.single().channel, null, 0)
        // the first minute leaves 40 coins, less than the next minute's 60
        var prompt: DialogCoinsNotEnoughForCall? = null
        until { prompt = AppRig.find(call.childFragmentManager, DialogCoinsNotEnoughForCall::class.java); prompt?.view != null }
        assertEquals(40, AppRig.store.profile.coins)
        assertEquals("40", prompt!!.ui.coinsText.text.toString())

        prompt!!.ui.continueButton.performClick()
        var shop: BuyCoinsFragment? = null
        until { shop = AppRig.find(prompt!!.childFragmentManager, BuyCoinsFragment::class.java); shop?.dialog?.isShowing == true }
        assertEquals("video_call_coins_alert", shop!!.requireArguments().getSerializable("referrer"))
        until { shop!!.ui.coinsAmount.text.toString() == "40" }
        assertEquals("40", shop!!.ui.coinsAmount.text.toString())
    }

    @Test
    fun openingAChatAndAnInstagramSpendTheServerProfilesCoins() {
        val me = BackendServer.createUser("Ann", "male", "ann@example.com", coins = 25)
        val bea = BackendServer.createUser("Bea", "female", "bea@example.com")
        launchAs(me)
        val koin = GlobalContext.get()

        val chat = runBlocking { koin.get<SpentOnOpenChatInteractor>().asyncWithDefaults(SpentOnOpenChatInteractor.Params(user(bea))).await() }
        assertEquals(15, chat.data!!.coins)
        assertEquals(15, serverCoins(me))
        assertEquals(listOf(bea), AppRig.store.profile.paidChatUsers)   // the stored profile the screens read

        val insta = runBlocking { koin.get<UserIdInteractor>().asyncWithDefaults(UserIdInteractor.Params(bea)).await() }
        assertEquals(5, insta.data!!.coins)
        assertEquals(5, serverCoins(me))
        assertEquals(5, AppRig.store.profile.coins)
    }

    @Test
    fun openingAChatWithTooFewCoinsIsRefused() {
        val me = BackendServer.createUser("Ann", "male", "ann@example.com", coins = 5)
        val bea = BackendServer.createUser("Bea", "female", "bea@example.com")
        launchAs(me)

        val chat = runBlocking {
            GlobalContext.get().get<SpentOnOpenChatInteractor>().asyncWithDefaults(SpentOnOpenChatInteractor.Params(user(bea))).await()
        }
        assertEquals(402, ((chat as ErrorResult).exception as RestError).code)
        assertEquals(5, serverCoins(me))
        assertEquals(5, AppRig.store.profile.coins)
        assertTrue(BackendServer.profile(me)["paidChatUsers"].asJsonArray.size() == 0)
    }
}
