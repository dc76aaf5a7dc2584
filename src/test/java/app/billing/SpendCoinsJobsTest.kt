/*
 * Drives the app under Robolectric against BackendServer to check where coins are spent: a paid
 * call's per-minute charge, the call price dialog in a chat, the welcome coins notice, and the
 * interactors that charge for opening a chat or viewing an Instagram. Each test creates server
 * users, signs one in through AppRig and builds AppActivity, then waits with until because RTC and
 * the minute job run on their own threads. Tests that depend on static flags of CallPriceDialog,
 * WelcomeCoinsDialog and MatchingFragment reset them first. stop tears down the activity before
 * the RTC engine, Koin and the server.
 */
package app.billing

import android.Manifest
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.chat.messages.MessagesFragment
import app.flow.ConversationFlow
import app.mainflow.MainFlowFragment
import app.matching.MatchingFragment
import app.ui.dialog.CallPriceDialog
import app.ui.dialog.WelcomeCoinsDialog
import backend.Pic
import com.github.terrakok.cicerone.Router
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.robolectric.Shadows.shadowOf
import java.util.Date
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
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.koin.core.qualifier.named
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import q2.navigation.FlowRouter
import java.util.concurrent.TimeUnit

/** Spending coins: a paid call's price is accepted or sends to the shop; the welcome coins notice; the not-enough-coins prompt opens the coin shop; opening a chat and another user's Instagram charge the server profile (the app's interactors; no screen calls them). */
@RunWith(RobolectricTestRunner::class)
class SpendCoinsJobsTest {
    /**
     * The application context, used for resources, permission grants and the ring sound's media
     * entry.
     */
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Kept so stop can pause, stop and destroy the activity; it stays null when a test never
     * launched one.
     */
    private var started: ActivityController<AppActivity>? = null

