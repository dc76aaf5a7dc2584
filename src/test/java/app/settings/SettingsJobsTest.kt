/*
 * Runs each settings job from the settings screen of a signed-in user, against BackendServer under
 * Robolectric. Helpers sign in a user, open settings or the location picker, and collect the
 * intents the app starts. Each test then checks where a job's result ends up: local stores, the
 * server account, a started intent or a shown fragment. The Router and AppDataStore come from
 * Koin's GlobalContext, which exists only after AppRig.start. Started intents are drained into a
 * per-test list, so an intent unrelated to the job is not mistaken for the one a test expects.
 */
package app.settings

import android.content.Intent
import android.content.ComponentName
import android.content.IntentFilter
import android.view.View
import app.blocked.row.BlockedUsersAdapter
import app.blockedlist.BlockedUsersFragment
import app.data.prefs.AppDataStore
import app.flow.MainFlowScreen
import app.flow.ProfileScreen
import app.flow.ScreensFlow
import app.mainflow.MainFlowFragment
import app.premium.shared.flow.feature.PremiumFeature
import app.profile.AppRig
import app.profile.edit.EditProfileFragment
import app.profile.preview.ProfilePreviewFragment
import app.profile.user.ProfileFragment
import app.settings.main.SettingsMainFragment
import app.settings.notifications.NotificationsFragment
import app.subscription.buy.BuySubscriptionFragment
import app.ui.dialog.FeedbackDialog
import backend.BackendServer
import com.github.terrakok.cicerone.Router
import com.video.chat.storage.country.Countries
import com.video.chat.ui.screens.AppActivity
import com.videochat.olivelite.R
import d.a.a.a.a.i.locations.LocationsFragment
import d.a.a.a.a.webcontent.WebContentFragment
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The settings jobs, each from the settings screen of a signed-in user: rows, switches, notifications, location, mail, store, share, restore. */
@RunWith(RobolectricTestRunner::class)
class SettingsJobsTest {
    @Before fun start() = AppRig.start()
    @After fun stop() { stopKoin(); BackendServer.stop() }

    private val app get() = RuntimeEnvironment.getApplication()
    private val router get() = GlobalContext.get().get<Router>()

    /**
     * premium is passed to the backend when the user is created; the new id is signed in and
     * returned for later account checks.
     */
    private fun user(premium: Boolean = false): String =
        BackendServer.createUser("Alice", gender = "female", premium = premium).also { AppRig.signIn(it) }

    /** The app on its main flow, My profile's tab, and settings from its settings button. */
    private fun settings(): Pair<AppActivity, SettingsMainFragment> {
        val a = AppRig.launch().also { a -> AppRig.idle { AppRig.find(a.supportFragmentManager, MainFlowFragment::class.java) != null } }
        router.navigateTo(MainFlowScreen(ScreensFlow(ProfileScreen(AppRig.store.profile))))
        AppRig.await<ProfileFragment>(a).createComponent().settingsView.performClick()
        // The type SettingsMainFragment is inferred from the return type.
        return a to AppRig.await(a)
    }

    /** A device has a mail app. */
    private fun mailApp() = ComponentName("other.mail", "other.mail.Compose").let {
        shadowOf(app.packageManager).addActivityIfNotPresent(it)
        shadowOf(app.packageManager).addIntentFilterForActivity(it, IntentFilter(Intent.ACTION_SENDTO).apply { addCategory(Intent.CATEGORY_DEFAULT); addDataScheme("mailto") })
    }

    /**
     * JUnit builds a new instance for each test, so this list starts empty every time.
     */
    private val seen = mutableListOf<Intent>()

    /** The activity the app started with this action (My profile also asks for permissions). */
    private fun started(action: String): Intent? {
        // generateSequence stops at the first null, so every started activity is moved into seen.
        // Other intents, such as permission requests from My profile, stay there and are not lost.
        AppRig.idle { generateSequence { shadowOf(app).nextStartedActivity }.forEach { seen += it }; seen.any { it.action == action } }
        // The match is removed, so a second call for the same action needs a newly started intent;
        // with two SENDTO intents, the second call returns the later one.
        return seen.firstOrNull { it.action == action }?.also { seen.remove(it) }
    }

    private fun visible(v: View) = v.visibility == View.VISIBLE

