/*
 * Drives the app's random video matching end to end inside Robolectric, with the signed-in user on
 * the matching tab and the partner's device simulated in the same process. The partner side is
 * made up of a raw HTTP match request to the in-process BackendServer, an RTC engine joining the
 * channel the server hands back, and an RTM client sending chat, skip or room messages. Each test
 * builds accounts on the server, opens the activity through open(), and then steps through
 * preview(), accept() and meet() or their parts to reach a state. Results are checked both on the
 * screen (views, MatchingFragment's viewModel state machine) and in the server's records of
 * requests, waiting users, matches, likes, gifts, reports and moderations. Because the server, RTC
 * and RTM callbacks run off the main thread, every wait goes through until(), which advances the
 * main looper and sleeps between polls.
 */
package app.matching

import android.Manifest
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.content.SharedPreferences
import android.hardware.Camera
import android.net.NetworkInfo
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.GridLayout
import app.buycoins.ui.BuyCoinsFragment
import app.call.ui.observers.CallFragment
import app.chat.model.SignalWrapper
import app.chat.model.Skip
import app.chat.model2.ChannelItem
import app.conversation.chat.gifts.GiftsPageFragment
import app.match.state.ScreenState
import app.matching.model.Gender
import app.matching.model.MatchSkipMessage
import app.messaging.agora.AgoraSignalingClient
import app.premium.shared.flow.feature.PremiumFeature
import app.profile.AppRig
import app.render.holder.LocalViewHolder
import app.social.model.ReportReason
import app.social.model.User
import app.subscription.buy.BuySubscriptionFragment
import app.ui.dialog.ForceUpdateDialog
import app.ui.dialog.MatchEndDialog
import app.ui.dialog.StopMatchingDialog
import app.video.agora.AgoraManager
import app.video.remote.RemoteTextureView
import backend.BackendServer
import backend.Pic
import com.google.gson.Gson
import com.google.gson.JsonParser
import com.video.chat.ui.screens.AppActivity
import com.videochat.olivelite.R
import io.agora.rtc.IRtcEngineEventHandler
import io.agora.rtc.RtcEngine
import io.agora.rtm.RtmChannelAttribute
import io.agora.rtm.RtmChannelListener
import io.agora.rtm.RtmChannelMember
import io.agora.rtm.RtmClient
import io.agora.rtm.RtmClientListener
import io.agora.rtm.RtmMessage
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowLooper
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowNetwork
import org.robolectric.shadows.ShadowNetworkInfo
import org.robolectric.shadows.ShadowToast
import java.util.Date
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.TimeUnit

/**
 * Random video matching from the program's start: the signed-in male user on the matching tab (MainFlow's
 * MatchingFragment) and a partner's device (HTTP match request, RTC engine and RTM client in this process).
 */
@RunWith(RobolectricTestRunner::class)
class MatchingJobsTest {
    /**
     * The Robolectric application, used for permissions, system services, resources and as the
     * context for the partner's RTC and RTM clients.
     */
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Both permissions the matching screen asks for, in the order it asks for them;
     * cameraPermissionDeniedShowsToast compares the request against this list as a whole.
     */
    private val camera = arrayOf(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
    /**
     * Set only by open(); stays null in a test that never opens the activity, which is why stop()
     * reaches it through safe calls.
     */
    private var started: ActivityController<AppActivity>? = null

    /**
     * Runs before each test, so that every test starts from a freshly started rig and a paused
     * choreographer.
     */
    @Before fun start() {
        AppRig.start()
        // frames only as the looper's clock moves: the screen's endless animations would otherwise run the clock away
        ShadowChoreographer.setPaused(true)
    }
    /**
     * Teardown order matters: the activity is destroyed and its queued main-thread work drained
     * for 6 s while Koin and the server are still up, and only then are the RTC engine, Koin and
     * the server stopped. MatchingFragment.isFrontCamera and isMatching live on the class, not the
     * instance, so they are reset here or the next test would start with a rear camera or a search
     * already marked as running.
     */
    @After fun stop() {
        if (AgoraSignalingClient.isLogged) AgoraSignalingClient.logout()
        started?.pause()?.stop()?.destroy()
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS)
        MatchingFragment.isFrontCamera = true; MatchingFragment.isMatching = false
        RtcEngine.destroy(); stopKoin(); BackendServer.stop()
    }

