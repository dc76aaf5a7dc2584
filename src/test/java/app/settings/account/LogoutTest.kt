/*
 * Drives logout from start to finish under Robolectric: a signed-in user opens the settings flow,
 * goes to the account screen, taps logout and confirms in the dialog. The test then checks that
 * the login screen shows and that the store no longer reports a session. Each click waits through
 * AppRig.await for the fragment it needs, so the clicks follow the order of navigation.
 */
package app.settings.account

import account.profile.ProfileFragment
import app.flow.SettingsFlow
import app.login.LoginFragment
import app.profile.AppRig
import app.settings.main.SettingsMainFragment
import app.ui.dialog.LogoutDialog
import backend.BackendServer
import com.github.terrakok.cicerone.Router
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner

/** Settings → Manage account → Logout → confirm ends the session and lands on the welcome screen. */
@RunWith(RobolectricTestRunner::class)
class LogoutTest {
    @Before fun start() = AppRig.start()
    @After fun stop() = BackendServer.stop()

    @Test
    fun logoutReturnsToWelcome() {
        // The session is stored before launch, so the activity starts signed in and logout has a
        // session to end.
        AppRig.signIn(BackendServer.createUser("Alice", gender = "female"))
        val activity = AppRig.launch()
        GlobalContext.get().get<Router>().navigateTo(SettingsFlow())
        AppRig.await<SettingsMainFragment>(activity).ui.manageAccountButton.performClick()
        val account = AppRig.await<ProfileFragment>(activity)
        account.createComponent().logoutButton.performClick()
        AppRig.await<LogoutDialog>(activity).ui.confirmView.performClick()
        assertNotNull(AppRig.await<LoginFragment>(activity))
        assertFalse(AppRig.store.auth.isLoggedIn)
    }
}
