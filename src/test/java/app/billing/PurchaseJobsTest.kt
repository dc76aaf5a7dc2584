package app.billing

import android.view.View
import android.view.ViewGroup
import app.buycoins.ui.BuyCoinsFragment
import app.matching.MatchingFragment
import app.mainflow.MainFlowFragment
import app.profile.AppRig
import app.profile.user.ProfileFragment
import app.settings.main.SettingsMainFragment
import app.subscription.buy.BuySubscriptionFragment
import backend.BackendServer
import backend.Pic
import com.revenuecat.purchases.Purchases
import com.video.chat.billing.model.CoinShopProduct
import com.video.chat.ui.screens.AppActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import java.util.Calendar

/** Coins and premium: the shop, the subscription sheet, the timer offer, restore and the start's sync. */
@RunWith(RobolectricTestRunner::class)
class PurchaseJobsTest {
    // a device draws a frame every 16 ms (Robolectric's default of 1 ms makes the screens' endless animations crawl)
    @Before fun start() { AppRig.start(); org.robolectric.shadows.ShadowChoreographer.setFrameDelay(java.time.Duration.ofMillis(16)) }
    @After fun stop() { stopKoin(); BackendServer.stop() }

    /** A dialog of the app (its content lives in the dialog, not in a fragment view) once it shows. */
    private inline fun <reified D : androidx.fragment.app.DialogFragment> dialog(a: AppActivity): D {
        var d: D? = null
        AppRig.idle { d = AppRig.find(a.supportFragmentManager, D::class.java); d?.dialog?.isShowing == true }
        return d ?: error("no ${D::class.simpleName} shows")
    }

    /** Lets what a tap started run for a while (a refused purchase shows nothing). */
    private fun settle() = repeat(5) { org.robolectric.shadows.ShadowLooper.idleMainLooper(20, java.util.concurrent.TimeUnit.MILLISECONDS); Thread.sleep(300) }

    private val thirty = Calendar.getInstance().apply { add(Calendar.YEAR, -30); add(Calendar.DAY_OF_YEAR, -10) }.time

    /** A signed-up user with a photo: the app starts on the main flow. */
    private fun alice(): String = BackendServer.createUser("Alice", gender = "female", birthday = thirty).also {
        BackendServer.acc(it).avatar = Pic("p0", "${BackendServer.baseUrl}files/g1.png", "${BackendServer.baseUrl}files/g1.png")
        AppRig.signIn(it)
    }

    private fun launchMain(): Pair<AppActivity, MainFlowFragment> {
        val a = AppRig.launch()
        return a to AppRig.await<MainFlowFragment>(a)
    }

    /** The bottom bar's tab i (matching, history, profile). */
    private fun tab(main: MainFlowFragment, i: Int) = ((main.requireView() as ViewGroup).getChildAt(1) as ViewGroup).getChildAt(i)

    private fun profileTab(a: AppActivity, main: MainFlowFragment): ProfileFragment {
        tab(main, 2).performClick()
        return AppRig.await(a)
    }

    private fun openShop(a: AppActivity, main: MainFlowFragment): BuyCoinsFragment {
        profileTab(a, main).createComponent().coinsLikesRewardComponent.likesBox.root.performClick()
        val shop = dialog<BuyCoinsFragment>(a)
        AppRig.idle { shop.adapter.items.isNotEmpty() }
        return shop
    }

    private fun restoreInSettings(a: AppActivity, main: MainFlowFragment): SettingsMainFragment {
        profileTab(a, main).createComponent().settingsView.performClick()
        val settings = AppRig.await<SettingsMainFragment>(a)
        settings.ui.restorePurchasesButton.performClick()
        AppRig.idle { "POST /updatePurchases" in BackendServer.requests }
        return settings
    }

    private fun updates() = BackendServer.requests.count { it == "POST /updatePurchases" }

    @Test
    fun theStartConfiguresTheStoreForTheUserAndLoadsTheShop() {
        val id = alice()
        launchMain()
        AppRig.idle { runCatching { Purchases.sharedInstance }.isSuccess && "GET /shopConfiguration" in BackendServer.requests }
        assertEquals(id, Purchases.sharedInstance.appUserID)
        assertTrue("GET /shopConfiguration" in BackendServer.requests)
    }
}
