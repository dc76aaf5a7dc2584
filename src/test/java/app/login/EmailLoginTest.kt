/*
 * Exercises login and signup end to end against the backend stub. It covers email login and signup
 * from the welcome screen, with their validation and error dialogs, and Facebook and Google login
 * entered at the callbacks the sign-in SDKs would call. Each test starts the app rig, creates
 * accounts on the stub, launches the activity and drives the screens through their views or view
 * models, waiting with AppRig.idle. Assertions check the fragments shown, the requests the stub
 * saw, the stored auth data and the server's profile. After each test the email-login switch is
 * reset and Koin and the stub are stopped.
 */
package app.login

import android.graphics.Rect
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.work.WorkInfo
import app.auth.login.FacebookLoginCallback
import app.auth.login.SocialLoginManager
import app.auth.login.SocialLoginManagerImpl
import app.mainflow.MainFlowFragment
import app.network.NetworkWatcher
import app.profile.AppRig
import app.signup.setdata.SetSignupDataFragment
import app.social.model.Gender
import app.ui.dialog.IncorrectEmailDialog
import app.ui.dialog.TooYoungDialog
import app.ui.signup.SignupFragment
import backend.BackendServer
import backend.Pic
import com.facebook.AccessToken
import com.facebook.AccessTokenSource
import com.facebook.login.LoginResult
import com.revenuecat.purchases.Purchases
import com.video.chat.services.workers.SendAppInfoWorker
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
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.util.Calendar
import java.util.Date
import app.login.flow.LoginFragment as LoginScreenFragment

/** Email login and signup from the welcome screen; Facebook and Google login from the sign-in SDK's callback on. */
@RunWith(RobolectricTestRunner::class)
class EmailLoginTest {
    @Before fun start() = AppRig.start()
    /**
     * emailLoginEnabled is reached through the class, not an instance, so it is switched back off
     * for the next test.
     */
    @After fun stop() { StartViewModel.emailLoginEnabled.value = false; stopKoin(); BackendServer.stop() }

    /**
     * Depth-first over every fragment and each one's child fragments, so nested flow screens and
     * dialogs are found.
     */
    private fun all(fm: FragmentManager): List<Fragment> = fm.fragments.flatMap { listOf(it) + all(it.childFragmentManager) }
    /**
     * The condition turns true only on its 11th check, so this idles for a fixed number of rounds
     * rather than until some state.
     */
    private fun settle() { var n = 0; AppRig.idle { ++n > 10 } }
    /**
     * Ten extra days back keep the age clear of the birthday: 25 gives an age of 25, and 16 an age
     * of 16, under 18.
     */
    private fun yearsAgo(y: Int): Date = Calendar.getInstance().apply { add(Calendar.YEAR, -y); add(Calendar.DAY_OF_YEAR, -10) }.time

    /** A signed-up account with a confirmed email and a photo. */
    private fun anna(): String = BackendServer.createUser("Anna", gender = "female", email = "anna@example.com", password = "secret", birthday = yearsAgo(25)).also {
        BackendServer.acc(it).avatar = Pic("p0", "${BackendServer.baseUrl}files/g1.png", "${BackendServer.baseUrl}files/g1.png")
        BackendServer.confirmEmail(it)
    }

    /** The login screen, reached as the user does: "already have an account". */
    private fun loginScreen(a: com.video.chat.ui.screens.AppActivity): app.login.flow.LoginScreenUi {
        // Waits for the welcome screen and taps its have-account button. It then waits for the
        // login screen and returns its views.
        AppRig.await<LoginFragment>(a).createComponent().haveAccount.performClick()
        return AppRig.await<LoginScreenFragment>(a).createComponent()
    }

    /** The keyboard that typing opens, as the window reports it (its bottom inset): the login's Continue row shows with it. */
    private fun keyboardShown(a: com.video.chat.ui.screens.AppActivity) {
        val content = a.findViewById<android.view.ViewGroup>(android.R.id.content).getChildAt(0)
        // A 700 px bottom inset, as an open keyboard reports it; settle() lets the layout react.
        androidx.core.view.ViewCompat.dispatchApplyWindowInsets(content, androidx.core.view.WindowInsetsCompat.Builder()
            .setSystemWindowInsets(androidx.core.graphics.Insets.of(0, 0, 0, 700)).build())
        settle()
    }