    @Test
    fun mainShowsStatusAndRowsOpenTheirScreens() {
        user(premium = true)
        val (a, f) = settings()
        // A premium user sees the subtitle instead of the premium row, and the badge offers
        // verification because the account has no confirmed email.
        assertFalse(visible(f.ui.premiumRow))
        assertTrue(visible(f.ui.premiumSubtitle))
        assertEquals(app.getString(R.string.settings_main_email_verification_btn_verify), f.ui.verificationBadgeText.text.toString())

        f.ui.notificationsButton.performClick()
        assertNotNull(AppRig.await<NotificationsFragment>(a))
        a.onBackPressed()
        AppRig.await<SettingsMainFragment>(a).ui.blockedListButton.performClick()
        assertNotNull(AppRig.await<BlockedUsersFragment>(a))
        a.onBackPressed()
        // Each pair is a row and the URL string its web page must load. The loop first waits for
        // settings to be back before clicking the next row.
        for ((row, url) in listOf(f.ui.termsConditionsButton to R.string.web_url_terms_of_use,
                f.ui.privacyPolicyButton to R.string.web_url_privacy, f.ui.billingTermsButton to R.string.web_url_billing_terms)) {
            AppRig.await<SettingsMainFragment>(a)
            row.performClick()
            val web = AppRig.await<WebContentFragment>(a)
            assertEquals(app.getString(url), shadowOf(web.createComponent().webView).lastLoadedUrl)
            web.createComponent().headerView.backButtonView.performClick()
            // Waits until the web page's view is gone, so the next await finds settings and not a
            // stale page.
            AppRig.idle { web.view == null }
        }
        AppRig.await<SettingsMainFragment>(a).ui.textViewFactory.backButtonView.performClick()
        AppRig.idle { AppRig.find(a.supportFragmentManager, SettingsMainFragment::class.java) == null }
        assertEquals(null, AppRig.find(a.supportFragmentManager, SettingsMainFragment::class.java))
    }

    @Test
    fun switchesAreStoredOnTheDevice() {
        user()
        val (_, f) = settings()
        val store = GlobalContext.get().get<AppDataStore>()
        val beauty = f.ui.beautySwitch.isChecked
        f.ui.beautyEffectButton.performClick()
        f.ui.autoTranslateButton.performClick()
        f.ui.postCallSurveyButton.performClick()
        // The beauty switch is read before the click and compared with its flipped value. The
        // other two are expected to start on, since one click leaves them off.
        assertEquals(!beauty, f.ui.beautySwitch.isChecked)
        // Beauty effects live in MatchSessionStore's session for the profile, not in AppDataStore.
        assertEquals(!beauty, GlobalContext.get().get<MatchSessionStore>().findSession(AppRig.store.profile)!!.beautyEffects)
        assertFalse(f.ui.translateSwitch.isChecked)
        assertFalse(store.translateEnabled)
        assertFalse(f.ui.ratingCallsSwitch.isChecked)
        assertFalse(store.rateConversationEnabled)
        // No profile upload is expected: these three switches stay on the device.
        assertTrue(BackendServer.requests.none { it == "POST /profile" })
    }

    @Test
    fun notificationSwitchesSendTheMuteFlags() {
        val id = user()
        val (a, f) = settings()
        f.ui.notificationsButton.performClick()
        val ui = AppRig.await<NotificationsFragment>(a).createComponent()
        // Both switches start on, so one click on new messages should turn muteMessages on while
        // muteCalls stays off.
        assertTrue(ui.newMessageSwitch.isChecked && ui.incomingCallsSwitch.isChecked)
        ui.newMessageSwitch.performClick()
        ui.supportMessagesSwitch.performClick()
        assertFalse(GlobalContext.get().get<AppDataStore>().supportMessageNotification)
        ui.headerView.backButtonView.performClick()
        // The mute flags reach the server only after leaving the notifications screen, so the wait
        // follows the back click.
        AppRig.idle { "POST /profile" in BackendServer.requests }
        assertTrue(BackendServer.acc(id).muteMessages)
        assertFalse(BackendServer.acc(id).muteCalls)
    }

    @Test
    fun blockedRowOpensThePreview() {
        val bob = BackendServer.createUser("Bob")
        val id = user()
        // The block is made with a direct authorized POST to the backend, so the list is filled
        // from the server and not from the app's own state.
        OkHttpClient().newCall(Request.Builder().url(BackendServer.baseUrl + "block/" + bob).header("Authorization", "Bearer " + BackendServer.token(id))
            .post("{}".toRequestBody("application/json".toMediaType())).build()).execute().close()
        val (a, f) = settings()
        f.ui.blockedListButton.performClick()
        val list = AppRig.await<BlockedUsersFragment>(a).ui.blockedUsersRecycler
        AppRig.idle { list.findViewHolderForAdapterPosition(0) != null }
        (list.findViewHolderForAdapterPosition(0) as BlockedUsersAdapter.UserViewHolder).view.avatarView.performClick()
        val preview = AppRig.await<ProfilePreviewFragment>(a)
        AppRig.idle { preview.getViewModel().userState.value?.name == "Bob" }
        assertEquals("Bob", preview.getViewModel().userState.value!!.name)
    }

    /** My profile → edit → Location, and the first country of the list picked. */
    private fun locations(): LocationsFragment {
        val a = AppRig.launch().also { a -> AppRig.idle { AppRig.find(a.supportFragmentManager, MainFlowFragment::class.java) != null } }
        // runCatching counts an exception as not loaded yet, so the wait goes on until the country
        // names can be read.
        AppRig.idle { runCatching { Countries.countryNames.isNotEmpty() }.getOrDefault(false) }
        router.navigateTo(MainFlowScreen(ScreensFlow(ProfileScreen(AppRig.store.profile))))
        AppRig.await<ProfileFragment>(a).createComponent().editView.performClick()
        AppRig.await<EditProfileFragment>(a).requireView().findViewById<View>(R.id.locationLayout).performClick()
        val f = AppRig.await<LocationsFragment>(a)
        val list = f.createComponent().list
        AppRig.idle { list.childCount > 0 }
        // Picking the first row sets selectedCountry, which the callers read before confirming.
        list.getChildAt(0).performClick()
        return f
    }