    @Before fun start() {
        AppRig.start()
        org.robolectric.shadows.ShadowChoreographer.setPaused(true) // the call screen's endless animations would run every idle step
        // Registers the ring sound's resource URI with ShadowMediaPlayer with a 3000 ms duration,
        // so the call screen can prepare and play it under Robolectric.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://${app.packageName}/${R.raw.ring}"), ShadowMediaPlayer.MediaInfo(3000, 0))
    }
    @After fun stop() {
        // The safe-call chain does nothing when no activity was started.
        started?.pause()?.stop()?.destroy()
        // Advances six seconds of looper time so work posted during teardown runs before Koin
        // stops.
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS)
        // Destroys the shared RTC engine and stops Koin and the server, so the next test starts
        // them anew.
        RtcEngine.destroy(); stopKoin(); BackendServer.stop()
    }

    /** Like AppRig.idle, for longer in real time (RTC and the minute job run on their own threads). */
    private fun until(cond: () -> Boolean) { repeat(400) { if (cond()) return; ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS); Thread.sleep(50) } }
    /**
     * Parses the server's JSON profile into the app's User model, so the app is handed the same
     * fields the server stores.
     */
    private fun user(id: String) = Gson().fromJson(BackendServer.profile(id), User::class.java)
    /**
     * Reads the coins field straight from the server's profile, independent of the app's local
     * store.
     */
    private fun serverCoins(id: String) = BackendServer.profile(id)["coins"].asInt

    /** Signs id in and starts the app; waits for its start route (profile completion). */
    private fun launchAs(id: String): AppActivity {
        AppRig.signIn(id)
        started = Robolectric.buildActivity(AppActivity::class.java).setup()
        // Users created without a photo or a birthday land on profile completion, and the wait for
        // it keeps later navigation from being replaced by the start route.
        return started!!.get().also { AppRig.await<SetSignupDataFragment>(it) }
    }

    @Test
    fun lowBalanceInACallPromptsAndContinueOpensTheCoinShop() {
        // Starts with 100 coins. The queen's role below sets a 60-coin minute price, so one
        // charged minute leaves 40, which is fewer than the next minute needs.
        val me = BackendServer.createUser("Ann", "male", "ann@example.com", coins = 100)
        val queen = BackendServer.createUser("Queen", "female", "q@example.com")
        BackendServer.setRole(queen, "goddess", 60)
        val activity = launchAs(me)
        // Starts the call flow through the FlowRouter of the "main" Koin scope.
        GlobalContext.get().getOrCreateScope("main", named("main")).get<FlowRouter>()
            .startFlow(CallFlowScreen(ScreensFlow(OutgoingCallScreen(user(queen), CallSource.QUEEN_CALL))))
        val call = AppRig.await<CallFragment>(activity)
        // The call is placed once the server has queued a VIDEO_CALL push for the callee.
        until { BackendServer.pushesTo(queen).any { it.type == "VIDEO_CALL" } }
        // Joins the call's single channel as a second RTC user, which answers the call and starts
        // the minute billing.
        RtcEngine.create(app, "other", object : IRtcEngineEventHandler() {}).joinChannel(null, BackendServer.calls.values.single().channel, null, 0)
        // the first minute leaves 40 coins, less than the next minute's 60
        var prompt: DialogCoinsNotEnoughForCall? = null
        // Looks in the call fragment's child manager and also waits for the prompt's view, because
        // its ui is read from that view.
        until { prompt = AppRig.find(call.childFragmentManager, DialogCoinsNotEnoughForCall::class.java); prompt?.view != null }
        assertEquals(40, AppRig.store.profile.coins)
        // The prompt shows the balance left after the first minute.
        assertEquals("40", prompt!!.ui.coinsText.text.toString())

        prompt!!.ui.continueButton.performClick()
        var shop: BuyCoinsFragment? = null
        // The shop is opened as a dialog from the prompt's own child fragments.
        until { shop = AppRig.find(prompt!!.childFragmentManager, BuyCoinsFragment::class.java); shop?.dialog?.isShowing == true }
        // The referrer argument records which prompt opened the shop.
        assertEquals("video_call_coins_alert", shop!!.requireArguments().getSerializable("referrer"))
        // The shop's balance text is filled in asynchronously, so it is polled before the
        // assertion.
        until { shop!!.ui.coinsAmount.text.toString() == "40" }
        assertEquals("40", shop!!.ui.coinsAmount.text.toString())
    }

    @Test
    fun openingAChatAndAnInstagramSpendTheServerProfilesCoins() {
        // 25 coins: opening the chat takes 10 (25 to 15) and the Instagram takes 10 more (15 to
        // 5), as the assertions below trace.
        val me = BackendServer.createUser("Ann", "male", "ann@example.com", coins = 25)
        val bea = BackendServer.createUser("Bea", "female", "bea@example.com")
        launchAs(me)
        val koin = GlobalContext.get()

        // asyncWithDefaults returns a Deferred; runBlocking awaits it, and the result's data is
        // the charged profile.
        val chat = runBlocking { koin.get<SpentOnOpenChatInteractor>().asyncWithDefaults(SpentOnOpenChatInteractor.Params(user(bea))).await() }
        assertEquals(15, chat.data!!.coins)
        assertEquals(15, serverCoins(me))
        assertEquals(listOf(bea), AppRig.store.profile.paidChatUsers)   // the stored profile the screens read

        val insta = runBlocking { koin.get<UserIdInteractor>().asyncWithDefaults(UserIdInteractor.Params(bea)).await() }
        assertEquals(5, insta.data!!.coins)
        assertEquals(5, serverCoins(me))
        // The local store holds the new balance too, not only the server.
        assertEquals(5, AppRig.store.profile.coins)
    }

    @Test
    fun openingAChatWithTooFewCoinsIsRefused() {
        // 5 coins, fewer than the 10 a chat costs, so the server refuses and neither balance
        // changes.
        val me = BackendServer.createUser("Ann", "male", "ann@example.com", coins = 5)
        val bea = BackendServer.createUser("Bea", "female", "bea@example.com")
        launchAs(me)

        val chat = runBlocking {
            GlobalContext.get().get<SpentOnOpenChatInteractor>().asyncWithDefaults(SpentOnOpenChatInteractor.Params(user(bea))).await()
        }
        // The refusal comes back as an ErrorResult wrapping a RestError that carries the HTTP
        // status 402; await does not throw.
        assertEquals(402, ((chat as ErrorResult).exception as RestError).code)
        assertEquals(5, serverCoins(me))
        assertEquals(5, AppRig.store.profile.coins)
        // A refused opening records no paid chat user on the server.
        assertTrue(BackendServer.profile(me)["paidChatUsers"].asJsonArray.size() == 0)
    }

    /** An account with a photo and a birthday: the start routes to the main flow (matching tab). */
    private fun fullAccount(name: String, gender: String, coins: Int = 0) =
        BackendServer.createUser(name, gender, coins = coins, birthday = Date(0)).also {
            // Gives the account an avatar served from BackendServer's files; together with the
            // birthday, this is the photo the start route checks for.
            BackendServer.acc(it).avatar = Pic("p$it", "${BackendServer.baseUrl}files/g1.png", "${BackendServer.baseUrl}files/g1.png")
        }

    private fun launchToMain(id: String): AppActivity {
        // Grants camera and audio recording to the application through its Robolectric shadow
        // before launch.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
        AppRig.signIn(id)
        started = Robolectric.buildActivity(AppActivity::class.java).setup()
        // Polls the activity's fragments for MainFlowFragment rather than awaiting a particular
        // screen.
        return started!!.get().also { a -> until { AppRig.find(a.supportFragmentManager, MainFlowFragment::class.java) != null } }
    }

    /**
     * Flattens a view tree depth-first, parent before children, so any view inside a dialog can be
     * searched.
     */
    private fun views(v: View): List<View> = listOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())
    /**
     * Collects the text of every TextView in the dialog's window, titles and buttons included.
     */
    private fun texts(d: androidx.fragment.app.DialogFragment) = views(d.dialog!!.window!!.decorView).filterIsInstance<TextView>().map { it.text.toString() }
    private fun tap(d: androidx.fragment.app.DialogFragment, text: Int) =
        views(d.dialog!!.window!!.decorView).last { it is TextView && it.text.toString() == app.getString(text) }.performClick()

    /** The chat with a queen: its video call button asks GET /callPrice, whose negative price opens the price dialog. */
    private fun priceDialogInChatWithQueen(coins: Int): Triple<String, MessagesFragment, CallPriceDialog> {
        CallPriceDialog.isDialogShown = false // a new process
        val me = fullAccount("Ann", "male", coins)
        // The goddess role with 60 makes the queen's call price 60 coins.
        val queen = fullAccount("Queen", "female").also { BackendServer.setRole(it, "goddess", 60) }
        val a = launchToMain(me)
        runBlocking { GlobalContext.get().get<app.users.UsersGateway>().saveUser(user(queen)) } // known to the app, as a match is (see ChatJobsTest)
        GlobalContext.get().get<Router>().navigateTo(ConversationFlow(queen))
        val chat = AppRig.await<MessagesFragment>(a)
        // Waits until the chat has its user, its adapter and a call button with nonzero width; a
        // button with width 0 has not been laid out yet.
        until { chat.viewModel.selectedUser.value != null && chat.messagesAdapter != null && chat.createComponent().videoCallButton.width > 0 }
        AppRig.tap(a, chat.createComponent().videoCallButton)
        var dialog: CallPriceDialog? = null
        until { dialog = AppRig.find(chat.childFragmentManager, CallPriceDialog::class.java); dialog?.dialog?.isShowing == true }
        // On failure, the message lists every request the server received.
        assertTrue(BackendServer.requests.toString(), "GET /callPrice/$queen/friendsList" in BackendServer.requests)
        // The title is built from dialog_call_price_cost with 60 and the callee's name, and the
        // balance appears as a bare number.
        assertTrue(texts(dialog!!).contains("Pay ${app.getString(R.string.dialog_call_price_cost, 60)} to call Queen"))
        assertTrue(texts(dialog!!).contains("$coins"))
        return Triple(queen, chat, dialog!!)
    }

    @Test @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    fun acceptingAQueensCallPriceInTheChatStartsTheCall() {
        // 100 coins cover the 60-coin price, so continuing places the call.
        val (queen, chat, dialog) = priceDialogInChatWithQueen(coins = 100)
        tap(dialog, R.string.button_continue)
        val call = AppRig.await<CallFragment>(chat.requireActivity() as AppActivity)
        until { BackendServer.calls.isNotEmpty() }
        // The server's single call is addressed to the queen.
        assertEquals(queen, BackendServer.calls.values.single().callee)
        assertFalse(dialog.isAdded || CallPriceDialog.isDialogShown) // closed: a later price can show
        assertNotNull(call.view)
    }

    @Test @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    fun leavingTheChatWithThePriceOpenStillLetsALaterPriceShow() {
        val (queen, chat, _) = priceDialogInChatWithQueen(coins = 100)
        val a = chat.requireActivity() as AppActivity
        val router = GlobalContext.get().get<Router>()
        router.exit() // the chat closes with its price dialog still open
        until { AppRig.find(a.supportFragmentManager, MessagesFragment::class.java) == null }
        router.navigateTo(ConversationFlow(queen))
        val again = AppRig.await<MessagesFragment>(a)
        // The reopened chat is a new fragment instance, so the same readiness wait runs again.
        until { again.viewModel.selectedUser.value != null && again.messagesAdapter != null && again.createComponent().videoCallButton.width > 0 }
        AppRig.tap(a, again.createComponent().videoCallButton)
        var dialog: CallPriceDialog? = null
        until { dialog = AppRig.find(again.childFragmentManager, CallPriceDialog::class.java); dialog?.dialog?.isShowing == true }
        // The dialog shows again after the earlier chat was closed with its dialog still open.
        assertTrue(dialog?.dialog?.isShowing == true)
    }

    @Test @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    fun acceptingACallPriceWithTooFewCoinsOpensTheCoinShop() {
        // 30 coins, less than the 60 price, so continuing opens the shop instead of calling; its
        // referrer differs from the one used by the in-call prompt.
        val (_, chat, dialog) = priceDialogInChatWithQueen(coins = 30)
        tap(dialog, R.string.button_continue)
        var shop: BuyCoinsFragment? = null
        until { shop = AppRig.find(chat.childFragmentManager, BuyCoinsFragment::class.java); shop?.dialog?.isShowing == true }
        assertEquals("friend_call_price_alert", shop!!.requireArguments().getSerializable("referrer"))
        assertFalse(dialog.isAdded)
        // No call was placed on the server.
        assertTrue(BackendServer.calls.isEmpty())
    }

    @Test
    fun welcomeCoinsShowOnceOnTheMatchingTab() {
        MatchingFragment.isDebugMode = false; WelcomeCoinsDialog.isShown = false // a new process
        val me = fullAccount("Ann", "male", coins = 50)
        val bea = BackendServer.createUser("Bea", "female", "bea@example.com")
        // The full account with 50 coins starts on the matching tab, where the dialog reports that
        // balance.
        val matching = AppRig.await<MatchingFragment>(launchToMain(me))
        var welcome: WelcomeCoinsDialog? = null
        until { welcome = AppRig.find(matching.childFragmentManager, WelcomeCoinsDialog::class.java); welcome?.dialog?.isShowing == true }
        // The dialog carries the balance it announced.
        assertEquals(50, welcome!!.coins)
        assertTrue(texts(welcome!!).contains(app.getString(R.string.dialog_welcome_coins_title)))
        tap(welcome!!, R.string.button_continue)
        // Continue dismisses the dialog and removes it from the child fragments.
        until { AppRig.find(matching.childFragmentManager, WelcomeCoinsDialog::class.java) == null }
        assertNull(AppRig.find(matching.childFragmentManager, WelcomeCoinsDialog::class.java))

        // the balance changes (a chat is opened for 10 coins): observed again, not shown again
        runBlocking { GlobalContext.get().get<SpentOnOpenChatInteractor>().asyncWithDefaults(SpentOnOpenChatInteractor.Params(user(bea))).await() }
        // The chat costs 10, so the observed balance drops from 50 to 40.
        until { matching.viewModel.coins.value == 40 }
        // Thirty more steps of 100 ms looper time give the tab a chance to show the dialog again
        // before the check below.
        repeat(30) { ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS) }
        assertEquals(40, matching.viewModel.coins.value)
        assertNull(AppRig.find(matching.childFragmentManager, WelcomeCoinsDialog::class.java))
    }
}
