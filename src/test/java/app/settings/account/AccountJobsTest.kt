/*
 * Tests account jobs against BackendServer: verifying or changing the email from settings, the
 * email-confirmed deep link, and the screen of a deactivated account. A deactivated account is
 * made by calling the server's deactivate endpoint directly before signing in, so the app first
 * shows DeactivateFragment on launch. Fragment checks walk the whole nested fragment tree, because
 * target screens can sit inside child fragment managers. Each test starts from AppRig.start and
 * ends by stopping Koin and the backend.
 */
package app.settings.account

import android.content.Intent
import android.net.Uri
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import app.auth.checkemail.CheckEmailFragment
import app.auth.deactivate.DeactivateFragment
import app.email.verify.EmailVerifyFragment
import app.flow.SettingsFlow
import app.login.LoginFragment
import app.mainflow.MainFlowFragment
import app.profile.AppRig
import app.settings.main.SettingsMainFragment
import app.ui.toast.EmailVerifiedToast
import backend.BackendServer
import com.github.terrakok.cicerone.Router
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
import org.koin.core.context.stopKoin
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Account jobs: verify email from settings, the email-confirmed link, a deactivated account reactivated or closed. */
@RunWith(RobolectricTestRunner::class)
class AccountJobsTest {
    @Before fun start() = AppRig.start()
    @After fun stop() { stopKoin(); BackendServer.stop() }

    /**
     * Depth-first, each fragment before its children; an empty manager yields an empty list.
     */
    private fun all(fm: FragmentManager): List<Fragment> = fm.fragments.flatMap { listOf(it) + all(it.childFragmentManager) }
    /**
     * The predicate becomes true on its eleventh evaluation, so settle gives AppRig.idle that many
     * rounds whatever the app's state.
     */
    private fun settle() { var n = 0; AppRig.idle { ++n > 10 } }

    /** A deactivated account, as Delete account leaves it (POST /deactivate), signed in on this device. */
    private fun deactivated(): String {
        val id = BackendServer.createUser("Anna", gender = "female")
        OkHttpClient().newCall(Request.Builder().url(BackendServer.baseUrl + "deactivate").header("Authorization", "Bearer " + BackendServer.token(id))
            .post("{}".toRequestBody("application/json".toMediaType())).build()).execute().close()
        AppRig.signIn(id)
        return id
    }

    /**
     * Fixes a screen size and density for this test only.
     */
    @Test @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    fun verifyEmailResendsOrUpdatesAndShowsCheckEmail() {
        val id = BackendServer.createUser("Anna", gender = "female", email = "anna@example.com")
        AppRig.signIn(id)
        val a = AppRig.launch()
        GlobalContext.get().get<Router>().navigateTo(SettingsFlow())
        AppRig.tap(a, AppRig.await<SettingsMainFragment>(a).ui.verificationButton)
        val ui = AppRig.await<EmailVerifyFragment>(a).createComponent()
        ui.emailInputView.setText("anna@")
        // "anna@" is not a complete address, so the button stays disabled.
        assertFalse(ui.verifyEmailButton.isEnabled)

        ui.emailInputView.setText("anna@example.com")
        ui.verifyEmailButton.performClick()
        AppRig.await<CheckEmailFragment>(a)
        // The filter catches both email endpoints. Entering the address already on the account
        // must only resend the confirmation and must not update the email.
        assertEquals(listOf("POST /resendConfirmationEmail"), BackendServer.requests.filter { "Email" in it })

        a.onBackPressed()
        val again = AppRig.await<EmailVerifyFragment>(a).createComponent()
        again.emailInputView.setText("bella@example.com")
        assertTrue(again.verifyEmailButton.isEnabled)
        again.verifyEmailButton.performClick()
        // A different address goes through updateEmail, and CheckEmail is shown again once its
        // view exists.
        AppRig.idle { "POST /updateEmail" in BackendServer.requests && AppRig.find(a.supportFragmentManager, CheckEmailFragment::class.java)?.view != null }
        assertEquals("bella@example.com", BackendServer.profile(id)["email"].asString)
        // Both the server profile and the locally stored profile must carry the new address.
        assertEquals("bella@example.com", AppRig.store.profile.email)
        assertNotNull(AppRig.find(a.supportFragmentManager, CheckEmailFragment::class.java))
    }

    @Test
    fun emailConfirmedLinkShowsRewardAndRefreshesProfile() {
        val id = BackendServer.createUser("Anna", gender = "female", email = "anna@example.com")
        AppRig.signIn(id)
        BackendServer.confirmEmail(id)
        // The email is confirmed on the server before launch, so the refresh the link triggers can
        // see it; the toast is looked for at once, without waiting.
        val a = AppRig.launch(Intent(Intent.ACTION_VIEW, Uri.parse("https://olive.example/emailConfirmed?reward=20")))
        assertNotNull(AppRig.find(a.supportFragmentManager, EmailVerifiedToast::class.java))
        AppRig.idle { AppRig.store.profile.isEmailConfirmed() }
        assertTrue(AppRig.store.profile.isEmailConfirmed())
    }

    @Test
    fun deactivatedAccountShowsDaysLeftAndReactivates() {
        val id = deactivated()
        val a = AppRig.launch()
        val ui = AppRig.await<DeactivateFragment>(a).uiComponent
        // The subtitle is passed as the failure message, so a mismatch shows the text that was
        // displayed.
        assertTrue(ui.subtitleText.text.toString(), ui.subtitleText.text.contains("30 days"))
        ui.reactivateButton.performClick()
        AppRig.idle { all(a.supportFragmentManager).any { it is MainFlowFragment } }
        // Reactivation must clear the server's deleted field, and the main flow must appear
        // anywhere in the fragment tree.
        assertFalse(BackendServer.profile(id).has("deleted"))
        assertTrue(all(a.supportFragmentManager).any { it is MainFlowFragment })
    }

    @Test
    fun closingDeactivatedAccountEndsSessionAtWelcome() {
        deactivated()
        val a = AppRig.launch()
        AppRig.await<DeactivateFragment>(a).uiComponent.closeButton.performClick()
        settle()
        assertNotNull(AppRig.await<LoginFragment>(a))
        // Closing ends the session on the device and leaves the user at the login screen.
        assertFalse(AppRig.store.auth.isLoggedIn)
    }
}
