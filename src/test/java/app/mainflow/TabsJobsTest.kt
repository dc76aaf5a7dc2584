/*
 * Robolectric tests of the main flow: the bottom tabs, the who-liked-me list with its premium
 * gate, the matches strip, calling queens, and the temporary matching ban. Each test seeds
 * BackendServer with users, likes, roles, calls or bans, signs in a complete user through alice
 * and launches through launchMain. It then drives views found by walking the view tree and reads
 * results back from adapters, dialogs, and the server's request log and call table. Asynchronous
 * waits go through AppRig.idle with a condition, while settle covers cases that must end with
 * nothing happening. The ban test rebinds the billing repository in Koin and pushes into the
 * account service's channel to play the app store's part.
 */
package app.mainflow

import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.ViewPager
import app.matching.MatchingFragment
import app.profile.AppRig
import app.profile.user.ProfileFragment
import app.ui.history.HistoryFragment
import app.chat.matching.MatchingAdapter
import app.chat.matching.MatchingItem
import app.social.model.User
import app.users.UsersGateway
import com.google.gson.Gson
import kotlinx.coroutines.runBlocking
import org.robolectric.annotation.Config
import backend.BackendServer
import com.video.chat.ui.screens.AppActivity
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import app.call.rating.CoinsDialogLayout
import app.call.ui.observers.CallFragment
import app.buycoins.ui.BuyCoinsFragment
import app.flow.QueenFlow
import app.lanlenix.UnbanMatchingFragment
import app.liked.adapter.LikedYouAdapter
import app.premium.shared.flow.feature.PremiumFeature
import app.profile.preview.ProfilePreviewFragment
import app.queens.dashboard2.QueensDashboardFragment
import app.subscription.buy.BuySubscriptionFragment
import app.ui.dialog.CallPriceDialog
import app.ui.dialog.BusyForCallDialog
import app.model.queen.QueenStatus
import backend.Pic
import com.github.terrakok.cicerone.Router
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import android.Manifest
import app.billing.AccountService
import app.billing.AuthRepository
import app.billing.PurchasesData
import com.video.chat.billing.model.CoinShopProduct
import java.text.SimpleDateFormat
import java.util.Locale
import org.koin.core.context.loadKoinModules
import org.koin.dsl.module
import org.koin.core.context.GlobalContext
import androidx.lifecycle.viewModelScope
import android.widget.TextView
import app.matching.MatchingViewModel
import app.matching.OpenQueensJob
import app.queens.dashboard.QueensTabsFragment
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.getViewModel
import java.util.Calendar
import java.util.Date
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner

/** The main tabs, who liked me, the queens and the temporary matching ban. */
@RunWith(RobolectricTestRunner::class)
class TabsJobsTest {
    // a device draws a frame every 16 ms (Robolectric's default of 1 ms makes the screens' endless animations crawl)
    @Before fun start() { AppRig.start(); org.robolectric.shadows.ShadowChoreographer.setFrameDelay(java.time.Duration.ofMillis(16)) }
    /**
     * Koin and the server are torn down so each test starts from AppRig.start alone.
     */
    @After fun stop() { stopKoin(); BackendServer.stop() }

    /** A dialog of the app (its content lives in the dialog, not in a fragment view) once it shows. */
    private inline fun <reified D : androidx.fragment.app.DialogFragment> dialog(a: AppActivity): D {
        // Each poll keeps the latest lookup; error() is raised only when no such fragment was
        // found at all, so a dialog that was found but never showed is still returned.
        var d: D? = null
        AppRig.idle { d = AppRig.find(a.supportFragmentManager, D::class.java); d?.dialog?.isShowing == true }
        return d ?: error("no ${D::class.simpleName} shows")
    }

    /** Lets what a tap started run for a while (a refused purchase shows nothing). */
    private fun settle() = repeat(5) { org.robolectric.shadows.ShadowLooper.idleMainLooper(20, java.util.concurrent.TimeUnit.MILLISECONDS); Thread.sleep(300) }

    /**
     * Sends an empty-bodied POST as the given user, with that user's server token in
     * Authorization, and returns the status code.
     */
    private fun post(path: String, caller: String) = OkHttpClient().newCall(Request.Builder().url(BackendServer.baseUrl + path)
        .header("Authorization", BackendServer.token(caller)).post("".toRequestBody()).build()).execute().use { it.code }