    /**
     * 360 by 640 dp at xxhdpi, three pixels per dp, so the window is 1080 by 1920 px.
     */
    @Test @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    fun emailLoginOpensMainFlow() {
        val id = anna()
        val a = AppRig.launch()
        val ui = loginScreen(a)
        keyboardShown(a)
        ui.emailInputView.setText("anna@example.com")
        ui.passInputView.setText("abc")
        // A three-letter password: the tap must neither enable Continue nor send a login request.
        AppRig.tap(a, ui.continueButton) // too short a password: Continue stays off
        settle()
        assertFalse(ui.continueButton.isEnabled || "POST /login" in BackendServer.requests)
        ui.passInputView.setText("secret")
        AppRig.tap(a, ui.continueButton)
        AppRig.idle { all(a.supportFragmentManager).any { it is MainFlowFragment } }
        assertTrue(all(a.supportFragmentManager).any { it is MainFlowFragment })
        // Both the registration check and the login must have reached the stub.
        assertTrue(BackendServer.requests.containsAll(listOf("POST /v2/isRegistered", "POST /login")))
        assertEquals(id, AppRig.store.getAuthData().userId)
        storeSetUpFor(id)
        // the login's SendAppInfoWorker runs and reports the device (the same report as the login's own, sent once)
        val work = { androidx.work.WorkManager.getInstance(a).getWorkInfosByTag(SendAppInfoWorker::class.java.name).get().map { it.state } }
        AppRig.idle { work().all { it.isFinished } }
        // The states are the failure message, so a failed or cancelled run shows which.
        assertTrue(work().toString(), work().isNotEmpty() && work().all { it == WorkInfo.State.SUCCEEDED })
        assertTrue("POST /deviceInfo" in BackendServer.requests)
    }

    /** The password field tells the keyboard it takes a password (no suggestions, nothing learnt). */
    @Test @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    fun loginPasswordFieldOpensAPasswordKeyboard() {
        val a = AppRig.launch()
        val ui = loginScreen(a)
        AppRig.tap(a, ui.passInputView)
        val keyboard = android.view.inputmethod.EditorInfo().also { ui.passInputView.onCreateInputConnection(it) }
        // The masks keep only the class and variation bits, so flags such as no-suggestions do not
        // change the result.
        assertEquals(android.text.InputType.TYPE_CLASS_TEXT or android.text.InputType.TYPE_TEXT_VARIATION_PASSWORD,
            keyboard.inputType and (android.text.InputType.TYPE_MASK_CLASS or android.text.InputType.TYPE_MASK_VARIATION))
    }

    /** The login's purchase sync: the store is set up for the user who logged in and the shop loaded; no /updatePurchases without a purchase. */
    private fun storeSetUpFor(id: String) {
        // Waits for the shop request, then checks that the purchases SDK was set up with the
        // logged-in user's id.
        AppRig.idle { "GET /shopConfiguration" in BackendServer.requests }
        assertEquals(id, Purchases.sharedInstance.appUserID)
        assertFalse("POST /updatePurchases" in BackendServer.requests)
    }

    @Test
    fun wrongEmailOrPasswordShowsIncorrectEmailDialogAndUnder18TooYoung() {
        anna()
        val a = AppRig.launch()
        val ui = loginScreen(a)
        val screen = AppRig.find(a.supportFragmentManager, LoginScreenFragment::class.java)!!
        ui.emailInputView.setText("nobody@example.com")
        ui.passInputView.setText("secret")
        // An unknown email shows the dialog without any /login request reaching the stub.
        ui.continueButton.performClick()
        AppRig.idle { AppRig.find(screen.childFragmentManager, IncorrectEmailDialog::class.java) != null }
        assertNotNull(AppRig.find(screen.childFragmentManager, IncorrectEmailDialog::class.java))
        assertFalse("POST /login" in BackendServer.requests)

        // Dismissed so that the dialog found after the next attempt is one that attempt opened.
        AppRig.find(screen.childFragmentManager, IncorrectEmailDialog::class.java)!!.dismiss()
        ui.emailInputView.setText("anna@example.com")
        ui.passInputView.setText("wrong")
        ui.continueButton.performClick()
        // A known email with a wrong password does reach /login, and the stub's rejection brings
        // the same dialog.
        AppRig.idle { "POST /login" in BackendServer.requests && AppRig.find(screen.childFragmentManager, IncorrectEmailDialog::class.java) != null }
        assertNotNull(AppRig.find(screen.childFragmentManager, IncorrectEmailDialog::class.java))

        // An account 16 years old: login gets the too-young dialog and never the main flow.
        BackendServer.createUser("Kid", email = "kid@example.com", password = "secret", birthday = yearsAgo(16))
        ui.emailInputView.setText("kid@example.com")
        ui.passInputView.setText("secret")
        ui.continueButton.performClick()
        AppRig.idle { AppRig.find(screen.childFragmentManager, TooYoungDialog::class.java) != null }
        assertNotNull(AppRig.find(screen.childFragmentManager, TooYoungDialog::class.java))
        assertTrue(all(a.supportFragmentManager).none { it is MainFlowFragment })
    }

