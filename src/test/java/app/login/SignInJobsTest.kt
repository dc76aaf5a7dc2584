/*
 * Robolectric tests that launch the app through AppRig and drive the sign-in screens by tapping
 * views. They then check both what the screens show and what BackendServer recorded, such as
 * profile fields, reset tokens and login results. Each test seeds the server first (settings,
 * users, a signed-in account), then launches, awaits the fragment under test and builds its view
 * binding with createComponent. Anything that depends on asynchronous work is first awaited
 * through AppRig.idle on the same condition the assertion then checks. The helpers find clickable
 * views by their text, walk the whole fragment tree, and send raw HTTP requests the way a client
 * other than the app would.
 */
package app.login

import android.content.Intent
import android.net.Uri
import android.text.Spanned
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import app.auth.checkemail.CheckEmailFragment
import app.mainflow.MainFlowFragment
import app.network.NetworkWatcher
import app.profile.AppRig
import app.screens.start.recovery.forgotpassword.ForgotPasswordFragment
import app.signup.setdata.SetSignupDataFragment
import app.crop.picture.CropPictureFragment
import app.crop.picture.StoragePermissions
import app.ui.dialog.ChangeProfilePhotoDialog
import app.start.resetpassword.ResetPasswordFragment
import backend.BackendServer
import com.google.gson.JsonParser
import com.videochat.olivelite.R
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog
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
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import app.login.flow.LoginFragment as LoginScreenFragment

/** Sign-in jobs from the welcome screen on: buttons and links, social login, signup data, forgot and reset password. */
@RunWith(RobolectricTestRunner::class)
class SignInJobsTest {
    @Before fun start() = AppRig.start()
    /**
     * The email-login switch lives outside any one test, so it is turned back off here, along with
     * Koin and the server, so the next test's AppRig.start begins clean.
     */
    @After fun stop() { StartViewModel.emailLoginEnabled.value = false; stopKoin(); BackendServer.stop() }

