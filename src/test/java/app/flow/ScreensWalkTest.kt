/*
 * Opens each screen of the app's navigation on the root Router, as the app would, and checks that
 * every expected fragment ends up attached with a view. A second test checks that back first
 * closes an inner screen and then its flow. Before each test the rig starts and the ringtone's
 * media info is registered; each test then seeds the backend stub with accounts, signs one in and
 * launches the activity. Afterwards Koin and the backend are stopped. Failures are gathered across
 * all screens and asserted once, so one broken screen does not hide the others.
 */
package app.flow

import androidx.fragment.app.Fragment
import app.call.CallSource
import app.call.VideoCallEndPush
import app.call.VideoCallPush
import app.profile.AppRig
import app.profile.usecase.UpdateProfileInteractor
import app.social.model.User
import backend.BackendServer
import backend.Pic
import com.github.terrakok.cicerone.Router
import com.github.terrakok.cicerone.Screen
import com.github.terrakok.cicerone.androidx.FragmentScreen
import com.google.gson.Gson
import com.video.chat.network.ServerErrors
import com.videochat.olivelite.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.koin.core.qualifier.named
import q2.navigation.FlowRouter
import app.mainflow.MainFlowFragment
import app.lanlenix.UnbanMatchingFragment
import app.blockedlist.BlockedUsersFragment
import app.settings.main.SettingsMainFragment
import settings.SettingsFragment
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import java.io.File
import java.util.Date

/** Every app/flow screen, opened on the app's Router as the app opens it (inner screens inside their flow), shows its fragment. */
@RunWith(RobolectricTestRunner::class)
class ScreensWalkTest {
    private val app = RuntimeEnvironment.getApplication()
    @Before fun start() {
        AppRig.start()
        // Registers the call ringtone with a 3000 ms duration so the call screens can load it
        // under Robolectric's media player.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://${app.packageName}/${R.raw.ring}"), ShadowMediaPlayer.MediaInfo(3000, 0))
    }
    @After fun stop() { stopKoin(); BackendServer.stop() }

