/*
 * Covers calls between the signed-in app and a second party played by direct HTTP posts, pushes
 * handed to FMService, and a separate RTC engine and RTM client. ring has another user call the
 * signed-in callee, delivers the server's VIDEO_CALL push and returns the ringing CallFragment.
 * inCall has the signed-in male call a queen at 60 coins a minute and joins her side until the
 * server records a start. Tests then accept, decline or hang up, or check charging, rating, the
 * missed-call notification, the price dialog from a preview and the gift panel's height. stop
 * destroys the activity before the engine, Koin and the server.
 */
package app.call

import android.app.NotificationManager
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.call.ui.CallFlowFragment
import app.flow.PreviewUserScreen
import app.flow.ProfileFlowScreen
import app.profile.preview.ProfilePreviewFragment
import app.ui.dialog.CallPriceDialog
import app.users.UsersGateway
import com.github.terrakok.cicerone.Router
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertFalse
import android.content.Context
import app.call.ui.observers.CallFragment
import app.call.ui.observers.acceptView
import app.call.ui.observers.closeView
import app.flow.CallFlowScreen
import app.flow.OutgoingCallScreen
import app.flow.ScreensFlow
import app.premium.shared.flow.feature.PremiumFeature
import app.profile.AppRig
import app.signup.setdata.SetSignupDataFragment
import app.social.model.User
import app.subscription.buy.BuySubscriptionFragment
import app.ui.dialog.DialogRateConversation
import backend.BackendServer
import com.google.firebase.messaging.RemoteMessage
import com.google.gson.Gson
import com.video.chat.fcm.FMService
import com.video.chat.ui.screens.AppActivity
import com.videochat.olivelite.R
import io.agora.rtc.IRtcEngineEventHandler
import io.agora.rtc.RtcEngine
import io.agora.rtm.RtmClient
import io.agora.rtm.RtmClientListener
import io.agora.rtm.RtmMessage
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.koin.core.qualifier.named
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import q2.navigation.FlowRouter
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.TimeUnit
import org.robolectric.shadows.ShadowLooper
import org.robolectric.annotation.Config

/** Calls between the app's user and another device (HTTP, RTC and RTM stand-ins): incoming, in call, rating, missed. */
@RunWith(RobolectricTestRunner::class)
class CallJobsTest {
    private val app = RuntimeEnvironment.getApplication()
    private val other = "other" // the other device's RTC/RTM session