    /**
     * True only for VISIBLE; INVISIBLE and GONE both count as off.
     */
    private fun View.on() = visibility == View.VISIBLE
    /**
     * Idles for a bounded number of rounds: the predicate turns true only on its eleventh call, so
     * this is for waits with no condition to observe, such as checking that something stayed as it
     * was.
     */
    private fun settle() { var n = 0; AppRig.idle { ++n > 10 } }
    /**
     * Finds the first TextView whose text equals the string exactly (depth first, parents before
     * children), then climbs to the nearest ancestor with a click listener, since the label itself
     * often is not clickable; a missing label or listener fails with a NullPointerException at the
     * final call.
     */
    private fun click(root: View, text: String) {
        fun find(v: View): View? = if (v is android.widget.TextView && v.text.toString() == text) v
            else (v as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        var v = find(root)
        while (v != null && !v.hasOnClickListeners()) v = v.parent as? View
        v!!.performClick()
    }
    /**
     * Flattens the fragment tree, each fragment followed by all its children recursively, so a
     * nested screen is found wherever it sits.
     */
    private fun all(fm: FragmentManager): List<Fragment> = fm.fragments.flatMap { listOf(it) + all(it.childFragmentManager) }

    /** A request as another client (a browser, the mail link) sends it; returns the HTTP code. */
    private fun post(path: String, json: String) = OkHttpClient().newCall(Request.Builder().url(BackendServer.baseUrl + path)
        .post(json.toRequestBody("application/json".toMediaType())).build()).execute().use { it.code }

    @Test
    fun welcomeShowsServerAuthTypesHiddenEmailAndLinks() {
        // The server offers only these two auth types, so the welcome screen must show those two
        // buttons and hide the Google and email ones.
        BackendServer.settings.add("androidAuthTypes", JsonParser.parseString("""["fb","snapchat"]"""))
        val a = AppRig.launch()
        val w = AppRig.await<LoginFragment>(a).createComponent()
        // Waiting for the Google button to go hidden shows that the server's list has been applied
        // before the four visibilities are compared.
        AppRig.idle { !w.btnLoginGoogle.on() }
        assertEquals(listOf(true, true, false, false), listOf(w.btnLoginFacebook, w.btnLoginSnapChat, w.btnLoginGoogle, w.btnLoginEmail).map { it.on() })

        w.haveAccount.performClick()
        val login = AppRig.await<LoginScreenFragment>(a).createComponent()
        // Five taps on the login title unlock email login; after closing, the welcome screen must
        // show the email button.
        repeat(5) { login.titleView.performClick() }
        login.closeButton.performClick()
        // Waits for both the login screen to leave the fragment manager and the email button to
        // show.
        AppRig.idle { AppRig.find(a.supportFragmentManager, LoginScreenFragment::class.java) == null && w.btnLoginEmail.on() }
        assertTrue(w.btnLoginEmail.on())

        val text = w.tvPrivacyAndTerms.text as Spanned
        // single() also asserts that the text carries exactly one terms span; its onClick must
        // open the web screen at the terms URL resource.
        text.getSpans(0, text.length, TermsClickableSpan::class.java).single().onClick(w.tvPrivacyAndTerms)
        val web = AppRig.await<WebContentFragment>(a).createComponent().webView
        assertEquals(a.getString(R.string.web_url_terms_of_use), shadowOf(web).lastLoadedUrl)
    }

    @Test
    fun signupDataEnablesContinueWhenValidAndSavesProfile() {
        // An empty name and unknown gender leave the signed-in user incomplete, so launch lands on
        // the signup data screen.
        val id = BackendServer.createUser("", gender = "unknown")
        AppRig.signIn(id)
        val a = AppRig.launch()
        val f = AppRig.await<SetSignupDataFragment>(a)
        val ui = f.createComponent()
        // The name field drops the digit, leaving "Bo", which is checked below.
        ui.nameInput.setText("Bo7")
        ui.genderFemaleLayout.performClick()
        ui.birthdayLayout.performClick()
        // The birthday tap adds the date picker as a child of the signup fragment, and it is
        // awaited before use.
        AppRig.idle { AppRig.find(f.childFragmentManager, DatePickerDialog::class.java) != null }
        val picker = AppRig.find(f.childFragmentManager, DatePickerDialog::class.java)!!
        // Selecting the day only moves the picker; notifyOnDateListener hands the chosen date to
        // the fragment's listener.
        picker.onDayOfMonthSelected(1995, 4, 20)
        picker.notifyOnDateListener()
        settle()
        assertEquals("Bo", ui.nameInput.text.toString())
        // With a two-letter name and no photo yet, continue must stay disabled.
        assertFalse(ui.continueView.isEnabled)

        ui.avatarLayout.performClick()
        val choice = AppRig.await<ChangeProfilePhotoDialog>(a)
        // The chooser's rows live in the dialog's window, so the search starts at its decor view
        // when there is one.
        click(choice.dialog?.window?.decorView ?: choice.requireView(), a.getString(R.string.dialog_profile_photo_gallery))
        settle()
        // The gallery pick was started for a result; it is answered below with a 64 by 64 JPEG
        // written to the cache directory.
        val pick = shadowOf(a).nextStartedActivityForResult
        val jpg = java.io.File(a.cacheDir, "face.jpg")
        javax.imageio.ImageIO.write(java.awt.image.BufferedImage(64, 64, java.awt.image.BufferedImage.TYPE_INT_RGB), "jpg", jpg)
        shadowOf(a).receiveResult(pick.intent, android.app.Activity.RESULT_OK, Intent().setData(Uri.fromFile(jpg)))
        val crop = AppRig.await<CropPictureFragment>(a)
        // The crop screen reads the picked file, so storage permissions are granted before it is
        // let run.
        shadowOf(a.application).grantPermissions(*StoragePermissions.STORAGE_PERMISSIONS)
        settle()
        crop.createComponent().continueButton.performClick()
        // Waits until the cropped path has reached the signup view model and the signup fragment
        // has its view again after the crop screen.
        AppRig.idle { f.viewModel.croppedPicturePath != null && f.view != null }

        ui.nameInput.setText("Bella")
        // With name, gender, birthday and photo all set, continue must become enabled.
        AppRig.idle { ui.continueView.isEnabled }
        ui.continueView.performClick()
        // The main flow may be nested inside another fragment, hence the search of the whole tree.
        AppRig.idle { all(a.supportFragmentManager).any { it is MainFlowFragment } }
        val p = BackendServer.profile(id)
        assertEquals(listOf("Bella", "female"), listOf(p["name"].asString, p["gender"].asString))
        assertTrue(p.has("birthday"))
        // The moderation flag arrives after navigation, so it is awaited apart from the other
        // profile fields.
        AppRig.idle { BackendServer.profile(id).has("avatarOnModeration") }
        assertTrue(BackendServer.profile(id).has("avatarOnModeration"))
        assertTrue(all(a.supportFragmentManager).any { it is MainFlowFragment })
    }

    /** Facebook's and Google's buttons start their SDK's sign-in activity (the result comes back through the SDK's callback). */
    @Test
    fun socialButtonsHandOverToTheSdksSignIn() {
        val a = AppRig.launch()
        val w = AppRig.await<LoginFragment>(a).createComponent()
        // The taps wait until the network watcher reports a connection.
        AppRig.idle { GlobalContext.get().get<NetworkWatcher>().isConnected() }
        w.btnLoginFacebook.performClick()
        // Each tap must start its SDK's sign-in activity for a result, identified by the
        // component's class name.
        assertEquals("com.facebook.FacebookActivity", shadowOf(a).nextStartedActivityForResult.intent.component?.className)
        w.btnLoginGoogle.performClick()
        assertEquals("com.google.android.gms.auth.api.signin.internal.SignInHubActivity", shadowOf(a).nextStartedActivityForResult.intent.component?.className)
    }

    /** The server's word is replaced in the name; the letters-only field keeps what is left of it. */
    @Test
    fun signupNameWithAnOffensiveWordIsReplaced() {
        // The listed word is lower case while the typed name starts with an upper-case V, so the
        // match must ignore case.
        BackendServer.settings.add("offensiveWords", JsonParser.parseString("""["vile"]"""))
        AppRig.signIn(BackendServer.createUser("", gender = "unknown"))
        val a = AppRig.launch()
        val f = AppRig.await<SetSignupDataFragment>(a)
        f.createComponent().nameInput.setText("Vileta")
        AppRig.idle { f.viewModel.name.value == "ta" }
        // Example: "Vileta" less "Vile" leaves "ta", and the cursor sits after it at 2.
        assertEquals(listOf("ta", 2), with(f.createComponent().nameInput) { listOf(text.toString(), selectionEnd) })
    }

    @Test
    fun forgotPasswordSendsResetMailForRegisteredEmail() {
        BackendServer.createUser("Anna", email = "anna@example.com")
        val a = AppRig.launch()
        AppRig.await<LoginFragment>(a).createComponent().haveAccount.performClick()
        AppRig.await<LoginScreenFragment>(a).createComponent().forgotPasswordView.performClick()
        val ui = AppRig.await<ForgotPasswordFragment>(a).createComponent()
        settle()
        // An empty email keeps continue disabled.
        assertFalse(ui.continueView.isEnabled)

        ui.emailInputView.setText("nobody@example.com")
        AppRig.idle { ui.continueView.isEnabled }
        ui.continueView.performClick()
        AppRig.idle { ShadowToast.getTextOfLatestToast() != null }
        // An unregistered address gets a toast with the account_exist string and stays on this
        // screen.
        assertEquals(a.getString(R.string.account_exist), ShadowToast.getTextOfLatestToast())

        ui.emailInputView.setText("anna@example.com")
        ui.continueView.performClick()
        AppRig.await<CheckEmailFragment>(a)
        // The registered address moves on to the check-email screen and leaves a reset token on
        // the server.
        assertNotNull(BackendServer.resetToken("anna@example.com"))
    }

    @Test
    fun resetLinkSetsNewPasswordAndOpensLogin() {
        BackendServer.createUser("Anna", email = "anna@example.com", password = "secret")
        // Asks for the reset over HTTP, outside the app, so the server issues a token for the link
        // below.
        assertEquals(200, post("v2/resetPassword", """{"email":"anna@example.com"}"""))
        val token = BackendServer.resetToken("anna@example.com")
        // The deep link carries that token, and launching with it must open the reset screen
        // directly.
        val a = AppRig.launch(Intent(Intent.ACTION_VIEW, Uri.parse("https://olive.example/resetPassword?token=$token")))
        val ui = AppRig.await<ResetPasswordFragment>(a).createComponent()
        ui.passInputView.setText("abc12")
        ui.confirmPassInputView.setText("abc12")
        settle()
        // A five-character password, even when both fields match, must not enable continue.
        assertFalse(ui.continueView.isEnabled)

        ui.passInputView.setText("newpass1")
        ui.confirmPassInputView.setText("newpass1")
        AppRig.idle { ui.continueView.isEnabled }
        ui.continueView.performClick()
        AppRig.await<LoginScreenFragment>(a)
        val login = """{"method":"ownemail","email":"anna@example.com","password":"%s"}"""
        // After the reset the new password logs in with 200 and the old one is refused with 401.
        assertEquals(listOf(200, 401), listOf(post("login", login.format("newpass1")), post("login", login.format("secret"))))
    }

    @Test
    fun aStaleResetLinkSaysSomethingWentWrong() {
        // A token the server never issued makes this a stale link.
        val a = AppRig.launch(Intent(Intent.ACTION_VIEW, Uri.parse("https://olive.example/resetPassword?token=used")))
        val ui = AppRig.await<ResetPasswordFragment>(a).createComponent()
        ui.passInputView.setText("newpass1")
        ui.confirmPassInputView.setText("newpass1")
        AppRig.idle { ui.continueView.isEnabled }
        AppRig.tap(a, ui.continueView)
        // The failure shows as a dialog while the reset screen stays underneath.
        AppRig.idle { AppRig.find(a.supportFragmentManager, app.ui.dialog.SomethingWrongDialog::class.java) != null }
        assertNotNull(AppRig.find(a.supportFragmentManager, app.ui.dialog.SomethingWrongDialog::class.java))
        assertTrue(ui.continueView.isEnabled) // it may be sent again
    }
}