    @Test
    fun everyScreenOpensItsFragment() {
        val a = BackendServer.createUser("Anna", "female", "anna@example.com")
        // Gives the signed-in account a photo served by the backend stub.
        BackendServer.acc(a).avatar = Pic("p1", "${BackendServer.baseUrl}files/g1.png", "${BackendServer.baseUrl}files/g1.png")
        val b = BackendServer.createUser("Bob", "male", "bob@example.com")
        AppRig.signIn(a)
        val activity = AppRig.launch()
        val router = GlobalContext.get().get<Router>()
        // The second account's profile as the app's User, for the outgoing and incoming call
        // screens.
        val bob = Gson().fromJson(BackendServer.profile(b), User::class.java)
        // An incoming call push from that user on channel ch1, naming both account ids.
        val call = VideoCallPush().apply { user = bob; this.call = VideoCallEndPush.EndCallInfo("ch1", b, a) }
        // Writes the bytes of one file held by the backend stub to the cache, giving the crop
        // screen a real image path.
        val picture = File(app.cacheDir, "pic.png").apply { writeBytes(BackendServer.files.values.first().second) }.path
        // Each helper wraps an inner screen in ScreensFlow and that in its flow screen, so the
        // inner fragment opens inside its flow as the app opens it.
        fun start(s: FragmentScreen) = StartFlowScreen(ScreensFlow(s))
        fun main(s: FragmentScreen) = MainFlowScreen(ScreensFlow(s))
        fun settings(s: FragmentScreen) = SettingsFlow(ScreensFlow(s))
        fun picture(s: FragmentScreen) = PictureFlowScreen(ScreensFlow(s))
        fun profile(s: FragmentScreen) = ProfileFlowScreen(ScreensFlow(s))
        // Each entry pairs a screen with the fully qualified names of the fragments that must all
        // show a view once it is the root. A flow opened without an inner screen lists the inner
        // fragment it shows by itself.
        val fragments = listOf<Pair<Screen, List<String>>>(
            StartFlowScreen() to listOf("app.mainflow.MainFlowFragment"), // Splash routes the signed-in user on
            start(Start()) to listOf("app.login.LoginFragment"),
            start(LoginScreen()) to listOf("app.login.flow.LoginFragment"),
            start(ForgotPassword()) to listOf("app.screens.start.recovery.forgotpassword.ForgotPasswordFragment"),
            start(CheckEmailScreen("anna@example.com")) to listOf("app.auth.checkemail.CheckEmailFragment"),
            start(ResetPassword("t1")) to listOf("app.start.resetpassword.ResetPasswordFragment"),
            start(Signup(UpdateProfileInteractor.Params("Anna", null, null, null), null)) to listOf("app.ui.signup.SignupFragment"),
            start(SetSignupData()) to listOf("app.signup.setdata.SetSignupDataFragment"),
            start(SetAvatar()) to listOf("app.ui.setavatar.SetAvatarFragment"),
            start(AccountDeactivatedScreen()) to listOf("app.auth.deactivate.DeactivateFragment"),
            MainFlowScreen() to listOf("app.mainflow.MainFlowFragment", "app.matching.MatchingFragment"),
            main(History()) to listOf("app.ui.history.HistoryFragment"),
            main(ProfileScreen(AppRig.store.profile)) to listOf("app.profile.user.ProfileFragment"),
            settings(EmailVerification()) to listOf("app.email.verify.EmailVerifyFragment"),
            profile(InstagramLogin()) to listOf("app.instagram.login.InstagramLoginFragment"),
            profile(InstagramPhotos(true, null)) to listOf("instagram.photos.InstagramPhotosFragment"),
            SettingsFlow() to listOf("settings.SettingsFragment", "app.settings.main.SettingsMainFragment"),
            settings(BlockedListScreen()) to listOf("app.blockedlist.BlockedUsersFragment"),
            settings(NotificationsScreen()) to listOf("app.settings.notifications.NotificationsFragment"),
            settings(ManageAccountScreen()) to listOf("account.profile.ProfileFragment"),
            settings(DeleteAccountIntro()) to listOf("app.deleteaccount.intro.DeleteAccountIntroFragment"),
            settings(DeleteAccountQuestions()) to listOf("app.deleteaccount.questions.DeleteAccountQuestionsFragment"),
            profile(PreviewUserScreen(b)) to listOf("app.ui.profile.flow.ProfileFlowFragment", "app.profile.preview.ProfilePreviewFragment"),
            profile(ProfileEditScreen()) to listOf("app.profile.edit.EditProfileFragment"),
            ConversationFlow(b) to listOf("app.conversation.ConversationFragment", "app.chat.messages.MessagesFragment"),
            LikedYouFlow() to listOf("app.dorvelio.LikedYouFragment", "app.synelix.LikedYouFragment"),
            QueenFlow() to listOf("app.queens.QueensFragment", "app.queens.dashboard.QueensTabsFragment"),
            SharedFlow(ScreensFlow(WebContentScreen(R.string.login_terms, R.string.web_url_terms_of_use))) to
                listOf("app.premium.shared.flow.SharedFlowFragment", "d.a.a.a.a.webcontent.WebContentFragment"),
            SharedFlow(ScreensFlow(LocationsScreen())) to listOf("d.a.a.a.a.i.locations.LocationsFragment"),
            picture(CropPicture(picture, false)) to listOf("app.picture.flow.PictureFlowFragment", "app.crop.picture.CropPictureFragment"),
            picture(CameraCaptureScreen()) to listOf("app.photo.capture.PhotoCaptureFragment"),
            CallFlowScreen(ScreensFlow(OutgoingCallScreen(bob, CallSource.FRIEND_CALL))) to listOf("app.call.ui.CallFlowFragment", "app.call.ui.observers.CallFragment"),
            CallFlowScreen(ScreensFlow(IngoingCall(bob, call, false))) to listOf("app.call.ui.observers.CallFragment"),
        )
        val failed = mutableListOf<String>()
        for ((screen, names) in fragments) try {
            // Replaces the whole back stack, so each screen is checked on its own.
            router.newRootScreen(screen)
            // An unknown class name throws here and is recorded by the catch like any other
            // failure.
            val types = names.map { Class.forName(it) as Class<out Fragment> }
            AppRig.idle { types.all { AppRig.find(activity.supportFragmentManager, it)?.view != null } }
            // Records each expected fragment still missing a view after idling, one line per
            // fragment.
            types.filter { AppRig.find(activity.supportFragmentManager, it)?.view == null }.forEach { failed += "$screen: no ${it.name}" }
        } catch (e: Throwable) { failed += "$screen: $e"; e.printStackTrace() }

        // The unban and external screens are pushed from the main flow's own router, so the main
        // flow is shown first.
        router.newRootScreen(MainFlowScreen())
        AppRig.idle { AppRig.find(activity.supportFragmentManager, MainFlowFragment::class.java)?.view != null }
        // Koin's getOrCreateScope returns the scope with id "main" if it already exists, and
        // creates it otherwise.
        val mainRouter = GlobalContext.get().getOrCreateScope("main", named("main")).get<FlowRouter>()
        // A temporary ban from now until 3,600,000 ms, one hour, later.
        mainRouter.navigateTo(UnbanScreen(ServerErrors.UserBanedTemp(Date(), Date(System.currentTimeMillis() + 3_600_000))))
        AppRig.idle { AppRig.find(activity.supportFragmentManager, UnbanMatchingFragment::class.java)?.view != null }
        if (AppRig.find(activity.supportFragmentManager, UnbanMatchingFragment::class.java)?.view == null) failed += "UnbanScreen: no UnbanMatchingFragment"
        // These screens leave the app by starting another activity, so the check is that an intent
        // was started.
        for (s in listOf(DeviceAppSettings(app.packageName), GoogleStore(), ShareTextScreen("hi"))) {
            mainRouter.navigateTo(s)
            AppRig.idle { shadowOf(activity).peekNextStartedActivity() != null }
            // Reading nextStartedActivity takes the intent off the queue, so the next screen's
            // peek sees only its own.
            if (shadowOf(activity).nextStartedActivity == null) failed += "${s.screenKey}: no activity started"
        }
        assertEquals(emptyList<String>(), failed)
    }

