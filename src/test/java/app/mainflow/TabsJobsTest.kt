package app.mainflow

import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.ViewPager
import app.matching.MatchingFragment
import app.profile.AppRig
import app.profile.user.ProfileFragment
import app.ui.history.HistoryFragment
import backend.BackendServer
import com.video.chat.ui.screens.AppActivity
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import app.call.rating.CoinsDialogLayout
import app.call.ui.observers.CallFragment
import app.buycoins.ui.BuyCoinsFragment
import app.flow.QueenFlow
import app.lanlenix.LanleNixFragment
import app.liked.adapter.DorveLioAdapter
import app.premium.shared.flow.feature.PremiumFeature
import app.profile.preview.ProfilePreviewFragment
import app.queens.dashboard2.QueensDashboardFragment
import app.subscription.buy.BuySubscriptionFragment
import app.ui.dialog.CallPriceDialog
import backend.Pic
import com.github.terrakok.cicerone.Router
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.koin.core.context.GlobalContext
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
    @After fun stop() { stopKoin(); BackendServer.stop() }

    /** A dialog of the app (its content lives in the dialog, not in a fragment view) once it shows. */
    private inline fun <reified D : androidx.fragment.app.DialogFragment> dialog(a: AppActivity): D {
        var d: D? = null
        AppRig.idle { d = AppRig.find(a.supportFragmentManager, D::class.java); d?.dialog?.isShowing == true }
        return d ?: error("no ${D::class.simpleName} shows")
    }

    /** Lets what a tap started run for a while (a refused purchase shows nothing). */
    private fun settle() = repeat(5) { org.robolectric.shadows.ShadowLooper.idleMainLooper(20, java.util.concurrent.TimeUnit.MILLISECONDS); Thread.sleep(300) }

    private fun post(path: String, caller: String) = OkHttpClient().newCall(Request.Builder().url(BackendServer.baseUrl + path)
        .header("Authorization", BackendServer.token(caller)).post("".toRequestBody()).build()).execute().use { it.code }

    private fun <V : View> all(v: View, type: Class<V>): List<V> =
        (if (type.isInstance(v)) listOf(type.cast(v)!!) else emptyList()) +
            ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { all(g.getChildAt(it), type) } } ?: emptyList())

    private fun launchMain(): Pair<AppActivity, MainFlowFragment> {
        val a = AppRig.launch()
        return a to AppRig.await<MainFlowFragment>(a)
    }

    /** The bottom bar's tab i (matching, history, profile). */
    private fun tab(main: MainFlowFragment, i: Int) = ((main.requireView() as ViewGroup).getChildAt(1) as ViewGroup).getChildAt(i)

    private val router get() = GlobalContext.get().get<Router>()
    private val thirty = Calendar.getInstance().apply { add(Calendar.YEAR, -30); add(Calendar.DAY_OF_YEAR, -10) }.time

    /** A signed-up user with a photo: the app starts on the main flow. */
    private fun alice(coins: Int = 0): String = BackendServer.createUser("Alice", gender = "female", coins = coins, birthday = thirty).also {
        BackendServer.acc(it).avatar = Pic("p0", "${BackendServer.baseUrl}files/g1.png", "${BackendServer.baseUrl}files/g1.png")
        AppRig.signIn(it)
    }

    @Test
    fun tappingTheTabsShowsMatchingHistoryAndMyProfile() {
        alice()
        val (_, main) = launchMain()
        val pager = all(main.requireView(), ViewPager::class.java).first() // the outermost: the tab pager
        AppRig.idle { pager.adapter != null }
        assertEquals(3, pager.adapter!!.count)
        for ((i, type) in listOf(1 to HistoryFragment::class.java, 2 to ProfileFragment::class.java, 0 to MatchingFragment::class.java)) {
            tab(main, i).performClick()
            AppRig.idle { pager.currentItem == i && AppRig.find(main.childFragmentManager, type)?.view != null }
            assertEquals(i, pager.currentItem)
            val page = AppRig.find(main.childFragmentManager, type)!!
            assertTrue(page.userVisibleHint && page.requireView().isShown)
        }
    }

    @Test
    fun whoLikedMeFiltersByGenderAndGatesTheProfilesByPremium() {
        val bob = BackendServer.createUser("Bob", "male")
        val dana = BackendServer.createUser("Dana", "female")
        val id = alice()
        assertEquals(200, post("like/$id/like", bob))
        assertEquals(200, post("like/$id/like", dana))
        val (a, main) = launchMain()
        tab(main, 2).performClick()
        val profile = AppRig.await<ProfileFragment>(a).createComponent()
        profile.coinsLikesRewardComponent.coinsBox.root.performClick()
        val liked = AppRig.await<app.synelix.DorveLioFragment>(a)
        val list = liked.ui.filteredView
        val adapter = list.recyclerView.adapter as DorveLioAdapter
        AppRig.idle { adapter.items.size == 2 }
        assertEquals(listOf("Dana", "Bob"), adapter.items.map { it.user?.name })
        assertTrue(list.recyclerView.isShown)
        assertTrue(BackendServer.requests.any { it.equals("GET /likedBy/all/10", true) })

        list.filterGirls.performClick()
        AppRig.idle { BackendServer.requests.any { it.equals("GET /likedBy/female/10", true) } && adapter.items.size == 1 }
        assertEquals(listOf("Dana"), adapter.items.map { it.user?.name })

        // not premium: a card opens the subscription sheet at the likes list
        AppRig.idle { list.recyclerView.childCount == 1 }
        all(list.recyclerView.getChildAt(0), View::class.java).first { it.hasOnClickListeners() }.performClick()
        val sheet = dialog<BuySubscriptionFragment>(a)
        assertEquals(PremiumFeature.LIKE_LIST, sheet.requireArguments().get("anchor"))
    }
}