    /** Welcome (email button) → signup data → the Create account screen. */
    private fun signupScreen(a: com.video.chat.ui.screens.AppActivity): SignupFragment {
        // Turns on the welcome screen's email button, which the teardown turns off again.
        StartViewModel.emailLoginEnabled.value = true
        val w = AppRig.await<LoginFragment>(a).createComponent()
        // Waits until the button shows and the network watcher reports a connection before
        // tapping.
        AppRig.idle { w.btnLoginEmail.visibility == android.view.View.VISIBLE && GlobalContext.get().get<NetworkWatcher>().isConnected() }
        w.btnLoginEmail.performClick()
        val data = AppRig.await<SetSignupDataFragment>(a)
        // Fills the signup data through the view model rather than the views, then waits for its
        // Continue to enable.
        with(data.viewModel) {
            name.value = "Bella"
            birthday.value = yearsAgo(22)
            setGender(Gender.FEMALE)
        }
        AppRig.idle { data.createComponent().continueView.isEnabled }
        data.createComponent().continueView.performClick()
        return AppRig.await<SignupFragment>(a)
    }

    /** The Create account screen's email and password → main flow. */
    private fun signup(a: com.video.chat.ui.screens.AppActivity, email: String): SignupFragment {
        val f = signupScreen(a)
        val ui = f.createComponent()
        ui.emailInputView.setText(email)
        // Seven characters, long enough where five are not, as the blank-email test shows.
        ui.passInputView.setText("secret1")
        AppRig.tap(a, ui.continueView)
        return f
    }

    @Test @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    fun emailSignupCreatesTheProfileAndOpensMainFlow() {
        val a = AppRig.launch()
        signup(a, "bella@example.com")
        AppRig.idle { all(a.supportFragmentManager).any { it is MainFlowFragment } }
        assertTrue(all(a.supportFragmentManager).any { it is MainFlowFragment })
        // The new account's id comes from the stored auth data, and the stub's profile for it must
        // hold the entered email, name and gender.
        val id = AppRig.store.getAuthData().userId
        val p = BackendServer.profile(id)
        assertEquals(listOf("bella@example.com", "Bella", "female"), listOf(p["email"].asString, p["name"].asString, p["gender"].asString))
    }

    /** At a phone's size the fields sit under the status bar's strip and the title, one under the other, above the Create account button. */
    @Test @Config(qualifiers = "w360dp-h640dp-xxhdpi") @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun createAccountScreenShowsBothFieldsAndItsButton() {
        val ui = signupScreen(AppRig.launch()).createComponent()
        settle()
        // Window coordinates of a view as a Rect, so positions compare across parents.
        fun box(v: View) = IntArray(2).also { v.getLocationInWindow(it) }.let { Rect(it[0], it[1], it[0] + v.width, it[1] + v.height) }
        val (bar, email, pass, button) = listOf(ui.statusBarBg, ui.emailInputView, ui.passInputView, ui.continueView).map(::box)
        // Top to bottom: status bar, email, password, button, with the last ending within the 1920
        // px screen height.
        assertTrue("$bar $email $pass $button", !email.isEmpty && bar.bottom < email.top && email.bottom <= pass.top && pass.bottom <= button.top && button.bottom <= 1920)
    }