    @Test
    fun premiumUserSavesTheLocation() {
        val id = user(premium = true)
        val f = locations()
        val code = f.locationsViewModel.selectedCountry.value!!
        f.createComponent().confirm.performClick()
        // The saved country shows up on the server account only after the confirm request, hence
        // the wait.
        AppRig.idle { BackendServer.acc(id).last_ip_country == code }
        assertEquals(code, BackendServer.acc(id).last_ip_country)
    }

    @Test
    fun otherUsersAreOfferedPremiumForTheLocation() {
        val id = user()
        val f = locations()
        f.createComponent().confirm.performClick()
        AppRig.idle { f.childFragmentManager.fragments.any { it is BuySubscriptionFragment } }
        val sheet = f.childFragmentManager.fragments.filterIsInstance<BuySubscriptionFragment>().single()
        // The sheet's anchor argument names the feature that triggered the offer, and the location
        // must stay unsaved.
        assertEquals(PremiumFeature.SWITCH_LOCATION, sheet.requireArguments().getSerializable("anchor"))
        assertEquals(null, BackendServer.acc(id).last_ip_country)
        sheet.dismiss()
    }

    /** Contact us and feedback leave the app: the mail app and the store page. */
    @Test
    fun contactUsAndFeedbackLeaveTheApp() {
        val id = user()
        // Only this intent's data Uri is used, compared with what the LIKE reaction opens.
        val store = Intent(Intent.ACTION_VIEW, android.net.Uri.parse("https://play.google.com/store/apps/details?id=com.videochat.olivelite"))
        val (_, f) = settings()
        mailApp()
        f.ui.contactUsButton.performClick()
        val mail = started(Intent.ACTION_SENDTO)!!
        assertEquals(listOf(app.getString(R.string.support_email)), mail.getStringArrayExtra(Intent.EXTRA_EMAIL)!!.toList())
        // The mail body ends with the signed-in user's id.
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT)!!.endsWith("User ID: $id"))

        // Each reaction is sent as its ordinal, so the dialog's item positions must follow the
        // enum's order. LIKE opens the store page, and every other reaction opens a mail to the
        // feedback address.
        for (reaction in FeedbackDialog.Reaction.values()) {
            f.ui.leaveFeedbackButton.performClick()
            AppRig.idle { f.childFragmentManager.fragments.any { it is FeedbackDialog && it.view != null } }
            val dialog = f.childFragmentManager.fragments.filterIsInstance<FeedbackDialog>().single()
            dialog.ui.itemClickListener!!.invoke(reaction.ordinal)
            if (reaction == FeedbackDialog.Reaction.LIKE) assertEquals(store.data, started(Intent.ACTION_VIEW)!!.data)
            else assertEquals(listOf(app.getString(R.string.feedback_email)), started(Intent.ACTION_SENDTO)!!.getStringArrayExtra(Intent.EXTRA_EMAIL)!!.toList())
            // Waits for the dialog to close before the next round opens a new one; single() above
            // would fail if two were present.
            AppRig.idle { f.childFragmentManager.fragments.none { it is FeedbackDialog } }
        }
    }

    @Test
    fun inviteFriendsSharesTheText() {
        user()
        val (_, f) = settings()
        f.ui.inviteFriendsButton.performClick()
        // The share intent is wrapped in a chooser, and the text sits in the inner intent under
        // EXTRA_INTENT.
        val share = started(Intent.ACTION_CHOOSER)!!.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(app.getString(R.string.share_text, app.packageName), share.getStringExtra(Intent.EXTRA_TEXT))
    }

    @Test
    fun subscriptionsOfferThenRestoreBringsThePurchase() {
        val id = user()
        val (_, f) = settings()
        f.ui.subscriptionsItem.performClick()
        AppRig.idle { f.childFragmentManager.fragments.any { it is BuySubscriptionFragment } }
        f.childFragmentManager.fragments.filterIsInstance<BuySubscriptionFragment>().single().dismiss()

        // The purchase exists only on the server until restore uploads purchases and refreshes the
        // profile. The dialog shown at the end marks that the restore finished.
        BackendServer.grantPurchase(id, "premium_monthly")
        f.ui.restorePurchasesButton.performClick()
        AppRig.idle { ShadowDialog.getLatestDialog()?.isShowing == true }
        assertTrue("POST /updatePurchases" in BackendServer.requests)
        assertTrue(AppRig.store.profile.isPremium())
        assertTrue(ShadowDialog.getLatestDialog()!!.isShowing)
    }
}
