/*
 * Runs the profile screens of the started app against BackendServer. Each test creates users at
 * the backend, signs one in through AppRig, launches AppActivity and navigates with the Cicerone
 * Router. It then taps views and checks both the texts shown and what the backend recorded:
 * deletion, likes, blocks and reports. The app starts afresh for each test and its Koin context is
 * stopped afterwards, so lookups go through GlobalContext at the time of use. AppRig.idle never
 * fails by itself; the assert after each wait carries the failure.
 */
package app.profile

import android.content.ClipboardManager
import android.content.Context
import android.view.View
import android.view.MenuItem
import android.widget.ListView
import androidx.appcompat.app.AlertDialog
import app.buycoins.ui.BuyCoinsFragment
import app.dorvelio.LikedYouFragment
import app.ui.dialog.DialogUserIntro
import com.videochat.olivelite.R
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import android.view.ViewGroup
import app.auth.deactivate.DeactivateFragment
import app.deleteaccount.intro.DeleteAccountIntroFragment
import app.deleteaccount.questions.DeleteAccountQuestionsFragment
import app.flow.MainFlowScreen
import app.flow.PreviewUserScreen
import app.flow.ProfileFlowScreen
import app.flow.ProfileScreen
import app.flow.ScreensFlow
import app.flow.SettingsFlow
import app.profile.edit.EditProfileFragment
import app.profile.preview.ProfilePreviewFragment
import app.settings.main.SettingsMainFragment
import app.social.model.User
import app.users.UsersGateway
import backend.BackendServer
import backend.Pic
import app.mainflow.MainFlowFragment
import kotlinx.coroutines.runBlocking
import com.github.terrakok.cicerone.Router
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.Calendar

/** The profile jobs: my profile tab, manage account, delete account, preview of another user. */
@RunWith(RobolectricTestRunner::class)
class ProfileJobsTest {
    @Before fun start() = AppRig.start()
    @After fun stop() { stopKoin(); BackendServer.stop() }

    /**
     * A getter, so each access reads the Router from the current test's Koin graph.
     */
    private val router get() = GlobalContext.get().get<Router>()
    /**
     * Thirty years and ten days ago. The birthday lies ten days back, so the age works out to 30,
     * as the tests check, without sitting on the day the age changes.
     */
    private val thirty = Calendar.getInstance().apply { add(Calendar.YEAR, -30); add(Calendar.DAY_OF_YEAR, -10) }.time

    /** A signed-up user with a photo: the app starts on the main flow. */
    private fun alice(): String = BackendServer.createUser("Alice", gender = "female", coins = 42, birthday = thirty).also {
        BackendServer.acc(it).avatar = Pic("p0", "${BackendServer.baseUrl}files/g1.png", "${BackendServer.baseUrl}files/g1.png")
        // signIn reads the backend's profile, so the avatar must be set first to be part of what
        // the app stores.
        AppRig.signIn(it)
    }

    /**
     * AppRig.launch returns once any fragment exists. This also waits for the main flow that a
     * signed-up user starts on.
     */
    private fun launch() = AppRig.launch().also { a -> AppRig.idle { AppRig.find(a.supportFragmentManager, MainFlowFragment::class.java) != null } }

    @Test
    fun myProfileTabShowsTheAccountAndOpensEdit() {
        val id = alice()
        val a = launch()
        router.navigateTo(MainFlowScreen(ScreensFlow(ProfileScreen(AppRig.store.profile))))
        val ui = AppRig.await<app.profile.user.ProfileFragment>(a).createComponent()
        // The name is filled in after loading; the wait keeps the asserts from reading an empty
        // text.
        AppRig.idle { ui.nameAndAge.text.isNotEmpty() }
        assertEquals("Alice, 30", ui.nameAndAge.text.toString())
        assertEquals("42", ui.coinsLikesRewardComponent.coinsBox.valueView.text.toString())
        // The shown id must contain the backend's humanReadableId, and the copy control must put
        // exactly that id on the clipboard.
        val hid = BackendServer.profile(id)["humanReadableId"].asString
        assertTrue(ui.userIdView.text.contains(hid))
        ui.copyView.performClick()
        val clip = RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals(hid, clip.primaryClip!!.getItemAt(0).text.toString())
        ui.editView.performClick()
        assertNotNull(AppRig.await<EditProfileFragment>(a))
    }

    @Test
    fun manageAccountShowsTheDetails() {
        val id = alice()
        val a = launch()
        router.navigateTo(SettingsFlow())
        AppRig.await<SettingsMainFragment>(a).ui.manageAccountButton.performClick()
        // This ProfileFragment is the account one, a different class from the tab's
        // app.profile.user.ProfileFragment.
        val ui = AppRig.await<account.profile.ProfileFragment>(a).createComponent()
        AppRig.idle { ui.usernameValue.text.isNotEmpty() }
        assertEquals("Alice", ui.usernameValue.text.toString())
        assertEquals("30", ui.ageValue.text.toString())
        assertEquals("female", ui.genderValue.text.toString())
        assertEquals(BackendServer.profile(id)["humanReadableId"].asString, ui.oLiveIDText.text.toString())
    }