    @Test
    fun backLeavesTheInnerScreenThenTheFlow() {
        val a = BackendServer.createUser("Anna", "female", "anna@example.com")
        BackendServer.acc(a).avatar = Pic("p1", "${BackendServer.baseUrl}files/g1.png", "${BackendServer.baseUrl}files/g1.png")
        AppRig.signIn(a)
        val activity = AppRig.launch()
        // A fragment counts as shown only if it is attached and has a view.
        fun <F : Fragment> shown(type: Class<F>) = AppRig.find(activity.supportFragmentManager, type)?.view != null
        AppRig.idle { shown(MainFlowFragment::class.java) }
        GlobalContext.get().get<Router>().navigateTo(SettingsFlow())
        AppRig.idle { shown(SettingsMainFragment::class.java) }
        // The inner screen is opened on the settings flow's own router, not the root one, so it
        // stacks inside that flow.
        AppRig.find(activity.supportFragmentManager, SettingsFragment::class.java)!!.flowRouter.navigateTo(BlockedListScreen())
        AppRig.idle { shown(BlockedUsersFragment::class.java) }

        // The first back pops the inner screen and leaves the settings flow on its main page.
        activity.onBackPressed()
        AppRig.idle { shown(SettingsMainFragment::class.java) }
        assertEquals(listOf(true, false), listOf(shown(SettingsMainFragment::class.java), shown(BlockedUsersFragment::class.java)))
        // The second back leaves the settings flow, and the main flow is shown again.
        activity.onBackPressed()
        AppRig.idle { !shown(SettingsFragment::class.java) }
        assertEquals(listOf(true, false), listOf(shown(MainFlowFragment::class.java), shown(SettingsFragment::class.java)))
    }
}