    /**
     * Collects matches in pre-order, a view before its children, which is why first() on the
     * result gives the outermost match.
     */
    private fun <V : View> all(v: View, type: Class<V>): List<V> =
        (if (type.isInstance(v)) listOf(type.cast(v)!!) else emptyList()) +
            ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { all(g.getChildAt(it), type) } } ?: emptyList())

    /**
     * Launches and waits for the main flow, so callers must have signed in a complete user first.
     */
    private fun launchMain(): Pair<AppActivity, MainFlowFragment> {
        val a = AppRig.launch()
        return a to AppRig.await<MainFlowFragment>(a)
    }

    /** The bottom bar's tab i (matching, history, profile). */
    private fun tab(main: MainFlowFragment, i: Int) = ((main.requireView() as ViewGroup).getChildAt(1) as ViewGroup).getChildAt(i)

    private val router get() = GlobalContext.get().get<Router>()
    /**
     * Thirty years and ten days ago: the extra ten days keep the age at exactly 30 whatever
     * today's date is.
     */
    private val thirty = Calendar.getInstance().apply { add(Calendar.YEAR, -30); add(Calendar.DAY_OF_YEAR, -10) }.time

    /** A signed-up user with a photo: the app starts on the main flow. */
    private fun alice(coins: Int = 0): String = BackendServer.createUser("Alice", gender = "female", coins = coins, birthday = thirty).also {
        // Both picture URLs point at a file the server serves.
        BackendServer.acc(it).avatar = Pic("p0", "${BackendServer.baseUrl}files/g1.png", "${BackendServer.baseUrl}files/g1.png")
        AppRig.signIn(it)
    }

    @Test
    fun tappingTheTabsShowsMatchingHistoryAndMyProfile() {
        alice()
        val (_, main) = launchMain()
        val pager = all(main.requireView(), ViewPager::class.java).first() // the outermost: the tab pager
        AppRig.idle { pager.adapter != null }
        // Three pages, one per bottom tab.
        assertEquals(3, pager.adapter!!.count)
        // The order 1, 2, 0 makes consecutive taps hit different tabs and ends back on matching.
        for ((i, type) in listOf(1 to HistoryFragment::class.java, 2 to ProfileFragment::class.java, 0 to MatchingFragment::class.java)) {
            tab(main, i).performClick()
            AppRig.idle { pager.currentItem == i && AppRig.find(main.childFragmentManager, type)?.view != null }
            assertEquals(i, pager.currentItem)
            val page = AppRig.find(main.childFragmentManager, type)!!
            // The page must hold the visible hint and also be on screen, not merely created.
            assertTrue(page.userVisibleHint && page.requireView().isShown)
        }
    }

    @Test
    fun whoLikedMeFiltersByGenderAndGatesTheProfilesByPremium() {
        val bob = BackendServer.createUser("Bob", "male")
        val dana = BackendServer.createUser("Dana", "female")
        val id = alice()
        // Two likes, posted over HTTP as the other users; the later one is expected first in the
        // list.
        assertEquals(200, post("like/$id/like", bob))
        assertEquals(200, post("like/$id/like", dana))
        val (a, main) = launchMain()
        tab(main, 2).performClick()
        val profile = AppRig.await<ProfileFragment>(a).createComponent()
        profile.coinsLikesRewardComponent.likesBox.root.performClick()
        val liked = AppRig.await<app.synelix.LikedYouFragment>(a)
        val list = liked.ui.filteredView
        val adapter = list.recyclerView.adapter as LikedYouAdapter
        AppRig.idle { adapter.items.size == 2 }
        assertEquals(listOf("Dana", "Bob"), adapter.items.map { it.user?.name })
        assertTrue(list.recyclerView.isShown)
        // The first load asks for all genders; equals with true ignores case in the logged request
        // line.
        assertTrue(BackendServer.requests.any { it.equals("GET /likedBy/all/10", true) })

        list.filterGirls.performClick()
        // The girls filter must send its own female request and leave a single card.
        AppRig.idle { BackendServer.requests.any { it.equals("GET /likedBy/female/10", true) } && adapter.items.size == 1 }
        assertEquals(listOf("Dana"), adapter.items.map { it.user?.name })

        // not premium: a card opens the subscription sheet at the likes list
        AppRig.idle { list.recyclerView.childCount == 1 }
        // Taps the first clickable view inside the only card, found in pre-order.
        all(list.recyclerView.getChildAt(0), View::class.java).first { it.hasOnClickListeners() }.performClick()
        val sheet = dialog<BuySubscriptionFragment>(a)
        // Without premium, the card opens the subscription sheet anchored at the likes-list
        // feature.
        assertEquals(PremiumFeature.LIKE_LIST, sheet.requireArguments().get("anchor"))
    }

    @Test
    fun whoLikedMeOpensTheProfilePreviewForPremium() {
        val bob = BackendServer.createUser("Bob", "male")
        // Premium is set on the server before launch, so the same tap must open the profile
        // preview instead.
        val id = alice().also { BackendServer.setPremium(it, true) }
        assertEquals(200, post("like/$id/like", bob))
        val (a, main) = launchMain()
        tab(main, 2).performClick()
        AppRig.await<ProfileFragment>(a).createComponent().coinsLikesRewardComponent.likesBox.root.performClick()
        val list = AppRig.await<app.synelix.LikedYouFragment>(a).ui.filteredView
        AppRig.idle { list.recyclerView.childCount == 1 }
        all(list.recyclerView.getChildAt(0), View::class.java).first { it.hasOnClickListeners() }.performClick()
        val preview = AppRig.await<ProfilePreviewFragment>(a)
        AppRig.idle { preview.getViewModel().userState.value?.name == "Bob" }
        assertEquals(bob, preview.getViewModel().userState.value!!.userId)
        // No subscription sheet may appear on the premium path.
        assertNull(AppRig.find(a.supportFragmentManager, BuySubscriptionFragment::class.java))
    }

    /** At a phone's display: with likes, the likes tile leads the matches strip, and scrolled to its end the strip shows every match once. */
    @Test @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    fun matchesStripAfterTheLikesTileShowsEveryMatchOnce() {
        val id = alice()
        assertEquals(200, post("like/$id/like", BackendServer.createUser("Bob", "male")))
        val names = (1..35).map { "M$it" } // more than the list's first load of 30
        // Match times go back one second per index from a fixed now, so M1 is the newest and M35
        // the oldest.
        val now = System.currentTimeMillis()
        // Saves a fresh server user into the app's UsersGateway as a match, blocking until it is
        // stored.
        fun match(i: Int) = runBlocking { GlobalContext.get().get<UsersGateway>().saveUser(Gson().fromJson(BackendServer.profile(BackendServer.createUser(names[i])), User::class.java)
            .apply { matchingTime = Date(now - i * 1000L) }) } // as a match is kept, newest first
        (0 until 34).forEach { match(it) }
        // Thirty-four matches exist at launch, and the thirty-fifth, the oldest, arrives once the
        // main flow is up.
        val (a, main) = launchMain()
        AppRig.idle { AppRig.store.profile.likesCount > 0 } // the main flow has the likes count
        match(34) // the last match comes in: the list loads anew
        AppRig.tap(a, tab(main, 1))
        val strip = AppRig.await<HistoryFragment>(a).viewHolder.matchingRecycler
        AppRig.idle { strip.adapter!!.itemCount.let { strip.scrollToPosition(it - 1); it == 36 } } // scrolled on to its end
        // At the end the list holds 36 items: the likes tile and the 35 users, each once, in the
        // order M1 to M35.
        val items = (strip.adapter as MatchingAdapter).currentList!!
        assertTrue(items.first() is MatchingItem.LikesItem)
        assertEquals(names, items.filterIsInstance<MatchingItem.UserItem>().map { it.user.name })
    }

    /** Quinn, a queen (60 coins a minute), in the queens' list opened as matching opens it (OpenQueensJob). */
    private fun queens(coins: Int, inACall: Boolean = false): Triple<AppActivity, QueensDashboardFragment, String> {
        org.robolectric.shadows.ShadowChoreographer.setPaused(true)
        val app = RuntimeEnvironment.getApplication() // the outgoing call's ringtone
        // Registers the ringtone's resource URI with a 3000 ms duration so the shadow media player
        // accepts it when the outgoing call rings.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://${app.packageName}/${com.videochat.olivelite.R.raw.ring}"), ShadowMediaPlayer.MediaInfo(3000, 0))
        // The queen role is priced at 60 coins a minute; the coin counts the tests pass are
        // compared against this.
        val quinn = BackendServer.createUser("Quinn", "female").also { BackendServer.setRole(it, "goddess", 60) }
        if (inACall) { // Bob calls her and the call runs
            val bob = BackendServer.createUser("Bob", coins = 100)
            assertEquals(200, post("call/$quinn", bob))
            // Paying the first minute of the only call keeps it running, so the queen shows as in
            // a call.
            assertEquals(200, post("callMinute/${BackendServer.calls.values.single().id}", bob))
        }
        // The signed-in caller is created last, with the requested coins.
        alice(coins)
        val (a, _) = launchMain()
        val vm = AppRig.await<MatchingFragment>(a).getViewModel<MatchingViewModel>()
        // Runs the same job the matching screen uses to open the queens list, in its view model's
        // scope.
        vm.viewModelScope.launch { OpenQueensJob(vm)() }
        AppRig.await<QueensTabsFragment>(a)
        val page = AppRig.await<QueensDashboardFragment>(a)
        // Returns only once the list has drawn at least one tile.
        AppRig.idle { page.createComponent().recyclerView.childCount > 0 }
        return Triple(a, page, quinn)
    }

    /** Taps the first queen and continues in the price dialog. */
    private fun callFirstQueen(a: AppActivity, page: QueensDashboardFragment) {
        page.createComponent().recyclerView.getChildAt(0).performClick()
        val price = dialog<CallPriceDialog>(a)
        val go = RuntimeEnvironment.getApplication().getString(com.videochat.olivelite.R.string.button_continue)
        // single() requires exactly one view with the continue label in the dialog.
        all(price.dialog!!.window!!.decorView, TextView::class.java).single { it.text.toString() == go }.performClick()
    }

    @Test
    fun queenListOpensFromMatchingAndAQueenIsCalledWithEnoughCoins() {
        val (a, page, quinn) = queens(coins = 100)
        val tabs = AppRig.find(a.supportFragmentManager, QueensTabsFragment::class.java)!!
        assertEquals(listOf("All", "Online"), (0 until tabs.ui.pager.adapter!!.count).map { tabs.ui.pager.adapter!!.getPageTitle(it) })
        assertEquals(listOf("Quinn"), page.adapter.queens.map { it.user?.name })
        // The request log shows that both the tab list and the first page were fetched from the
        // server.
        assertTrue("GET /goddessListTabs" in BackendServer.requests && "GET /goddessList/0" in BackendServer.requests)

        callFirstQueen(a, page)
        AppRig.await<CallFragment>(a)
        AppRig.idle { BackendServer.calls.isNotEmpty() }
        // The server's only call runs from the signed-in user to the queen.
        assertEquals(AppRig.store.profile.id to quinn, BackendServer.calls.values.single().let { it.caller to it.callee })
    }

    @Test
    fun aRecycledQueenTileKeepsNothingOfTheQueenBefore() {
        val (_, page, _) = queens(coins = 100)
        // The holder at position 0 is bound twice by hand, as recycling would rebind it to another
        // queen.
        val tile = page.createComponent().recyclerView.findViewHolderForAdapterPosition(0) as app.queens.dashboard2.QueensAdapter.QueenViewHolder
        val quinn = page.adapter.queens.single()
        val photo = "${BackendServer.baseUrl}files/g1.png"
        tile.bind(quinn.copy(user = quinn.user!!.copy(avatar = app.health.model.Photo("p1", photo, photo)))) {}
        // The photo loads asynchronously, so it is awaited before the second bind.
        AppRig.idle { tile.viewItem.photoImage.drawable != null }
        assertNotNull(tile.viewItem.photoImage.drawable)
        tile.bind(quinn.copy(user = null)) {} // the next queen in the row, with no user or photo
        AppRig.idle { tile.viewItem.photoImage.drawable == null }
        assertNull(tile.viewItem.photoImage.drawable)
        // With no user, the title must be empty rather than keep the previous queen's name.
        assertEquals("", tile.viewItem.titleText.text.toString())
    }

    @Test
    fun callingAQueenWithTooFewCoinsOpensTheCoinShop() {
        // Ten coins are below the price of one minute (60), so continuing must open the coin shop.
        val (a, page, _) = queens(coins = 10)
        callFirstQueen(a, page)
        dialog<BuyCoinsFragment>(a)
        // Gives any call attempt time to reach the server before checking that none did.
        settle()
        assertTrue(BackendServer.calls.isEmpty())
        assertNull(AppRig.find(a.supportFragmentManager, CallFragment::class.java))
    }

    @Test
    fun callingAQueenInACallShowsThatSheIsBusy() {
        val (a, page, _) = queens(coins = 100, inACall = true)
        // The running call marks the queen INACALL in the list.
        assertEquals(QueenStatus.INACALL, page.adapter.queens.single().status)
        callFirstQueen(a, page)
        dialog<BusyForCallDialog>(a)
        settle()
        assertEquals(1, BackendServer.calls.size) // Bob's only
        assertNull(AppRig.find(a.supportFragmentManager, CallFragment::class.java))
    }

    /**
     * Matching answers a temporary ban: the unban screen shows its period and cost; Remove ban asks the store for
     * RETURN_CHAT (unpaid: the screen stays); once the store confirms a granted one, the server lifts the ban and the screen closes.
     */
    @Test
    fun temporaryBanShowsPeriodAndCostAndClosesOnceTheUnbanIsPaid() {
        // Camera and microphone are granted so that tapping start gets as far as the match
        // request.
        org.robolectric.shadows.ShadowChoreographer.setPaused(true)
        val app = RuntimeEnvironment.getApplication()
        org.robolectric.Shadows.shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
        val id = alice()
        // The ban ends one hour from now.
        BackendServer.ban(id, Date(System.currentTimeMillis() + 3_600_000))
        val ban = BackendServer.acc(id)
        // the app's billing gateway, with its purchase calls noted
        val bought = mutableListOf<CoinShopProduct>()
        // The current binding is kept and wrapped: the wrapper delegates every call and notes each
        // product passed to verifyPurchase.
        val billing = GlobalContext.get().get<AuthRepository>()
        // override = true replaces the single binding, and it is loaded before launch so the app
        // resolves the wrapper.
        loadKoinModules(module(override = true) { single<AuthRepository> { object : AuthRepository by billing {
            override suspend fun verifyPurchase(product: CoinShopProduct, token: String) = billing.verifyPurchase(product.also { bought += it }, token)
        } } })
        val (a, _) = launchMain()
        AppRig.await<MatchingFragment>(a).createComponent().idleStateView.tapToStartView.performClick()
        val screen = AppRig.await<UnbanMatchingFragment>(a)
        // The match request is the call whose answer carries the ban.
        assertTrue("POST /v2/matchRequest" in BackendServer.requests)
        val ui = screen.createComponent()
        val day = SimpleDateFormat("MMMM d, yyyy HH:mm:ss", Locale.getDefault())
        // Both bounds come from the server account, formatted with the screen's pattern in the
        // default locale.
        assertEquals("${day.format(ban.banStart!!)} - ${day.format(ban.banEnd!!)}", ui.suspensionPeriodView.text.toString())
        // The cost argument is the ban length in seconds, so a start exactly one hour before the
        // end gives 3600000 / 1000 = 3600.
        assertEquals(app.getString(com.videochat.olivelite.R.string.unban_matching_suspension_cost, (ban.banEnd!!.time - ban.banStart!!.time) / 1000), ui.suspensionCostView.text.toString())

        ui.okButton.performClick()
        settle()
        // The tap asked the store for RETURN_CHAT once; unpaid, the button stays disabled, nothing
        // is sent to updatePurchases and the screen stays.
        assertEquals(listOf(CoinShopProduct.RETURN_CHAT), bought)
        assertFalse(ui.okButton.isEnabled)
        assertFalse("POST /updatePurchases" in BackendServer.requests)
        assertTrue(screen.isAdded)

        // The grant is recorded on the server before the app hears of the purchase.
        BackendServer.grantPurchase(id, CoinShopProduct.RETURN_CHAT.id)
        // what the store's success hands on in BillingGatewayRevcat.verifyPurchase
        GlobalContext.get().get<AccountService>().purchaseChannel.offer(PurchasesData(listOf(CoinShopProduct.RETURN_CHAT), null))
        // Waits for the unban screen to close, then checks that the server has cleared the ban
        // end.
        AppRig.idle { AppRig.find(a.supportFragmentManager, UnbanMatchingFragment::class.java) == null }
        assertNull(AppRig.find(a.supportFragmentManager, UnbanMatchingFragment::class.java))
        assertNull(BackendServer.acc(id).banEnd)
    }
}