    @Test
    fun deleteAccountDeactivatesAtTheBackend() {
        val id = alice()
        val a = launch()
        router.navigateTo(SettingsFlow())
        AppRig.await<SettingsMainFragment>(a).ui.manageAccountButton.performClick()
        AppRig.await<account.profile.ProfileFragment>(a).createComponent().deleteAccountButton.performClick()
        AppRig.await<DeleteAccountIntroFragment>(a).ui.yesImSureView.performClick()
        val questions = AppRig.await<DeleteAccountQuestionsFragment>(a)
        // The reasons arrive in the list later, so the test waits for a first row before checking
        // or tapping.
        AppRig.idle { questions.layout().questionsRecycler.childCount > 0 }
        // The delete button stays hidden until a reason is chosen, and the first row is picked
        // next.
        assertTrue(questions.layout().deleteAccount.visibility != View.VISIBLE)
        questions.layout().questionsRecycler.getChildAt(0).performClick()
        questions.layout().deleteAccount.performClick()
        assertNotNull(AppRig.await<DeactivateFragment>(a))
        // Deactivation shows at the backend as a deleted field on the profile.
        assertNotNull(BackendServer.profile(id)["deleted"])
    }

    @Test
    fun previewOfAnotherUserSendsALike() {
        val bob = BackendServer.createUser("Bob")
        val id = alice()
        val f = preview(bob)
        assertEquals("Bob", f.getViewModel().userState.value!!.name)
        f.createComponent().sendLikeView.performClick()
        // The like is sent asynchronously, so the test waits for the backend to record it.
        AppRig.idle { BackendServer.likes.isNotEmpty() }
        assertEquals(listOf(id to bob), BackendServer.likes.map { it.from to it.to })
        // The backend also lists the liked user on the sender's own profile.
        assertEquals(listOf(bob), BackendServer.profile(id)["likedUsers"].asJsonArray.map { it.asString })
    }

    @Test
    fun myProfileCoinsCardOpensTheShopAndLikesCardWhoLikedMe() {
        alice()
        val a = launch()
        router.navigateTo(MainFlowScreen(ScreensFlow(ProfileScreen(AppRig.store.profile))))
        val f = AppRig.await<app.profile.user.ProfileFragment>(a)
        AppRig.idle { f.createComponent().nameAndAge.text.isNotEmpty() }
        // Paused before the tap, so the sheet opens with no frames running.
        org.robolectric.shadows.ShadowChoreographer.setPaused(true) // the coin sheet animates without end
        f.createComponent().coinsLikesRewardComponent.coinsBox.root.performClick()
        var shop: BuyCoinsFragment? = null
        // The coin shop is searched among the profile fragment's children, since the card opens it
        // from there.
        AppRig.idle { shop = AppRig.find(f.childFragmentManager, BuyCoinsFragment::class.java); shop != null }
        assertEquals("profile_start_screen_btn", shop!!.requireArguments().getSerializable("referrer"))
        // No liked-you screen exists before the likes card is tapped, so the later await shows
        // that the tap opened it.
        assertEquals(null, AppRig.find(a.supportFragmentManager, LikedYouFragment::class.java))
        // The sheet is dismissed first so it no longer sits over the profile.
        shop!!.dismiss()
        f.createComponent().coinsLikesRewardComponent.likesBox.root.performClick()
        assertNotNull(AppRig.await<LikedYouFragment>(a))
    }

    @Test
    fun reportFromAnotherUsersPreviewBlocksReportsAndShowsTheResult() {
        val bob = BackendServer.createUser("Bob")
        val id = alice()
        val f = preview(bob)
        f.createComponent().moreOptions.performClick()
        // the androidx PopupMenu lists its items in a PopupWindow
        val list = views(shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView).filterIsInstance<ListView>().first()
        // The item is found by its id rather than its position, so a change in menu order keeps
        // this working.
        val i = (0 until list.adapter.count).first { (list.adapter.getItem(it) as MenuItem).itemId == R.id.blockReport }
        list.performItemClick(list.adapter.getView(i, null, list), i, list.adapter.getItemId(i))
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // Waits for both the recorded report and the intro dialog that shows the result.
        AppRig.idle { BackendServer.reports.isNotEmpty() && AppRig.find(f.childFragmentManager, DialogUserIntro::class.java) != null }
        assertTrue(bob in BackendServer.acc(id).blocked)
        // Exactly one report is expected, of type INAPPROPRIATE_BEHAVIOR, from the signed-in user
        // about the previewed one.
        assertEquals(listOf(Triple(id, bob, "INAPPROPRIATE_BEHAVIOR")), BackendServer.reports.map { Triple(it.from, it.to, it.type) })
        assertEquals("Bob", AppRig.find(f.childFragmentManager, DialogUserIntro::class.java)!!.user!!.name)
    }

    /** Bob's profile preview, opened in the started app; he is known from a list the user saw (chats, liked-by), and the preview syncs him from the backend. */
    private fun preview(bob: String): ProfilePreviewFragment {
        val a = launch()
        // saveUser suspends, so it runs in runBlocking before navigating, which puts the user in
        // the local store that the preview starts from.
        runBlocking { GlobalContext.get().get<UsersGateway>().saveUser(User(bob)) }
        router.navigateTo(ProfileFlowScreen(ScreensFlow(PreviewUserScreen(bob))))
        val f = AppRig.await<ProfilePreviewFragment>(a)
        // Returns only once the preview's state holds the synced name.
        AppRig.idle { f.getViewModel().userState.value?.name == "Bob" }
        return f
    }

    /**
     * Depth-first, with each parent before its children, so the list holds the root and every view
     * under it.
     */
    private fun views(v: View): List<View> = listOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())
}
