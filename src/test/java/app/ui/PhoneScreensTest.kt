/*
 * Lays chosen screens out at a phone's size with native graphics and checks that their shown texts
 * are not cut, not broken inside a word and not covered. Each test signs a user in, opens a screen
 * or dialog, and lays the window's decor view out with display(). cut() then walks the shown
 * TextViews and reports those whose lines exceed their box or their visible part, and rect() gives
 * window bounds for the overlap checks against the tab bar and the avatar. Setup pauses the
 * Choreographer, gives the ringtone's media info and grants camera and microphone before anything
 * opens.
 */
package app.ui

import android.Manifest
import android.content.Intent
import android.graphics.Rect
import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import app.buycoins.ui.BuyCoinsFragment
import app.call.CallSource
import app.call.VideoCallEndPush
import app.call.VideoCallPush
import app.call.ui.observers.CallFragment
import app.chat.model.ShowNotification
import app.data.prefs.AppDataStore
import app.flow.CallFlowScreen
import app.flow.IngoingCall
import app.flow.OutgoingCallScreen
import app.flow.ScreensFlow
import app.lanlenix.UnbanMatchingFragment
import app.mainflow.MainFlowFragment
import app.matching.MatchingFragment
import app.profile.AppRig
import app.profile.user.ProfileFragment
import app.social.model.User
import app.ui.dialog.PromoTimerDialog
import app.ui.dialog.RateUsDialog
import backend.BackendServer
import backend.Pic
import com.google.gson.Gson
import com.video.chat.ui.screens.AppActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.koin.core.qualifier.named
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import q2.navigation.FlowRouter
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** The screens as a phone shows them (1080x1920, laid out at the display's size): their texts whole, uncovered. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PhoneScreensTest {
    private val app = RuntimeEnvironment.getApplication()
    @Before fun start() {
        AppRig.start()
        org.robolectric.shadows.ShadowChoreographer.setPaused(true) // the screens' endless animations
        // The shadow media player only plays sources given media info, so the ring sound is
        // registered with a 3000 ms duration.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://${app.packageName}/${com.videochat.olivelite.R.raw.ring}"), ShadowMediaPlayer.MediaInfo(3000, 0))
        // Camera and microphone are granted up front so the call screens open without a permission
        // request.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
    }
    @After fun stop() { stopKoin(); BackendServer.stop() }

    /**
     * Creates a backend user born at the epoch, with the given coins and premium flag and an
     * avatar whose id is built from the user id; returns that id.
     */
    private fun user(name: String, gender: String, coins: Int = 50, premium: Boolean = false) = BackendServer.createUser(name, gender, coins = coins, premium = premium, birthday = Date(0)).also {
        BackendServer.acc(it).avatar = Pic("p$it", "${BackendServer.baseUrl}files/g1.png", "${BackendServer.baseUrl}files/g1.png")
    }
    /**
     * Signs in, launches and waits for MainFlowFragment, so the tabs exist before the test
     * continues.
     */
    private fun launch(me: String): AppActivity { AppRig.signIn(me); return AppRig.launch().also { AppRig.await<MainFlowFragment>(it) } }
    private fun <D : DialogFragment> dialog(a: AppActivity, type: Class<D>): View {
        // Waits until the dialog is showing and its decor view has been laid out once, then lays
        // it out again at display size using the window's own layout params.
        AppRig.idle { AppRig.find(a.supportFragmentManager, type)?.dialog?.let { it.isShowing && it.window!!.decorView.isLaidOut } == true }
        return AppRig.find(a.supportFragmentManager, type)!!.dialog!!.window!!.let { display(it.decorView, it.attributes) }
    }

    /** Lays root out on the display, as its window (lp) asks. */
    private fun display(root: View, lp: WindowManager.LayoutParams? = null): View {
        val d = root.resources.displayMetrics
        // A missing or MATCH_PARENT size is measured exactly at the display's size; any other
        // value, such as WRAP_CONTENT or a pixel size, gets AT_MOST, so on the 1080-pixel-wide
        // display a wrap-content dialog may be at most 1080 wide.
        fun spec(size: Int, lpSize: Int?) = View.MeasureSpec.makeMeasureSpec(size, if (lpSize == null || lpSize == ViewGroup.LayoutParams.MATCH_PARENT) View.MeasureSpec.EXACTLY else View.MeasureSpec.AT_MOST)
        root.measure(spec(d.widthPixels, lp?.width), spec(d.heightPixels, lp?.height))
        // Places root at the origin at its measured size, so window locations in cut() and rect()
        // are positions on the display.
        root.layout(0, 0, root.measuredWidth, root.measuredHeight)
        return root
    }

    /**
     * Collects each shown TextView with non-blank text, depth-first; a hidden view drops its whole
     * subtree, and a view that is neither a group nor text gives nothing.
     */
    private fun texts(v: View): List<TextView> = if (!v.isShown) emptyList() else if (v is TextView) listOf(v).filter { it.text.isNotBlank() }
        else (v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { texts(g.getChildAt(it)) } } ?: emptyList()

    /** The shown texts on the display that are cut (their box or its visible part smaller than their lines) or broken inside a word. */
    private fun cut(root: View): List<String> = texts(root).filter { t ->
        val l = t.layout ?: return@filter false
        val at = IntArray(2).also(t::getLocationInWindow)
        val d = t.resources.displayMetrics
        if (at[0] >= d.widthPixels || at[0] + t.width <= 0 || at[1] >= d.heightPixels) return@filter false // another page of a pager
        // getGlobalVisibleRect returns false when no part is visible; the rect is then emptied, so
        // any text with lines counts as cut.
        val shown = Rect().also { if (!t.getGlobalVisibleRect(it)) it.setEmpty() }
        val high = l.height + l.topPadding - l.bottomPadding // the lines without the font's extra padding
        // The widest line in pixels, truncated to Int.
        val wide = (0 until l.lineCount).maxOf { l.getLineWidth(it) }.toInt()
        high > minOf(t.height - t.compoundPaddingTop - t.compoundPaddingBottom, shown.height()) ||
            wide > minOf(t.width - t.compoundPaddingLeft - t.compoundPaddingRight, shown.width()) + 1 ||
            (0 until l.lineCount - 1).any { val e = l.getLineEnd(it); t.text[e - 1].isLetterOrDigit() && t.text[e].isLetterOrDigit() }
    }.map { "'${it.text}' ${it.width}x${it.height}" }

    /**
     * The view's bounds in window coordinates, so views with different parents can be compared for
     * overlap.
     */
    private fun rect(v: View) = IntArray(2).also(v::getLocationInWindow).let { Rect(it[0], it[1], it[0] + v.width, it[1] + v.height) }

    @Test
    fun myProfileTheCoinShopTheRateDialogAndTheTimerOfferShowTheirTexts() {
        AppRig.signIn(user("Alice", "female", premium = true))
        // launched before, today first from the offer's push: the timer offer shows
        GlobalContext.get().get<AppDataStore>().apply {
            // 86400000 ms is one day, so the first launch is two days back and the last launch day
            // is yesterday's date formatted as yyyy-MM-dd.
            firstLaunchDate = Date(System.currentTimeMillis() - 2 * 86400000L)
            lastLaunchDay = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(Date(System.currentTimeMillis() - 86400000L))
            sessionCounter = 4; daySessionCounter = 1
        }
        // Launches with the promo notification's data as an extra, the way a tap on that
        // notification arrives.
        val a = AppRig.launch(Intent(app, AppActivity::class.java).putExtra("notification_data", ShowNotification(title = "t", analytics_event = "promo")))
        assertEquals(emptyList<String>(), cut(dialog(a, PromoTimerDialog::class.java)))
        // Dismissed so the offer does not cover the profile screen measured next.
        AppRig.find(a.supportFragmentManager, PromoTimerDialog::class.java)!!.dismiss()

        // The tab bar is taken as the second child of the main flow's root view, and its third
        // child opens the profile tab.
        val bar = (AppRig.await<MainFlowFragment>(a).requireView() as ViewGroup).getChildAt(1) as ViewGroup
        bar.getChildAt(2).performClick()
        val profile = AppRig.await<ProfileFragment>(a).createComponent().coinsLikesRewardComponent
        // Waits for the coin count, since a blank value would be skipped by texts() and so pass
        // without being checked.
        AppRig.idle { profile.coinsBox.valueView.text.isNotBlank() }
        assertEquals(emptyList<String>(), cut(display(a.window.decorView)))
        assertTrue(profile.coinsBox.valueView.isShown && profile.likesBox.valueView.isShown)
        // each tab's icon leaves its lower part clear: the label is pulled up under it
        for (tab in (0 until bar.childCount).map { ((bar.getChildAt(it) as ViewGroup).getChildAt(0) as ViewGroup).getChildAt(0) as ViewGroup }) {
            val (icon, label) = tab.getChildAt(0) as ImageView to tab.getChildAt(1)
            val art = (icon.drawable as BitmapDrawable).bitmap
            // The bitmap rows that the label overlaps are the overlap in view pixels scaled by
            // bitmap height over icon height; for example, a 20 px overlap on a 100 px icon with a
            // 200-row bitmap checks the bottom 40 rows, and no overlap gives an empty range that
            // passes.
            val under = (icon.bottom - label.top) * art.height / icon.height
            // Each pixel in those rows must have alpha zero, the top byte of the ARGB int.
            assertTrue((art.height - under until art.height).all { y -> (0 until art.width).all { x -> art.getPixel(x, y) ushr 24 == 0 } })
        }

        BuyCoinsFragment.newInstance("profile").showSafely(a.supportFragmentManager)
        // Waits until the shop's adapter holds items, so the measured dialog includes them.
        AppRig.idle { AppRig.find(a.supportFragmentManager, BuyCoinsFragment::class.java)?.adapter?.items?.isNotEmpty() == true }
        assertEquals(emptyList<String>(), cut(dialog(a, BuyCoinsFragment::class.java)))

        RateUsDialog().showSafely(a.supportFragmentManager)
        assertEquals(emptyList<String>(), cut(dialog(a, RateUsDialog::class.java)))
    }

    @Test
    fun callScreensShowTheirTitleClearOfTheAvatar() {
        val bob = user("Bob", "male")
        val a = launch(user("Alice", "female", coins = 100))
        // The FlowRouter lives in Koin's scope with the id main, which is fetched, or created if
        // it does not exist yet.
        val router = GlobalContext.get().getOrCreateScope("main", named("main")).get<FlowRouter>()
        // The caller is parsed from the backend's profile JSON into the app's User model.
        val caller = Gson().fromJson(BackendServer.profile(bob), User::class.java)
        val push = VideoCallPush().apply { user = caller; call = VideoCallEndPush.EndCallInfo("ch1", bob, AppRig.store.profile.id) }
        // Each pair holds a flow to start and the accessor for the layout that screen uses, so
        // outgoing and incoming calls get the same checks.
        for ((screen, layout) in listOf<Pair<CallFlowScreen, (CallFragment) -> Any?>>(
            CallFlowScreen(ScreensFlow(OutgoingCallScreen(caller, CallSource.FRIEND_CALL))) to { it.createComponent().outgoingCallLayout },
            CallFlowScreen(ScreensFlow(IngoingCall(caller, push, false))) to { it.createComponent().incomingCallLayout })) {
            router.startFlow(screen)
            AppRig.idle { AppRig.find(a.supportFragmentManager, CallFragment::class.java)?.let(layout) != null }
            // The accessor may return either layout class, each with a title and an avatar; any
            // other value fails the test and shows that value.
            val (title, avatar) = when (val l = layout(AppRig.find(a.supportFragmentManager, CallFragment::class.java)!!)) {
                is app.call.outgoing.fragment.CallScreenLayout -> l.titleText to l.avatarView
                is app.call.fragment.OutgoingCallLayout -> l.titleText to l.avatarView
                else -> error("no call layout: $l")
            }
            AppRig.idle { title.text.isNotBlank() }
            // Laid out only after the title has text, so the measured boxes hold the real title.
            display(a.window.decorView)
            assertEquals(emptyList<String>(), cut(title))
            assertFalse("'${title.text}' under the avatar", Rect.intersects(rect(title), rect(avatar)))
            // Finishes the flow and waits for CallFragment to go, so the next round finds a new
            // fragment and not the old one.
            router.finishFlow()
            AppRig.idle { AppRig.find(a.supportFragmentManager, CallFragment::class.java) == null }
        }
    }

    @Test
    fun theSearchingHintSitsAboveTheLoadingAndTheFilterButton() {
        val a = launch(user("Alice", "female"))
        val matching = AppRig.await<MatchingFragment>(a).createComponent()
        matching.idleStateView.tapToStartView.performClick()
        // Waits until the searching state is shown with its hint text before measuring.
        AppRig.idle { matching.matchingStateView.root.isShown && matching.matchingStateView.state.tvText.text.isNotBlank() }
        display(a.window.decorView)
        val hint = rect(matching.matchingStateView.state.tvText)
        assertEquals(emptyList<String>(), cut(matching.matchingStateView.state.tvText))
        // The hint's bottom may touch the top of the loading animation and of the filter button,
        // but may not pass either.
        assertTrue(hint.bottom <= rect(matching.matchingStateView.loadingAnimation!!).top && hint.bottom <= rect(matching.filterButtonView.root).top)
    }

    @Test
    fun removeBanIsNotUnderTheTabBar() {
        val me = user("Alice", "female")
        // 3_600_000 ms bans the user for one hour from now, so tapping start opens the unban
        // screen.
        BackendServer.ban(me, Date(System.currentTimeMillis() + 3_600_000))
        val a = launch(me)
        AppRig.await<MatchingFragment>(a).createComponent().idleStateView.tapToStartView.performClick()
        val ban = AppRig.await<UnbanMatchingFragment>(a).createComponent()
        display(a.window.decorView)
        // The tab bar may be absent or hidden on this screen, and either case passes; otherwise it
        // must not overlap the OK button.
        val bar = AppRig.find(a.supportFragmentManager, MainFlowFragment::class.java)?.view?.let { (it as ViewGroup).getChildAt(1) }
        assertTrue(ban.okButton.isShown && (bar == null || !bar.isShown || !Rect.intersects(rect(bar), rect(ban.okButton))))
    }
}
