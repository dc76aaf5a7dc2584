/*
 * These Robolectric tests drive the real activity against BackendServer, with the app set up by
 * AppRig. Each purchase test first taps buy while the store answers unpaid, then checks that
 * nothing was credited and that no POST /updatePurchases request was sent. It then grants the
 * product on the backend and pushes an empty purchase result into AccountService's purchaseChannel
 * to stand for the store's success. Finally it waits until the screen shows the new balance or
 * state. Koin and the backend are stopped after every test, so the next test starts from a new
 * container.
 */
package app.billing

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import java.util.concurrent.TimeUnit
import org.robolectric.shadows.ShadowLooper
import app.buycoins.ui.BuyCoinsFragment
import app.chat.model.ShowNotification
import app.data.prefs.AppDataStore
import app.promo.PromoPrefs
import app.subscription.buy.BuySubscriptionFragment
import app.subscription.buy.BuySubscriptionViewModel
import app.ui.dialog.PromoTimerDialog
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import app.flow.MainFlowScreen
import app.flow.ProfileScreen
import app.flow.ScreensFlow
import app.mainflow.MainFlowFragment
import app.profile.AppRig
import app.profile.user.ProfileFragment
import backend.BackendServer
import com.github.terrakok.cicerone.Router
import com.video.chat.ui.screens.AppActivity
import com.revenuecat.purchases.Purchases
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
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Coins and premium bought in the app: the shop, the subscription sheet, the timer offer, the store set up at start. */
@RunWith(RobolectricTestRunner::class)
class BuyJobsTest {
    // frames paused: the sheets' endless animations would run every idle step
    @Before fun start() { AppRig.start(); org.robolectric.shadows.ShadowChoreographer.setPaused(true) }
    /**
     * stopKoin clears the global container, so AppRig.start in the next test can start it again
     * without a conflict.
     */
    @After fun stop() { stopKoin(); BackendServer.stop() }

    /**
     * A getter, so every read resolves the Router from the container the current test started.
     */
    private val router get() = GlobalContext.get().get<Router>()

    /**
     * Returns only once MainFlowFragment is attached, so navigation in the tests has a main flow
     * to work on.
     */
    private fun launch(): AppActivity = AppRig.launch().also { a -> AppRig.idle { AppRig.find(a.supportFragmentManager, MainFlowFragment::class.java) != null } }

    @Test
    fun coinShopListsThePacksAndCreditsOnlyAGrantedPurchase() {
        // A starting balance of 42 gives the shop a known number to compare against before and
        // after the grant.
        val id = BackendServer.createUser("Alice", gender = "female", coins = 42).also { AppRig.signIn(it) }
        val a = launch()
        router.navigateTo(MainFlowScreen(ScreensFlow(ProfileScreen(AppRig.store.profile))))
        AppRig.await<ProfileFragment>(a).createComponent().coinsLikesRewardComponent.coinsBox.root.performClick()
        val shop = shown(a, BuyCoinsFragment::class.java)
        AppRig.idle { shop.adapter.items.isNotEmpty() }
        // The shop must list the backend's packs in the same order and with the same coin amounts.
        assertEquals(BackendServer.coinPacks.map { it.first }, shop.adapter.items.map { it.coinsAmount })
        assertEquals("42", shop.ui.coinsAmount.text.toString())

        shop.ui.continueButton.performClick() // the store answers unpaid
        settle()
        assertFalse("POST /updatePurchases" in BackendServer.requests)
        assertEquals("42", shop.ui.coinsAmount.text.toString())

        BackendServer.grantPurchase(id, "1200_coins_lite")
        storeConfirms()
        AppRig.idle { shop.ui.coinsAmount.text.toString() != "42" }
        // The starting 42 coins plus the granted 1200 coin pack make 1242.
        assertEquals("1242", shop.ui.coinsAmount.text.toString())
    }

    /** A dialog of the app (its content is built with its Dialog, not as the fragment's view), once it shows. */
    private fun <D : androidx.fragment.app.DialogFragment> shown(a: AppActivity, type: Class<D>): D {
        // find can return null until the dialog is added, so the wait treats that case as not yet
        // shown.
        AppRig.idle { AppRig.find(a.supportFragmentManager, type)?.dialog?.isShowing == true }
        return AppRig.find(a.supportFragmentManager, type)!!.also { assertTrue(it.dialog!!.isShowing) }
    }