    @Before fun start() {
        AppRig.start()
        // Registers the ring sound with a 3000 ms duration so the ringing call screen can play it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://${app.packageName}/${R.raw.ring}"), ShadowMediaPlayer.MediaInfo(3000, 0))
    }
    /**
     * Null when a test launched no activity; stop then skips the teardown chain.
     */
    private var started: ActivityController<AppActivity>? = null
    @After fun stop() {
        // ends the activity, so its call screen's subscriptions to AgoraManager (an object that outlives the test) close
        started?.pause()?.stop()?.destroy()
        // Six seconds of looper time let work posted during the activity's teardown run before
        // Koin stops.
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS)
        RtcEngine.destroy(); stopKoin(); BackendServer.stop()
    }

    /** Like AppRig.idle, for longer in real time (RTC, RTM and the minute job run on their own threads) and shorter in looper time. */
    private fun until(cond: () -> Boolean) { repeat(400) { if (cond()) return; ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS); Thread.sleep(50) } }
    private fun user(id: String) = Gson().fromJson(BackendServer.profile(id), User::class.java)
    /**
     * Sends an empty-bodied POST authorised with caller's token straight to the server and returns
     * only the status code; use closes the response.
     */
    private fun post(path: String, caller: String) = OkHttpClient().newCall(Request.Builder().url(BackendServer.baseUrl + path)
        .header("Authorization", BackendServer.token(caller)).post("".toRequestBody()).build()).execute().use { it.code }
    private fun push(type: String, data: String) =
        Robolectric.setupService(FMService::class.java).onMessageReceived(RemoteMessage.Builder("server").addData("pushType", type).addData("data", data).build())
    /**
     * Creates a separate engine under the other session's name and joins the channel with no
     * token.
     */
    private fun joinAsOther(channel: String) = RtcEngine.create(app, other, object : IRtcEngineEventHandler() {}).joinChannel(null, channel, null, 0)

    /** Signs id in and starts the app; waits for the start route (profile completion) so a call screen isn't replaced by it. */
    private fun launchAs(id: String): AppActivity {
        AppRig.signIn(id)
        started = Robolectric.buildActivity(AppActivity::class.java).setup()
        return started!!.get().also { AppRig.await<SetSignupDataFragment>(it) }
    }

    /** Caller (another device) calls the signed-in callee; the VIDEO_CALL push reaches FMService; the call screen rings. */
    private fun ring(calleePremium: Boolean): Triple<String, AppActivity, CallFragment> {
        val caller = BackendServer.createUser("Ann", "male", "ann@example.com", coins = 100)
        // calleePremium decides whether accepting connects the call or opens the subscription
        // sheet.
        val callee = BackendServer.createUser("Bea", "female", "bea@example.com", premium = calleePremium)
        val activity = launchAs(callee)
        // The caller places the call over HTTP; 200 means the server accepted it.
        assertEquals(200, post("call/$callee/friendsList", caller))
        // Hands the server's queued push to FMService; single fails unless exactly one VIDEO_CALL
        // was queued for the callee.
        push("VIDEO_CALL", BackendServer.pushesTo(callee).single { it.type == "VIDEO_CALL" }.data.toString())
        // await infers CallFragment from the declared return type and waits for it to appear.
        return Triple(caller, activity, AppRig.await(activity))
    }

    /** The signed-in male calls a queen (price 60); she answers on her device; the first minute is reported. */
    private fun inCall(coins: Int, premium: Boolean = false): Triple<String, AppActivity, CallFragment> {
        val me = BackendServer.createUser("Ann", "male", "ann@example.com", coins = coins, premium = premium)
        val queen = BackendServer.createUser("Queen", "female", "q@example.com")
        BackendServer.setRole(queen, "goddess", 60)
        val activity = launchAs(me)
        GlobalContext.get().getOrCreateScope("main", named("main")).get<FlowRouter>()
            .startFlow(CallFlowScreen(ScreensFlow(OutgoingCallScreen(user(queen), CallSource.QUEEN_CALL))))
        val call = AppRig.await<CallFragment>(activity)
        until { BackendServer.pushesTo(queen).any { it.type == "VIDEO_CALL" } }
        joinAsOther(BackendServer.calls.values.single().channel)
        // Waits for both the server's start time and the app's connected state, so the tests begin
        // with the minute billing under way.
        until { BackendServer.calls.values.single().started != null && call.callViewModel.callConnectedLive.value == true }
        return Triple(queen, activity, call)
    }

    @Test
    fun incomingCallAcceptedJoinsTheCall() {
        val (_, _, call) = ring(calleePremium = true)
        // The callee is premium, so accepting moves the screen to connecting; the call connects
        // once the other side joins.
        call.createComponent().incomingCallLayout!!.acceptView.performClick()
        until { call.videoViewModel.connectingLiveData.value == true }
        joinAsOther(BackendServer.calls.values.single().channel)
        until { BackendServer.calls.values.single().started != null }
        assertEquals(true, call.callViewModel.callConnectedLive.value)
        assertNotNull(BackendServer.calls.values.single().started)
    }

    @Test
    fun incomingCallAcceptWithoutPremiumOpensSubscriptionSheet() {
        val (caller, _, call) = ring(calleePremium = false)
        call.createComponent().incomingCallLayout!!.acceptView.performClick()
        var sheet: BuySubscriptionFragment? = null
        until { sheet = AppRig.find(call.childFragmentManager, BuySubscriptionFragment::class.java); sheet != null }
        // The sheet's arguments name the gated feature and the caller who rang.
        assertEquals(PremiumFeature.RECEIVE_CALL, sheet!!.requireArguments().getSerializable("anchor"))
        assertEquals(caller, (sheet!!.requireArguments().getSerializable("user") as User).userId)
        assertNull(BackendServer.calls.values.single().started) // not joined
    }

    @Test
    fun incomingCallDeclinedCancelsOnServer() {
        val (caller, activity, call) = ring(calleePremium = true)
        call.createComponent().incomingCallLayout!!.closeView.performClick()
        // Declining makes the server set the call's end time and push VIDEO_CALL_END to the
        // caller.
        until { BackendServer.calls.values.single().ended != null }
        assertNotNull(BackendServer.calls.values.single().ended)
        assertTrue(BackendServer.pushesTo(caller).any { it.type == "VIDEO_CALL_END" })
    }

    @Test
    fun inCallMinuteChargesCoinsAndHangUpEndsCall() {
        val received = CopyOnWriteArrayList<String>()
        val (queen, activity, call) = inCall(coins = 100)
        // An RTM client logged in as the queen collects the text of every peer message, so the
        // videoCallEnd message sent on hang-up can be observed.
        RtmClient.createInstance(app, "", object : RtmClientListener {
            override fun onConnectionStateChanged(state: Int, reason: Int) {}
            override fun onMessageReceived(message: RtmMessage, peerId: String) { received += message.text }
            override fun onTokenExpired() {}
            override fun onPeersOnlineStatusChanged(status: MutableMap<String, Int>?) {}
        }).login(null, queen, null)
        // One minute at 60 takes 100 down to 40, and the queen is credited those 60 coins.
        until { AppRig.store.profile.coins == 40 }
        assertEquals(40, AppRig.store.profile.coins)      // the minute's price, saved from /callMinute
        assertEquals(60, BackendServer.profile(queen)["coins"].asInt)

        call.createComponent().inCallView.hangUpButton.performClick()
        until { received.any { it.contains("videoCallEnd") } }
        assertNotNull(BackendServer.calls.values.single().ended)
        assertTrue(received.any { it.contains("videoCallEnd") })
    }

    @Test
    fun inCallMinuteWithTooFewCoinsEndsTheCall() {
        // 30 coins is below the 60 price: the first minute is refused and the call ends without
        // moving coins on either side.
        val (queen, _, _) = inCall(coins = 30)
        until { BackendServer.calls.values.single().ended != null }
        assertNotNull(BackendServer.calls.values.single().ended)   // the refused minute ended the call
        // Both balances are unchanged: 30 for the caller, 0 for the queen.
        assertEquals(30, AppRig.store.profile.coins)
        assertEquals(0, BackendServer.profile(queen)["coins"].asInt)
    }

    @Test
    fun finishedQueenCallIsRated() {
        // After hang-up, the rating dialog appears in the activity's own fragment manager.
        val (queen, activity, call) = inCall(coins = 100, premium = true)
        call.createComponent().inCallView.hangUpButton.performClick()
        var dialog: DialogRateConversation? = null
        until { dialog = AppRig.find(activity.supportFragmentManager, DialogRateConversation::class.java); dialog?.view != null }
        // A score of 2 and one reason; the server stores them in the rating's data as score and a
        // one-element tags array.
        dialog!!.ui.ratingBar.rating = 2f
        dialog!!.ui.reasonBadVideoQuality.root.performClick()
        dialog!!.ui.doneView.performClick()
        until { BackendServer.ratings.isNotEmpty() }
        val rating = BackendServer.ratings.single()
        assertEquals(queen, rating.to)
        assertEquals(2, rating.data.asJsonObject["score"].asInt)
        // The bad video quality reason is sent as the tag badVideoQuality.
        assertEquals("badVideoQuality", rating.data.asJsonObject["tags"].asJsonArray.single().asString)
    }

    @Test
    fun callerCancelsBeforeAnswerGivesMissedCallNotification() {
        val (caller, activity, _) = ring(calleePremium = true)
        // The single call's id addresses the cancel request below.
        val callId = BackendServer.calls.values.single().id
        assertEquals(200, post("callCancel/$callId", caller))
        // Delivers the VIDEO_CALL_END the server queued for the callee after the cancel.
        push("VIDEO_CALL_END", BackendServer.pushesTo(BackendServer.calls.values.single().callee).single { it.type == "VIDEO_CALL_END" }.data.toString())
        val notifications = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
        // The missed call appears on the "call" notification channel, and its content intent
        // carries the caller's id as conversation_user_id.
        until { notifications.allNotifications.any { it.channelId == "call" } }
        val missed = notifications.allNotifications.single { it.channelId == "call" }
        assertEquals(caller, shadowOf(missed.contentIntent).savedIntent.getStringExtra("conversation_user_id"))
        // Once the call has ended, CallRepository's state is Idle.
        assertTrue(GlobalContext.get().get<CallRepository>().callState.valueOrNull is CallState.Idle)

    }

    @Test
    fun continueInAPaidUsersPreviewPriceDialogStartsTheCall() {
        CallPriceDialog.isDialogShown = false // a new process
        val me = BackendServer.createUser("Ann", "male", "ann@example.com", coins = 100)
        val queen = BackendServer.createUser("Queen", "female", "q@example.com").also { BackendServer.setRole(it, "goddess", 60) }
        val activity = launchAs(me)
        runBlocking { GlobalContext.get().get<UsersGateway>().saveUser(user(queen)) } // known from a list the user saw
        GlobalContext.get().get<Router>().navigateTo(ProfileFlowScreen(ScreensFlow(PreviewUserScreen(queen))))
        val preview = AppRig.await<ProfilePreviewFragment>(activity)
        // Waits until the preview has loaded the user before tapping call.
        until { preview.getViewModel().userState.value != null }
        preview.createComponent().callUser.performClick()
        var dialog: CallPriceDialog? = null
        until { dialog = AppRig.find(preview.childFragmentManager, CallPriceDialog::class.java); dialog?.dialog?.isShowing == true }
        // Flattens the dialog's view tree depth-first to find its continue button.
        fun views(v: View): List<View> = listOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())
        // Clicks the last TextView in depth-first order that shows the continue text.
        views(dialog!!.dialog!!.window!!.decorView).last { it is TextView && it.text.toString() == app.getString(R.string.button_continue) }.performClick()
        until { BackendServer.calls.isNotEmpty() }
        assertEquals(queen, BackendServer.calls.values.single().callee)
        assertNotNull(AppRig.await<CallFragment>(activity).view)
        // Continuing from the preview leaves the caller's blocked list empty.
        assertTrue(BackendServer.acc(me).blocked.isEmpty())
    }

    @Test @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    fun giftPanelTakesTheKeyboardsHeightBelowTheCall() {
        val (_, activity, call) = inCall(coins = 100)
        val inCall = call.createComponent().inCallView
        // Opens the gift panel during the call.
        AppRig.tap(activity, inCall.giftButton)
        until { inCall.giftsContainer.isShown && inCall.giftsBGContainer.height > 0 }
        // The panel's background takes the keyboard height that ActivityCounter reports.
        assertEquals(GlobalContext.get().get<app.lifecycle.ActivityCounter>().getKeyboardHeight(), inCall.giftsBGContainer.height)
        assertEquals(inCall.rootView.height, inCall.giftsBGContainer.bottom) // at the bottom: the call shows above it
    }

    @Test @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    fun hangUpClosesTheCallScreen() {
        val (_, activity, call) = inCall(coins = 100)
        // The call flow fragment is held so its removal can be awaited.
        val flow = AppRig.find(activity.supportFragmentManager, CallFlowFragment::class.java)!!
        AppRig.tap(activity, call.createComponent().inCallView.hangUpButton) // the message list above it takes no tap
        // Hanging up removes the whole call flow, not just the call screen.
        until { !flow.isAdded }
        assertNotNull(BackendServer.calls.values.single().ended)
        assertFalse(flow.isAdded)
        assertFalse(activity.isFinishing) // back on the screen the call was started from
        // The screen under the call is the profile completion route that launchAs waited for.
        assertNotNull(AppRig.await<SetSignupDataFragment>(activity).view)
    }
}