    @Test
    fun signupWithABlankOrRegisteredEmailGoesNoFurtherOrOpensLogin() {
        val id = anna()
        val a = AppRig.launch()
        // A blank email: Continue stays off and no registration check is sent.
        val ui = signup(a, " ").createComponent()
        settle()
        assertFalse(ui.continueView.isEnabled || "POST /v2/isRegistered" in BackendServer.requests)
        ui.emailInputView.setText("anna@example.com")
        // Five characters is too short, so Continue stays off even with a valid email.
        ui.passInputView.setText("12345") // too short
        assertFalse(ui.continueView.isEnabled)
        ui.passInputView.setText("secret1")
        AppRig.tap(a, ui.continueView)
        // A registered email sends the user to the login screen instead of creating an account. No
        // login is attempted and the existing profile keeps its name.
        AppRig.await<LoginScreenFragment>(a)
        assertFalse("POST /login" in BackendServer.requests)
        assertEquals("Anna", BackendServer.profile(id)["name"].asString)
    }

    /** The welcome screen; its StartViewModel has handed the sign-in services its callback. */
    private fun welcome(a: com.video.chat.ui.screens.AppActivity): LoginFragment = AppRig.await<LoginFragment>(a)
    /**
     * Cast to the implementation to reach loginResultCallback, which the welcome screen's view
     * model has set.
     */
    private val social get() = GlobalContext.get().get<SocialLoginManager>() as SocialLoginManagerImpl

    /** What the Facebook SDK hands its callback after the user signs in there. */
    private fun facebookSignedIn(token: String) = FacebookLoginCallback(social).onSuccess(LoginResult(
        AccessToken(token, "fbapp", "fbuser", listOf("public_profile"), null, null, AccessTokenSource.FACEBOOK_APPLICATION_WEB, null, null, null),
        setOf("public_profile"), emptySet()))

    @Test
    fun facebookLoginOfANewUserOpensSignupData() {
        val a = AppRig.launch()
        welcome(a)
        facebookSignedIn("fbtok1")
        AppRig.await<SetSignupDataFragment>(a)
        val id = AppRig.store.getAuthData().userId
        // The stub records the social id as "fb:" plus the token.
        assertEquals("fb:fbtok1", BackendServer.acc(id).social)
        assertTrue("POST /login" in BackendServer.requests)
    }

    @Test
    fun googleLoginOfAKnownUserOpensMainFlow() {
        // An account on the stub whose social id is "google:gtok", with name, gender, birthday and
        // photo already set.
        val id = BackendServer.newAcc("bob@example.com", null, "google:gtok").also {
            it.name = "Bob"; it.gender = "male"; it.birthday = yearsAgo(30); it.avatar = Pic("p0", "${BackendServer.baseUrl}files/g1.png", "${BackendServer.baseUrl}files/g1.png")
        }._id
        val a = AppRig.launch()
        welcome(a)
        // the Google sign-in result, as SocialLoginManagerImpl.onActivityResult passes its id token on
        social.loginResultCallback!!.onLoggedIn("gtok", d.a.a.o.model.LoginMethod.GOOGLE)
        AppRig.idle { all(a.supportFragmentManager).any { it is MainFlowFragment } }
        assertTrue(all(a.supportFragmentManager).any { it is MainFlowFragment })
        assertEquals(id, AppRig.store.getAuthData().userId)
        assertEquals("Bob", AppRig.store.profile.name)
        storeSetUpFor(id)
    }

    @Test
    fun socialLoginUnder18ShowsTooYoungDialog() {
        // An account known only by its Facebook token, 16 years old.
        BackendServer.newAcc(null, null, "fb:kidtok").birthday = yearsAgo(16)
        val a = AppRig.launch()
        val w = welcome(a)
        facebookSignedIn("kidtok")
        AppRig.idle { AppRig.find(w.childFragmentManager, TooYoungDialog::class.java) != null }
        assertNotNull(AppRig.find(w.childFragmentManager, TooYoungDialog::class.java))
        // No session is kept: the stored auth is not authorized, and neither signup data nor the
        // main flow opens.
        assertFalse(AppRig.store.getAuth().isAuthorized())
        assertTrue(all(a.supportFragmentManager).none { it is SetSignupDataFragment || it is MainFlowFragment })
    }
}