    /**
     * Fifteen rounds, each advancing the main looper by 100 ms and then sleeping 30 ms in real
     * time, let background work post its results back to the main thread.
     */
    private fun settle() = repeat(15) { ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS); Thread.sleep(30) }

    /**
     * Collects the view and all of its descendants depth-first, with the root first.
     */
    private fun views(v: View): List<View> = listOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

    /** What the store's success hands on in BillingGatewayRevcat.verifyPurchase. */
    private fun storeConfirms() = GlobalContext.get().get<AccountService>().purchaseChannel.offer(PurchasesData(emptyList(), null))

    @Test
    fun premiumPlanIsBoughtOnlyWhenGranted() {
        val id = BackendServer.createUser("Alice", gender = "female").also { AppRig.signIn(it) }
        val a = launch()
        router.navigateTo(MainFlowScreen(ScreensFlow(ProfileScreen(AppRig.store.profile))))
        val profile = AppRig.await<ProfileFragment>(a)
        val pui = profile.createComponent()
        AppRig.idle { pui.getPremiumView.visibility == View.VISIBLE }
        pui.getPremiumView.performClick()
        val sheet = shown(a, BuySubscriptionFragment::class.java)
        val cards = sheet.ui.planItems
        // There must be exactly one card for each Plan value, in the enum's order.
        assertEquals(BuySubscriptionViewModel.Plan.values().toList(), cards.map { it.promoInfo })
        // a tap on the selected plan (one month) buys it; the store answers unpaid
        var card: View = cards.single { it.promoInfo == BuySubscriptionViewModel.Plan.MONTH_1 }.countryView
        // The click listener may sit on an ancestor of countryView, so the loop walks up the
        // parents until it finds a view that has one.
        while (!card.hasOnClickListeners()) card = card.parent as View
        card.performClick()
        settle()
        assertFalse("POST /updatePurchases" in BackendServer.requests)
        assertFalse(AppRig.store.profile.isPremium())

        BackendServer.grantPurchase(id, "olive_lite_1mo")
        storeConfirms()
        AppRig.idle { pui.getPremiumView.visibility != View.VISIBLE }
        assertTrue(AppRig.store.profile.isPremium())
        // Premium is checked both in the local store and in the profile held by the backend.
        assertTrue(BackendServer.profile(id)["premium"].asBoolean)
        assertTrue(pui.getPremiumView.visibility != View.VISIBLE)
        // Once the user is premium, the logo is shown in place of the get-premium view.
        assertEquals(View.VISIBLE, pui.logoImage.visibility)
    }

    @Test
    fun timerOfferShowsOnTheFirstLaunchOfADayAndEndsOncePaid() {
        // The user is created already premium, so the offer that follows comes from the launch
        // dates and the push, not from a missing subscription.
        val id = BackendServer.createUser("Alice", gender = "female", premium = true).also { AppRig.signIn(it) }
        // launched before: first two days ago, last yesterday
        val day = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
        GlobalContext.get().get<AppDataStore>().apply {
            // 86400000 ms is one day. The first launch lies two days back and the last launch day
            // is yesterday, so this launch is the first one today.
            firstLaunchDate = Date(System.currentTimeMillis() - 2 * 86400000L)
            lastLaunchDay = day.format(Date(System.currentTimeMillis() - 86400000L))
            sessionCounter = 4; daySessionCounter = 1
        }
        // opened from a push
        val push = Intent(RuntimeEnvironment.getApplication(), AppActivity::class.java)
            .putExtra("notification_data", ShowNotification(title = "t", analytics_event = "promo"))
        // Launching with the notification_data extra makes the start look as if it came from a
        // push.
        val a = AppRig.launch(push)
        val offer = shown(a, PromoTimerDialog::class.java)

        // buy now: the store answers unpaid, the offer stays
        val buy = RuntimeEnvironment.getApplication().getString(com.videochat.olivelite.R.string.buy_now)
        // The buy text may match more than one TextView, and the last match in depth-first order
        // is the one tapped.
        views(offer.dialog!!.window!!.decorView).last { it is TextView && it.text.toString() == buy }.performClick()
        settle()
        // The user was created with no coins, so 0 shows that the unpaid answer credited nothing.
        assertEquals(0, AppRig.store.profile.coins)
        assertNotNull(AppRig.find(a.supportFragmentManager, PromoTimerDialog::class.java))

        BackendServer.grantPurchase(id, "400_coins_lite")
        storeConfirms()
        AppRig.idle { AppRig.find(a.supportFragmentManager, PromoTimerDialog::class.java) == null }
        // The granted 400 coin product is credited, the offer dialog goes away, and the one-time
        // promo is marked as paid.
        assertEquals(400, AppRig.store.profile.coins)
        assertNull(AppRig.find(a.supportFragmentManager, PromoTimerDialog::class.java))
        assertTrue(GlobalContext.get().get<PromoPrefs>().oneTimePromoPaid)
    }

    @Test
    fun theStartConfiguresTheStoreForTheUserAndLoadsTheShop() {
        val id = BackendServer.createUser("Alice", gender = "female").also { AppRig.signIn(it) }
        launch()
        // runCatching is needed because Purchases.sharedInstance throws until the store has been
        // configured.
        AppRig.idle { runCatching { Purchases.sharedInstance }.isSuccess && "GET /shopConfiguration" in BackendServer.requests }
        // The store must be configured with the backend's id for the signed-in user.
        assertEquals(id, Purchases.sharedInstance.appUserID)
        assertTrue("GET /shopConfiguration" in BackendServer.requests)
    }
}