    /**
     * Polls cond up to 300 times; each miss advances the main looper by 100 ms and sleeps 40 ms of
     * real time so server and SDK threads can progress, i.e. at most 30 s of looper time and about
     * 12 s of wall time. It returns silently on timeout, so each wait is followed by an assertion
     * on the same condition to make a timeout fail the test.
     */
    private fun until(cond: () -> Boolean) { repeat(300) { if (cond()) return; ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS); Thread.sleep(40) } }

    /** An account with a photo (so the start routes to the main flow). A man searches for girls at first (10 coins a match). */
    private fun account(name: String, gender: String, coins: Int = 100, premium: Boolean = false) =
        BackendServer.createUser(name, gender, coins = coins, premium = premium, birthday = Date(0)).also {
            // The avatar id is "p" followed by the account id, and both image URLs point to one
            // file the local server serves; the avatar is set straight on the server's account
            // record, before the app ever reads the profile.
            BackendServer.acc(it).avatar = Pic("p$it", "${BackendServer.baseUrl}files/g1.png", "${BackendServer.baseUrl}files/g1.png")
        }

    /** Signs me in and starts the app; the main flow opens on the matching screen. */
    private fun open(me: String, granted: Boolean = true): MatchingFragment {
        // Permissions are granted before the activity is built, so the screen starts with the
        // camera instead of asking; with granted false the activity's own request is left for the
        // test to answer.
        if (granted) shadowOf(app).grantPermissions(*camera)
        // Signing in happens before the activity exists, so AppActivity starts as the signed-in
        // user.
        AppRig.signIn(me)
        // setup() takes the activity through create, start and resume; the controller is kept so
        // stop() and the tests can pause, resume and reach the activity.
        started = Robolectric.buildActivity(AppActivity::class.java).setup()
        // AppRig.await yields the MatchingFragment the main flow opens on, inferred from this
        // function's return type.
        return AppRig.await(started!!.get())
    }

    /** The partner's device asks for a match; the channel when one is made. */
    private fun requestMatch(who: String): String? = OkHttpClient().newCall(Request.Builder().url(BackendServer.baseUrl + "v2/matchRequest")
        .header("Authorization", BackendServer.token(who))
        .post("""{"os":"Android"}""".toRequestBody("application/json".toMediaType())).build()).execute().body!!.string()
        .let { JsonParser.parseString(it).asJsonObject["channel"]?.takeIf { c -> !c.isJsonNull }?.asString ?: error("no match: $it, waiting ${BackendServer.waiting}, ${BackendServer.requests}") }

    /** I tap start; the partner's device asks too; the preview of the partner shows its accept/skip buttons. */
    private fun preview(f: MatchingFragment, me: String, partner: String): String {
        // Waiting until my id is in the server's waiting set guarantees the partner's request
        // arrives after mine is queued, so the server pairs the two instead of queueing the
        // partner alone.
        f.createComponent().idleStateView.tapToStartView.performClick()
        until { me in BackendServer.waiting }
        val channel = requestMatch(partner)!!
        // The accept/skip layout becoming visible is the sign the app received the match and shows
        // the partner's preview.
        until { f.createComponent().connectingStateView.skipLayout.visibility == View.VISIBLE }
        assertEquals(View.VISIBLE, f.createComponent().connectingStateView.skipLayout.visibility)
        return channel
    }

    /** MainFlowFragment's tab bar, under the matching page. */
    private fun tabBar(f: MatchingFragment) = (f.requireParentFragment().requireView() as ViewGroup).getChildAt(1)

    /** A finger's tap on the preview's Accept, once the tab bar has slid away from over it. */
    private fun accept(f: MatchingFragment) {
        // Child 0 of this layout is the decline button and child 1 is accept, as the skip tests
        // use them.
        val buttons = f.createComponent().connectingStateView.skipLayout as ViewGroup
        // The tab bar counts as gone once its translationY reaches its own height, e.g. a
        // 56-pixel-high bar at translationY 56; the buttons' parent at translationY 0 means the
        // preview's slide-in animation has finished, so the tap lands on the settled button.
        until { tabBar(f).translationY >= tabBar(f).height && (buttons.parent as View).translationY == 0f } // the preview has slid in
        AppRig.tap(started!!.get(), buttons.getChildAt(1))
    }

    /** Accepting the preview; the partner's engine joins the RTC channel; the room shows. */
    private fun meet(f: MatchingFragment, me: String, partner: String): String {
        val channel = preview(f, me, partner)
        accept(f)
        // The partner's engine joins the preview's channel with uid 0 and no token; this join is
        // what lets the app move from the accepted preview into the room.
        RtcEngine.create(app, partner, object : IRtcEngineEventHandler() {}).joinChannel(null, channel, null, 0)
        // Both sides must agree: the app's state machine reaches Matched and the server holds
        // exactly one match whose start has been recorded.
        until { f.viewModel.matchStateMachine.state is ScreenState.Matched && BackendServer.matches.singleOrNull()?.started != null }
        assertTrue(f.viewModel.matchStateMachine.state is ScreenState.Matched)
        return channel
    }

    /**
     * Reads the server's profile JSON into the app's User model with a plain Gson; used where the
     * app's API wants a User, as in reportUser and a room message.
     */
    private fun user(id: String) = Gson().fromJson(BackendServer.profile(id), User::class.java)

    /**
     * Depth-first pre-order search: v itself is tested first, then each child's subtree in index
     * order, and the first hit wins; non-group leaves that don't match give null.
     */
    private fun <T : View> find(v: View, type: Class<T>): T? = if (type.isInstance(v)) type.cast(v)
        else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it), type) } }
    /**
     * Reified form of find, so callers write firstView<EditText>(root) instead of passing a Class.
     */
    private inline fun <reified T : View> firstView(v: View): T? = find(v, T::class.java)

    // Open matching

    @Test
    fun openingMatchingWithCameraShowsLocalPreviewAndIdleView() {
        // Ann is male with 100 coins by default and a photo, so the app lands on the matching
        // screen ready to preview the camera.
        val f = open(account("Ann", "male"))
        // The local container gets its child only once the camera preview is attached, which
        // happens asynchronously after the fragment opens.
        until { f.createComponent().matchingVideoContainer.localVideoContainer.childCount > 0 }
        assertNotNull(AgoraManager.rtcEngine)
        assertTrue(f.createComponent().matchingVideoContainer.localVideoContainer.childCount > 0) // the camera preview
        assertTrue(f.createComponent().idleStateView.tapToStartView.isShown)
    }

    /**
     * Opening without granted permissions makes the activity request them; the test then answers
     * that request by hand.
     */
    @Test
    fun cameraPermissionDeniedShowsToast() {
        val f = open(account("Ann", "male"), granted = false)
        // Robolectric's shadow activity records the last permission request, with its request code
        // and permission list.
        val request = shadowOf(started!!.get()).lastRequestedPermission
        assertEquals(camera.toList(), request.requestedPermissions.toList())
        // the system asked once and was refused: it would explain next time
        camera.forEach { shadowOf(app.packageManager).setShouldShowRequestPermissionRationale(it, true) }
        // The result is delivered with the same request code the activity used, and with both
        // permissions denied; a different code would not reach the activity's handler for that
        // request.
        started!!.get().onRequestPermissionsResult(request.requestCode, camera, intArrayOf(PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED))
        until { ShadowToast.getLatestToast() != null }
        assertEquals(app.getString(R.string.matching_permission_deny_toast), ShadowToast.getTextOfLatestToast())
        // A refusal keeps the screen idle; no search is started.
        assertTrue(f.viewModel.matchStateMachine.state is ScreenState.Idle)
    }

    // Start with a gender filter

    @Test
    fun boysFilterMatchesWithABoyAndCostsCoins() {
        // 30 coins with a gender filter at 10 coins a match leaves 20 after one match, which the
        // last assertion checks.
        val me = account("Ann", "male", coins = 30)
        // Bob is male, so with the boys filter he is an eligible partner for Ann.
        val bob = account("Bob", "male")
        val f = open(me)
        // Opens the filter panel, which must be shown before its gender buttons take clicks.
        f.createComponent().filterButtonView.root.performClick()
        f.createComponent().matchingFiltersView.maleButton.root.performClick()
        assertEquals(Gender.Boys, f.viewModel.genderFilterState.gender)
        meet(f, me, bob)
        assertEquals(bob, f.viewModel.currentMatch?.user?.id)
        // The server keeps the filter the app sent with the match request, so "male" here proves
        // the request carried the chosen gender.
        assertEquals("male", BackendServer.acc(me).filter)   // sent as filterGender
        // 30 − 10 = 20: exactly one filtered match was paid for.
        assertEquals(20, BackendServer.profile(me)["coins"].asInt)
    }

    /**
     * Ann with only 5 coins chooses the boys filter: the app sends her to the coin shop instead of
     * taking the filter.
     */
    @Test
    fun filterWithTooFewCoinsOpensBuyCoins() {
        val f = open(account("Ann", "female", coins = 5))
        f.createComponent().filterButtonView.root.performClick()
        f.createComponent().matchingFiltersView.maleButton.root.performClick()
        var shop: BuyCoinsFragment? = null
        // The assignment inside the lambda keeps the found fragment for the assertion after the
        // wait.
        until { shop = AppRig.find(f.childFragmentManager, BuyCoinsFragment::class.java); shop != null }
        assertNotNull(shop)
        // The gender stays All, the default, because the paid filter was refused.
        assertEquals(Gender.All, f.viewModel.genderFilterState.gender) // not taken
    }

    // Accept or skip the preview

    @Test @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    fun acceptingThePreviewJoinsTheRoom() {
        // The qualifiers above fix a phone screen of 360×640 dp at xxhdpi, i.e. 1080×1920 px, so
        // the slide animations and coordinate taps have a real layout to work with.
        val me = account("Ann", "male")
        val bea = account("Bea", "female")
        val f = open(me)
        meet(f, me, bea)
        assertEquals(bea, f.viewModel.currentMatch?.user?.id)
        until { f.createComponent().matchedStateView.root.isShown }
        assertTrue(f.createComponent().matchedStateView.root.isShown)
        // Only the part before the first comma is compared, so whatever the name line adds after
        // the name does not matter.
        assertEquals("Bea", f.createComponent().matchedStateView.miniProfilePreview.tvName.text.toString().substringBefore(","))
        // The room's chat sits where the tab bar was; the bar must have slid out by at least its
        // own height.
        assertTrue(tabBar(f).translationY >= tabBar(f).height) // the room's chat is not under the tab bar
    }

    /**
     * Declining a preview must end that match on the server and send me back into the queue.
     */
    @Test
    fun skippingThePreviewSearchesAgain() {
        val me = account("Ann", "male")
        val bea = account("Bea", "female")
        val f = open(me)
        preview(f, me, bea)
        (f.createComponent().connectingStateView.skipLayout as ViewGroup).getChildAt(0).performClick() // decline
        // Counts match requests under the server's lock, because the server thread appends to the
        // request list while this test reads it.
        val asked = { synchronized(BackendServer) { BackendServer.requests.count { it == "POST /v2/matchRequest" } } } // the server thread adds to the list
        // Three requests: my first search, Bea's request, and my new search after declining.
        until { asked() == 3 } // mine, hers, mine again
        assertEquals(3, asked())
        assertTrue(me in BackendServer.waiting)
        assertTrue(BackendServer.matches.isEmpty())  // the skipped match was ended (/v2/matchingEnd), never started
    }

    /**
     * Declining starts the next search only after a wait; if the user stops and restarts matching
     * within that wait, the pending search must not run beside the new one.
     */
    @Test @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    fun stoppingWhileTheNextSearchWaitsLeavesOnlyTheSearchStartedAgain() {
        val me = account("Ann", "male")
        val bea = account("Bea", "female")
        val f = open(me)
        preview(f, me, bea)
        val buttons = f.createComponent().connectingStateView.skipLayout as ViewGroup
        until { (buttons.parent as View).translationY == 0f } // the preview has slid in
        // A coordinate tap rather than performClick, so the click goes through the laid-out,
        // slid-in button.
        AppRig.tap(started!!.get(), buttons.getChildAt(0)) // decline: the next search starts after a wait
        until { f.viewModel.matchStateMachine.state is ScreenState.Matching }
        // Pausing and resuming the activity stops matching, so the start view shows again.
        started!!.pause().resume() // the user leaves the app and comes back: matching stopped
        val start = f.createComponent().idleStateView.tapToStartView
        // Waits for width > 0 too, as a tap on a view not yet laid out would have nowhere to land.
        until { start.isShown && start.width > 0 }
        AppRig.tap(started!!.get(), start) // and starts it again, within the wait
        // Three requests: mine, Bea's, and my restarted search; the pending one from the decline
        // has not fired.
        until { asked() == 3 } // mine, hers, mine again
        // 80 steps of 100 ms advance the looper 8 s, well past the decline's wait, with about 3.2
        // s of real time for server threads.
        repeat(80) { ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS); Thread.sleep(40) } // past the wait
        // Still three, so the wait from the decline was dropped when matching was stopped and
        // started again.
        assertEquals(3, asked()) // no second search beside it
        assertTrue(me in BackendServer.waiting)
    }

    /**
     * A partner whose account carries a video link is played from that link; the app must not join
     * the RTC channel for such a match.
     */
    @Test
    fun matchWithAVideoLinkPlaysTheVideoInsteadOfJoiningTheChannel() {
        val me = account("Ann", "male")
        val bea = account("Bea", "female")
        // The link points to a file on the local test server, so the player's URI can be compared
        // exactly.
        val link = "${BackendServer.baseUrl}files/bea.mp4"
        BackendServer.acc(bea).videoLink = link // a recorded partner
        val f = open(me)
        val channel = preview(f, me, bea)
        // Thread-safe list, because the RTC callback runs on the SDK's thread, not the test
        // thread.
        val joined = CopyOnWriteArrayList<Int>()
        // Bea's engine joins before the accept, so any later RTC join by the app for this channel
        // would be reported to her as onUserJoined.
        RtcEngine.create(app, bea, object : IRtcEngineEventHandler() {
            override fun onUserJoined(uid: Int, elapsed: Int) { joined += uid }
        }).joinChannel(null, channel, null, 0)
        accept(f)
        until { f.viewModel.playerVideoManager.player != null }
        // The player's current item must be the partner's recorded video.
        assertEquals(link, f.viewModel.playerVideoManager.player?.currentMediaItem?.playbackProperties?.uri.toString())
        // One more second of looper time gives a late join the chance to show before the emptiness
        // check.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        assertTrue(joined.isEmpty()) // no RTC join for that channel
    }

    /**
     * Makes Robolectric report a connected Wi-Fi network and tells every registered network
     * callback it is available; the app logs in to RTM only after that, and this waits for the
     * login.
     */
    private fun online() {
        val cm = shadowOf(app.getSystemService(ConnectivityManager::class.java))
        // The network info is built as CONNECTED, type Wi-Fi, subtype 0, available, and state
        // CONNECTED.
        cm.setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED))
        cm.networkCallbacks.forEach { it.onAvailable(ShadowNetwork.newInstance(1)) }
        until { AgoraSignalingClient.isLogged }
    }

    /**
     * Lets onlineMatch return all four values for destructuring in the tests that use it.
     */
    private data class Match(val me: String, val bea: String, val f: MatchingFragment, val channel: String)

    /** Ann on the matching tab, online (the app logs in to RTM), matched with Bea: the room's channel. */
    private fun onlineMatch(): Match {
        val me = account("Ann", "male")
        val bea = account("Bea", "female")
        val f = open(me)
        /**
         * Going online before meet() means the app is logged in to RTM before the room opens, so
         * it can join the room's RTM channel.
         */
        online()
        return Match(me, bea, f, meet(f, me, bea))
    }

    /** The partner's device: its RTM client, logged in as id. */
    private fun partnerRtm(id: String) = RtmClient.createInstance(app, "", object : RtmClientListener {
        override fun onConnectionStateChanged(state: Int, reason: Int) {}
        override fun onMessageReceived(message: RtmMessage, peerId: String) {}
        override fun onTokenExpired() {}
        override fun onPeersOnlineStatusChanged(status: MutableMap<String, Int>?) {}
    }).also { it.login(null, id, null) }

    // Chat during the match

    @Test
    fun chatMessageReachesThePartnerButABlankOneIsNotSent() {
        // Destructured in the property order of Match: me, bea, f, channel.
        val (me, bea, f, channel) = onlineMatch()
        assertTrue(AgoraSignalingClient.isLogged)
        val received = CopyOnWriteArrayList<String>()
        val beaRtm = partnerRtm(bea)
        // Bea joins the room's RTM channel with a listener that collects the raw text of every
        // message posted there.
        beaRtm.createChannel(channel, object : RtmChannelListener {
            override fun onMessageReceived(message: RtmMessage?, member: RtmChannelMember?) { received += message!!.text }
            override fun onMemberJoined(member: RtmChannelMember?) {}
            override fun onMemberLeft(member: RtmChannelMember?) {}
            override fun onAttributesUpdated(list: MutableList<RtmChannelAttribute>?) {}
            override fun onMemberCountUpdated(i: Int) {}
        }).join(null)

        // The chat input may nest its EditText, so it is found by type under the input view's
        // root.
        val input = firstView<EditText>(f.createComponent().matchedStateView.chatInputView.root)!!
        // A whitespace-only text sent with the keyboard's send action must not be posted to the
        // channel.
        input.setText("   ")
        input.onEditorAction(EditorInfo.IME_ACTION_SEND)
        input.setText("hi Bea")
        input.onEditorAction(EditorInfo.IME_ACTION_SEND)
        // Waiting for the first message then idling one more second lets a wrongly sent blank
        // message arrive too, so the single-element check below is meaningful.
        until { received.isNotEmpty() }
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        // Each channel message is a JSON object whose "message" field holds the typed text;
        // exactly one, the non-blank one, arrived.
        assertEquals(listOf("hi Bea"), received.map { JsonParser.parseString(it).asJsonObject["message"].asString })
        beaRtm.logout(null)
    }

    // Like

    @Test
    fun likeRaisesThePartnersLikeCount() {
        val me = account("Ann", "male")
        val bea = account("Bea", "female")
        val f = open(me)
        meet(f, me, bea)
        // The like control is child 0 of the like button view's root.
        val like = (f.createComponent().matchedStateView.likeButtonView.root as ViewGroup).getChildAt(0)
        // The button is enabled only once the room allows liking, so clicking earlier could be
        // ignored.
        until { like.isEnabled }
        assertTrue(like.isEnabled)
        like.performClick()
        until { BackendServer.profile(bea)["likesCount"].asInt == 1 }
        assertEquals(1, BackendServer.profile(bea)["likesCount"].asInt)   // POST /like/{id}/random
        // The server records one like, tagged with the random chat type.
        assertEquals("random", BackendServer.likes.single().chatType)
        // The room's mini profile reflects the new like count after the server updates it.
        until { f.createComponent().matchedStateView.miniProfilePreview.tvLikeCount.text.toString() == "1" }
        assertEquals("1", f.createComponent().matchedStateView.miniProfilePreview.tvLikeCount.text.toString())
    }

    // Gift

    private fun tapGift(f: MatchingFragment, i: Int) {
        // Taps through the chat button, then waits for the gifts page's first grid to be filled
        // and shown before tapping the gift at index i.
        val cb = f.createComponent().matchedStateView.chatButtonView
        until { cb.isShown && cb.width > 0 }
        AppRig.tap(started!!.get(), cb)
        var grid: GridLayout? = null
        // The grid is searched under the GiftsPageFragment's view; a grid with no children yet or
        // not shown is treated as not ready.
        until { grid = AppRig.find(f.childFragmentManager, GiftsPageFragment::class.java)?.view?.let { firstView<GridLayout>(it) }; (grid?.childCount ?: 0) > 0 && grid!!.isShown }
        AppRig.tap(started!!.get(), grid!!.getChildAt(i)) // 0: Rose, 10 coins; 1: Heart, 20 coins, under the disabled filter button
    }

    /**
     * Ann pays for a gift with enough coins, the partner receives it, and then the panel closes
     * and the room can still be left.
     */
    @Test @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    fun giftIsPaidAndReachesThePartner() {
        val me = account("Ann", "male", coins = 100)
        val bea = account("Bea", "female")
        val f = open(me)
        meet(f, me, bea)
        // Read after the match, whose own cost is already taken, so only the gift's price is
        // measured.
        val coins = BackendServer.profile(me)["coins"].asInt
        tapGift(f, 1)
        until { BackendServer.giftHistory.isNotEmpty() }
        val sent = BackendServer.giftHistory.single()
        assertEquals(bea, sent.receiverId)
        assertEquals("Heart", sent.gift.name)
        // The Heart costs 20 coins: e.g. 90 before the gift gives 70 after.
        assertEquals(coins - 20, BackendServer.profile(me)["coins"].asInt)

        // the panel takes the keyboard's height at the bottom; a tap on the room above it closes it, and leave is reachable
        val room = f.createComponent().matchedStateView
        // The gifts panel's background is sized to the keyboard height the app's ActivityCounter
        // reports, taken from Koin.
        assertEquals(GlobalContext.get().get<app.lifecycle.ActivityCounter>().getKeyboardHeight(), room.giftsBGContainer.height)
        // A tap on the content above the panel closes the gifts panel.
        AppRig.tap(started!!.get(), f.createComponent().filtersBackgroundView.contentView)
        until { !room.giftsContainer.isShown }
        assertFalse(room.giftsContainer.isShown)
        AppRig.tap(started!!.get(), room.leaveMatchButtonView.root)
        until { AppRig.find(f.childFragmentManager, StopMatchingDialog::class.java)?.view != null }
        // The dialog's icon view is its confirm button; confirming ends the match on the server.
        AppRig.find(f.childFragmentManager, StopMatchingDialog::class.java)!!.ui.iconView.performClick() // ok
        until { "POST /v2/matchingEnd" in BackendServer.requests }
        assertTrue(BackendServer.matches.isEmpty())
    }

    @Test
    fun giftWithTooFewCoinsOpensBuyCoins() {
        // 5 coins is below the Rose's 10.
        val me = account("Ann", "male", coins = 5)
        val bea = account("Bea", "female")
        val f = open(me)
        f.createComponent().filterButtonView.root.performClick()
        // With no gender filter the match itself is free, so Ann reaches the room despite 5 coins.
        f.createComponent().matchingFiltersView.bothButton.root.performClick() // anyone: free
        meet(f, me, bea)
        tapGift(f, 0)
        until { AppRig.find(f.childFragmentManager, BuyCoinsFragment::class.java) != null }
        assertNotNull(AppRig.find(f.childFragmentManager, BuyCoinsFragment::class.java))
        // The shop opened and no gift request reached the server.
        assertFalse("POST /sendGift" in BackendServer.requests)
    }

    // Blur

    /** Whether the partner's video in the room is blurred (the remote renderer's setting). */
    private fun blurred(f: MatchingFragment): Boolean? =
        firstView<RemoteTextureView>(f.createComponent().matchingVideoContainer.remoteVideoContainer)?.renderer?.blurEnabled

    /**
     * Blurring is on by default and the remove-blur control turns it off for the current match.
     */
    @Test
    fun partnerVideoIsBlurredByDefaultAndTheRemoveBlurTapClearsIt() {
        val me = account("Ann", "male")
        val bea = account("Bea", "female")
        val f = open(me)
        // The filter panel's blur switch shows the stored default; blurred() gives null until the
        // remote renderer exists, hence the wait below before checking it.
        assertTrue(f.createComponent().matchingFiltersView.switchBlurVideoView.isChecked) // the stored default
        meet(f, me, bea)
        until { blurred(f) != null }
        assertEquals(true, blurred(f))
        (f.createComponent().matchedStateView.removeBlurView.root as ViewGroup).getChildAt(1).performClick()
        // Checked without waiting: the click turns the renderer's blur off at once.
        assertEquals(false, blurred(f))
    }

    /**
     * Turning the blur switch off is saved to preferences and applies to the next match.
     */
    @Test
    fun blurSwitchOffIsStoredAndTheMatchIsNotBlurred() {
        val me = account("Ann", "male")
        val bea = account("Bea", "female")
        val f = open(me)
        f.createComponent().filterButtonView.root.performClick()
        f.createComponent().matchingFiltersView.switchBlurVideoView.performClick()
        // The matching settings are stored as one JSON string under "matching_settings" in the
        // SharedPreferences Koin provides.
        val stored = GlobalContext.get().get<SharedPreferences>().getString("matching_settings", null)
        assertFalse(JsonParser.parseString(stored).asJsonObject["blur_video"].asBoolean)
        meet(f, me, bea)
        until { blurred(f) != null }
        assertEquals(false, blurred(f))
    }

    // A match with a queen

    @Test
    fun matchWithAQueenShowsItsRemainingTimeAndEnds() {
        // A partner with the "goddess" role makes the match timed: a countdown shows and its end
        // ends the match.
        val me = account("Ann", "male")
        val queen = account("Bea", "female")
        BackendServer.setRole(queen, "goddess")
        val f = open(me)
        meet(f, me, queen)
        // Empty text stands for a badge that isn't there, so the lambda works before and after the
        // badge exists.
        val badge = { f.createComponent().matchingVideoContainer.remainingTimeText?.text?.toString().orEmpty() }
        until { badge().isNotEmpty() }
        // The badge reads as two-digit minutes and seconds, e.g. "00:17"; its seconds must lie in
        // 1..20 for a 20 s limit.
        assertTrue(badge(), badge().matches(Regex("\\d\\d:\\d\\d")) && badge().takeLast(2).toInt() in 1..20) // "mm:ss" of 20 s
        // the countdown's end ends the match
        until { f.viewModel.matchStateMachine.state is ScreenState.Idle }
        assertTrue(f.viewModel.matchStateMachine.state is ScreenState.Idle)
        // The badge view is removed once the match is over.
        assertNull(f.createComponent().matchingVideoContainer.remainingTimeText)
        assertTrue("POST /v2/matchingEnd" in BackendServer.requests)
    }

    // Moderation

    @Test
    fun cameraFramesOfAMatchReachModeration() {
        // the config the app loads: a frame one second into the match and two more, a second apart
        BackendServer.settings.add("matchSecondsToModerateAndroid", JsonParser.parseString("[1, 1, 1]"))
        // With the settings entry above, the app asks the camera for three frames after the match
        // starts and sends what it collected to moderation.
        val me = account("Ann", "male")
        val bea = account("Bea", "female")
        val f = open(me)
        meet(f, me, bea)
        // the local preview's camera (AgoraManager keeps it by container)
        @Suppress("UNCHECKED_CAST")
        val holders = AgoraManager::class.java.getDeclaredField("containerViews").apply { isAccessible = true }.get(AgoraManager) as Map<Int, LocalViewHolder>
        val camera: Camera = holders.values.single().renderer!!.camera!!
        // a small preview, so that each frame is stored well within the app's 1 s wait for it
        camera.parameters = camera.parameters.apply { setPreviewSize(64, 48) }
        // The size is read back from the camera, so the fake frame's length matches what the
        // camera reports.
        val size = camera.parameters.previewSize
        // the first frame doesn't come within the app's 1 s wait: it is skipped and the collection goes on
        until { AgoraManager.pendingFrameChannel?.isActive == true }
        val missed = AgoraManager.pendingFrameChannel!!
        until { !missed.isActive }
        // Answers the next two requests: each waits for a new active request, then feeds one
        // preview frame of width × height × 3/2 bytes, e.g. 64 × 48 × 3 / 2 = 4608, every byte
        // 100.
        repeat(2) {
            until { AgoraManager.pendingFrameChannel?.isActive == true } // the app asks for a frame (an earlier match may have left a spent request)
            shadowOf(camera).invokePreviewCallback(ByteArray(size.width * size.height * 3 / 2) { 100 })
        }
        until { BackendServer.moderations.isNotEmpty() }
        val sent = BackendServer.moderations.single()
        assertEquals(me, sent.from)
        assertEquals(bea, sent.to)
        assertEquals("matching", sent.type)
        // Of the three requested frames, the missed first one is not counted: two pictures are
        // reported.
        assertEquals(2, sent.data.asJsonObject["pictures"].asInt)
    }

    // Report

    @Test
    fun reportSendsReportAndSearchesOn() {
        val me = account("Ann", "male")
        val bea = account("Bea", "female")
        val f = open(me)
        meet(f, me, bea)
        // what the report dialog's choice runs (ReportUserCoroutine): the report, then the next match
        val vm = f.viewModel
        val report = vm.reportUser(user(bea), ReportReason.INAPPROPRIATE_BEHAVIOR)
        // The next match starts only after the report's job has completed, so the report is sent
        // before the new search.
        until { report.isCompleted }
        // nextMatch starts a new search; the server must then list me as waiting.
        vm.nextMatch(0)
        until { BackendServer.reports.isNotEmpty() && me in BackendServer.waiting }
        val sent = BackendServer.reports.single()
        assertEquals(me, sent.from)
        assertEquals(bea, sent.to)
        // The report records the random chat type.
        assertEquals("random", sent.data.asJsonObject["chatType"].asString)
        assertTrue(me in BackendServer.waiting) // searching again
    }

    // Leave

    @Test
    fun leavingTheRoomEndsTheMatch() {
        val me = account("Ann", "male")
        val bea = account("Bea", "female")
        val f = open(me)
        meet(f, me, bea)
        // Leaving through the room's leave button asks for confirmation first.
        f.createComponent().matchedStateView.leaveMatchButtonView.root.performClick()
        var dialog: StopMatchingDialog? = null
        until { dialog = AppRig.find(f.childFragmentManager, StopMatchingDialog::class.java); dialog?.view != null }
        dialog!!.ui.iconView.performClick() // ok
        until { "POST /v2/matchingEnd" in BackendServer.requests }
        assertTrue("POST /v2/matchingEnd" in BackendServer.requests)
        assertTrue(BackendServer.matches.isEmpty())
        // Both must hold: the state machine is idle and the tab bar has slid fully back to
        // translationY 0.
        until { f.viewModel.matchStateMachine.state is ScreenState.Idle && tabBar(f).translationY == 0f }
        assertTrue(f.viewModel.matchStateMachine.state is ScreenState.Idle)
        assertNull(f.viewModel.currentMatch)
        assertEquals(0f, tabBar(f).translationY) // the tab bar is back
        assertFalse(f.createComponent().noAvatarView.root.isShown) // Ann has a photo: no "add a photo" on the return to idle
    }

    /**
     * When the partner leaves the RTC channel, the app shows a popup naming her, ends the match on
     * the server and returns to idle.
     */
    @Test
    fun partnerLeavingTheRoomShowsTheLeftPopupAndEndsTheMatch() {
        val me = account("Ann", "male")
        val bea = account("Bea", "female")
        val f = open(me)
        val channel = preview(f, me, bea)
        accept(f)
        val beaRtc = RtcEngine.create(app, bea, object : IRtcEngineEventHandler() {})
        beaRtc.joinChannel(null, channel, null, 0)
        until { f.viewModel.matchStateMachine.state is ScreenState.Matched }
        // Leaving the channel is Bea's only action; the app learns of it through its RTC
        // callbacks.
        beaRtc.leaveChannel()
        until { f.viewModel.matchStateMachine.state is ScreenState.RemoteLeft }
        // The popup's text names the partner by her account name.
        assertEquals("Bea left the chat", f.createComponent().matchingStateView.state.tvText.text.toString())
        until { "POST /v2/matchingEnd" in BackendServer.requests }
        assertTrue(BackendServer.matches.isEmpty())
        // The popup stays about two seconds, then the state moves on; the next assertion requires
        // Idle.
        until { f.viewModel.matchStateMachine.state !is ScreenState.RemoteLeft } // after the popup's two seconds
        assertTrue(f.viewModel.matchStateMachine.state.toString(), f.viewModel.matchStateMachine.state is ScreenState.Idle)
    }

    // Rear camera

    @Test
    fun rearCameraWithoutPremiumOpensSubscription() {
        // Switching to the rear camera is a premium feature; a non-premium user gets the
        // subscription sheet.
        val f = open(account("Ann", "male"))
        f.createComponent().matchingVideoContainer.close_icon.performClick()
        var sheet: BuySubscriptionFragment? = null
        until { sheet = AppRig.find(f.childFragmentManager, BuySubscriptionFragment::class.java); sheet != null }
        // The sheet is opened with the REAR_CAMERA feature as its "anchor" argument.
        assertEquals(PremiumFeature.REAR_CAMERA, sheet!!.requireArguments().getSerializable("anchor"))
        // The camera stays on the front without premium.
        assertTrue(MatchingFragment.isFrontCamera)
    }

    /**
     * A premium user switches the camera directly, without the subscription sheet.
     */
    @Test
    fun rearCameraWithPremiumSwitchesCamera() {
        val f = open(account("Ann", "male", premium = true))
        f.createComponent().matchingVideoContainer.close_icon.performClick()
        // AppRig.idle runs until the front-camera flag clears.
        AppRig.idle { !MatchingFragment.isFrontCamera }
        assertFalse(MatchingFragment.isFrontCamera)
        assertNull(AppRig.find(f.childFragmentManager, BuySubscriptionFragment::class.java))
    }

    // The partner's chat message translated

    /** v and the views under it; the shown texts among them. */
    private fun all(v: View): List<View> = listOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { all(g.getChildAt(it)) } } ?: emptyList())
    /**
     * Keeps only views that are shown and are TextViews, which includes buttons; their texts as
     * strings, in tree order.
     */
    private fun texts(v: View) = all(v).filter { it.isShown }.mapNotNull { (it as? android.widget.TextView)?.text?.toString() }

    /**
     * A message Bea posts in the room's RTM channel appears in the chat with the backend's
     * translation below it and her avatar loaded.
     */
    @Test
    fun partnersMessageInTheRoomIsShownTranslated() {
        val (me, bea, f, channel) = onlineMatch()
        // Bea's message must be posted only once the app has joined that RTM channel, or the app
        // would not receive it.
        until { AgoraSignalingClient.channels.containsKey(channel) } // the app joins the room's RTM channel
        // Bea's app writes her message into the room's channel
        val beaRtm = partnerRtm(bea)
        // The listener ignores everything; Bea only sends to this channel.
        val room = beaRtm.createChannel(channel, object : RtmChannelListener {
            override fun onMessageReceived(message: RtmMessage?, member: RtmChannelMember?) {}
            override fun onMemberJoined(member: RtmChannelMember?) {}
            override fun onMemberLeft(member: RtmChannelMember?) {}
            override fun onAttributesUpdated(list: MutableList<RtmChannelAttribute>?) {}
            override fun onMemberCountUpdated(i: Int) {}
        })
        room.join(null)
        // The app's own Gson, from Koin, serializes the message so its date is in the format the
        // app parses.
        val appGson = GlobalContext.get().get<Gson>() // the app's date format, as Bea's app writes it
        // Changed under the server's lock, as the server thread reads accounts; the new avatar's
        // URL is the one checked as fetched at the end.
        synchronized(BackendServer) { BackendServer.acc(bea).avatar = Pic("pb", null, "${BackendServer.baseUrl}files/bea.png") }
        // The message is built as the app's ChannelMessage with Bea's profile as the sender and
        // "hola" as the text, serialized, and posted to the room channel.
        room.sendMessage(beaRtm.createMessage(appGson.toJson(ChannelItem.ChannelMessage(channel, user(bea), me, "hola", null, Date()))), null)
        val chat = f.createComponent().matchedStateView.giftsPanel.root
        // The translated line is shown as "[en] hola"; the test waits for it among the chat
        // panel's shown texts.
        until { "[en] hola" in texts(chat) }
        assertTrue(texts(chat).toString(), "[en] hola" in texts(chat)) // below her text, as the backend translated it
        assertTrue(synchronized(BackendServer) { "POST /translate" in BackendServer.requests })
        // The app fetches Bea's avatar file from the local server when showing her message.
        until { "GET /files/bea.png" in BackendServer.requests }
        assertTrue("GET /files/bea.png" in BackendServer.requests) // her round avatar beside the text is fetched
        beaRtm.logout(null)
    }

    // The call offer at a queen match's end

    /** A match with a queen Bea runs to its end (20 s); the offer to call her shows. Its Continue button. */
    private fun queenMatchEnd(me: String, queen: String): Pair<MatchingFragment, View> {
        // A queen match runs to its 20 s end; the test waits for the end dialog to show, checks
        // its title names Bea, and returns the one view whose text is the Continue button's
        // string.
        MatchEndDialog.isShown = false // a flag of the process: an earlier test may have left its dialog up
        BackendServer.setRole(queen, "goddess")
        val f = open(me)
        meet(f, me, queen)
        var dialog: MatchEndDialog? = null
        // The dialog fragment existing is not enough; its Dialog must be showing.
        until { dialog = AppRig.find(f.childFragmentManager, MatchEndDialog::class.java); dialog?.dialog?.isShowing == true }
        val window = dialog!!.dialog!!.window!!.decorView
        assertTrue(texts(window).toString(), texts(window).any { "Bea" in it }) // the title names her
        // single() requires exactly one view with the Continue text in the window.
        return f to all(window).single { (it as? android.widget.TextView)?.text?.toString() == app.getString(R.string.button_continue) }
    }

    /**
     * Continue at the end of a queen match starts an outgoing call to her when Ann can pay.
     */
    @Test
    fun queenMatchEndsWithTheOfferAndContinueCallsHer() {
        // the outgoing call rings
        org.robolectric.shadows.ShadowMediaPlayer.addMediaInfo(org.robolectric.shadows.util.DataSource.toDataSource("android.resource://${app.packageName}/${R.raw.ring}"),
            org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(3000, 0))
        // The media info registered just above lets Robolectric's MediaPlayer shadow play the ring
        // resource, with a 3000 ms duration and no preparation delay. 300 coins covers the call's
        // 120.
        val me = account("Ann", "male", coins = 300)
        val queen = account("Bea", "female")
        val (_, go) = queenMatchEnd(me, queen)
        go.performClick()
        // Waits until the outgoing call screen is up.
        AppRig.await<CallFragment>(started!!.get()) // the outgoing call screen
        until { BackendServer.calls.isNotEmpty() }
        // The server holds exactly one call, from Ann to Bea.
        assertEquals(me to queen, BackendServer.calls.values.single().let { it.caller to it.callee })
    }

    /**
     * With 100 coins, less than the call's 120, Continue opens the coin shop and no call is made.
     */
    @Test
    fun queenMatchEndsWithTheOfferAndTooFewCoinsOpenTheCoinShop() {
        val me = account("Ann", "male", coins = 100) // the call costs 120
        val (f, go) = queenMatchEnd(me, account("Bea", "female"))
        go.performClick()
        until { AppRig.find(f.childFragmentManager, BuyCoinsFragment::class.java) != null }
        assertNotNull(AppRig.find(f.childFragmentManager, BuyCoinsFragment::class.java))
        assertTrue(BackendServer.calls.isEmpty())
    }

    // Errors while searching, and the partner's skip

    private fun asked() = synchronized(BackendServer) { BackendServer.requests.count { it == "POST /v2/matchRequest" } }

    /**
     * Each failure code must stop the search and return to idle; asked() counts match requests
     * under the server's lock because the server thread appends to the list.
     */
    @Test
    fun spentLimitsOrAForcedUpdateStopTheSearch() {
        val me = account("Ann", "male")
        val f = open(me)
        // n is the running total of match requests after each round: one for 461, two once 489 has
        // been tried as well.
        for ((code, n) in listOf(461 to 1, 489 to 2)) {
            // The server answers the next match request with this code instead of a match.
            BackendServer.failNext("/v2/matchRequest", code)
            f.createComponent().idleStateView.tapToStartView.performClick()
            until { asked() == n && f.viewModel.matchStateMachine.state is ScreenState.Idle }
            // Six more seconds of looper time make sure no retry follows the error.
            ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS)
            assertTrue(f.viewModel.matchStateMachine.state is ScreenState.Idle) // reset: no longer searching
            assertEquals(n, asked())
            assertTrue(f.createComponent().idleStateView.tapToStartView.isShown)
        }
        // The dialog for 489 is looked up in the activity's fragment manager, not the matching
        // fragment's.
        until { AppRig.find(started!!.get().supportFragmentManager, ForceUpdateDialog::class.java) != null } // the 489's dialog
        assertNotNull(AppRig.find(started!!.get().supportFragmentManager, ForceUpdateDialog::class.java))
        assertFalse(me in BackendServer.waiting)
    }

    /**
     * A 500 shows the not-found view, leaves the machine idle, and its action button searches
     * again.
     */
    @Test
    fun serverErrorWhileSearchingShowsNotFoundAndTryAgainSearches() {
        val me = account("Ann", "male")
        val f = open(me)
        BackendServer.failNext("/v2/matchRequest", 500)
        f.createComponent().idleStateView.tapToStartView.performClick()
        until { f.createComponent().matchNotFoundStateView.root.isShown }
        // Six more seconds show that no retry runs and the not-found view stays.
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS)
        assertTrue(f.createComponent().matchNotFoundStateView.root.isShown)
        assertTrue(f.viewModel.matchStateMachine.state is ScreenState.Idle)
        assertEquals(1, asked())
        assertFalse(me in BackendServer.waiting)
        // The action button exists only on this view's variant with a retry, hence the !!.
        f.createComponent().matchNotFoundStateView.actionButton!!.performClick() // Try again
        until { asked() == 2 }
        // The retry puts the machine back into Matching with a second request sent.
        assertTrue(f.viewModel.matchStateMachine.state is ScreenState.Matching)
        assertTrue(me in BackendServer.waiting)
    }

    /**
     * A skip message the partner sends over RTM ends the match on the server and puts me back into
     * the search.
     */
    @Test
    fun partnersSkipEndsTheMatchAndSearchesOn() {
        val (me, bea, f, channel) = onlineMatch()
        val beaRtm = partnerRtm(bea)
        // The signal wraps a Skip with the room's channel and my id, type "matching_skip", as JSON
        // in the app's signal format.
        val skip = Gson().toJson(SignalWrapper("matching_skip", Gson().toJsonTree(Skip(MatchSkipMessage(me, channel)))))
        // Sent peer to peer to my id, not into the room's channel.
        beaRtm.sendMessageToPeer(me, beaRtm.createMessage(skip), io.agora.rtm.SendMessageOptions(), null)
        val ended = { synchronized(BackendServer) { "POST /v2/matchingEnd" in BackendServer.requests } }
        until { ended() && me in BackendServer.waiting }
        assertTrue(ended())
        assertTrue(BackendServer.matches.isEmpty())
        assertTrue(f.viewModel.matchStateMachine.state.toString(), f.viewModel.matchStateMachine.state is ScreenState.Matching)
        assertTrue(me in BackendServer.waiting) // searching again
        beaRtm.logout(null)
    }
}
