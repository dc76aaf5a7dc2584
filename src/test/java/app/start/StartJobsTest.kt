/*
 * Checks what the start does besides routing: back at the root, states the server forces through
 * its answer to the profile request, the no-internet dialog on the welcome screen, and the reports
 * sent at start. The app reacts asynchronously, so each test launches through AppRig against
 * BackendServer and then polls with AppRig.idle until a fragment, a request or a store value
 * appears before it asserts. Helpers walk nested fragment managers, find a view by its label, and
 * switch Robolectric's connectivity so that callbacks the app registered hear the change.
 */
package app.start

import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import app.login.LoginFragment
import app.network.NetworkWatcher
import app.profile.AppRig
import app.ui.dialog.BannedUserDialog
import app.ui.dialog.ExitAppDialog
import app.ui.dialog.ForceInstallDialog
import app.ui.dialog.ForceUpdateDialog
import app.ui.dialog.NoInternetDialog
import backend.BackendServer
import backend.Pic
import com.videochat.olivelite.R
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
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetwork
import org.robolectric.shadows.ShadowNetworkInfo

/** What the start does besides routing. */
@RunWith(RobolectricTestRunner::class)
class StartJobsTest {
    private val app = RuntimeEnvironment.getApplication()
    @Before fun start() = AppRig.start()
    /**
     * stopKoin clears the global Koin context so it does not carry over into the next test's
     * AppRig.start.
     */
    @After fun stop() { stopKoin(); BackendServer.stop() }

    /**
     * Flattens the fragment tree depth-first, each fragment followed by everything under its child
     * manager, so a dialog shown from a child fragment is found too; an empty manager gives an
     * empty list.
     */
    private fun all(fm: FragmentManager): List<Fragment> = fm.fragments.flatMap { listOf(it) + all(it.childFragmentManager) }

    /**
     * Creates the user, gives the account an avatar served from the backend's files path, and
     * stores the session; returns the id so a test can sign in again or ban that user.
     */
    private fun signedIn(): String = BackendServer.createUser("Anna", "female", "anna@example.com").also {
        BackendServer.acc(it).avatar = Pic("p1", "${BackendServer.baseUrl}files/g1.png", "${BackendServer.baseUrl}files/g1.png")
        AppRig.signIn(it)
    }

    /**
     * Depth-first search for the first TextView whose text equals the given text exactly; if no
     * view matches, the result is null.
     */
    private fun labelled(v: View, text: String): View? = if (v is TextView && v.text.toString() == text) v
        else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { labelled(g.getChildAt(it), text) } }

    /** The device's connectivity: the network callbacks the app registered hear of the change. */
    private fun network(up: Boolean) {
        val cm = shadowOf(app.getSystemService(ConnectivityManager::class.java))
        // The active network info is set to Wi-Fi in the matching state, so synchronous
        // connectivity queries agree with the callbacks fired next.
        cm.setActiveNetworkInfo(ShadowNetworkInfo.newInstance(if (up) NetworkInfo.DetailedState.CONNECTED else NetworkInfo.DetailedState.DISCONNECTED,
            ConnectivityManager.TYPE_WIFI, 0, true, if (up) NetworkInfo.State.CONNECTED else NetworkInfo.State.DISCONNECTED))
        // Only callbacks already registered hear of the change, which is why tests fetch
        // NetworkWatcher before calling this.
        cm.networkCallbacks.forEach { if (up) it.onAvailable(ShadowNetwork.newInstance(1)) else it.onLost(ShadowNetwork.newInstance(1)) }
    }

    @Test
    fun backAtTheRootAsksToExit() {
        val activity = AppRig.launch()
        // With no session the launch lands on LoginFragment, and back there must open
        // ExitAppDialog; single() fails if the dialog was added twice.
        AppRig.await<LoginFragment>(activity)
        activity.onBackPressed()
        AppRig.idle { all(activity.supportFragmentManager).any { it is ExitAppDialog } }
        val dialog = all(activity.supportFragmentManager).filterIsInstance<ExitAppDialog>().single()
        assertTrue(dialog.dialog!!.isShowing)
    }

    @Test
    fun serverForcedStates() {
        val id = signedIn()
        // failNext makes only the next /profile request fail with this status, and 489 must lead
        // to the force-update dialog.
        BackendServer.failNext("/profile", 489)
        val activity = AppRig.launch()
        AppRig.idle { all(activity.supportFragmentManager).any { it is ForceUpdateDialog } }
        assertTrue(all(activity.supportFragmentManager).any { it is ForceUpdateDialog })

        // A 490 carries the install URL in the message body, and the dialog's url must equal it
        // exactly.
        BackendServer.failNext("/profile", 490, """{"message":"https://example.com/app.apk"}""")
        activity.viewModel.refreshProfile()
        AppRig.idle { all(activity.supportFragmentManager).any { it is ForceInstallDialog } }
        assertEquals("https://example.com/app.apk", all(activity.supportFragmentManager).filterIsInstance<ForceInstallDialog>().single().url)

        // A 488 must send the app to the login flow's LoginFragment, a different class from
        // app.login.LoginFragment, and clear the stored token.
        BackendServer.failNext("/profile", 488)
        activity.viewModel.refreshProfile()
        AppRig.await<app.login.flow.LoginFragment>(activity)
        AppRig.idle { AppRig.store.getAuthData().token.isNullOrEmpty() }
        assertTrue(AppRig.store.getAuthData().token.isNullOrEmpty())

        // The same id is signed in again, so the ban reaches an active session; the next profile
        // fetch must show BannedUserDialog and also clear the token.
        AppRig.signIn(id)
        BackendServer.ban(id, null)
        activity.viewModel.refreshProfile()
        AppRig.idle { all(activity.supportFragmentManager).any { it is BannedUserDialog } }
        assertTrue(all(activity.supportFragmentManager).any { it is BannedUserDialog })
        AppRig.idle { AppRig.store.getAuthData().token.isNullOrEmpty() }
        assertTrue(AppRig.store.getAuthData().token.isNullOrEmpty())
    }

    @Test
    fun noInternetOnLogin() {
        GlobalContext.get().get<NetworkWatcher>().also { network(true) } // online at start, as a device answers the callback at once
        val activity = AppRig.launch()
        val welcome = AppRig.await<LoginFragment>(activity)
        network(false)
        // Waits until NetworkWatcher itself reports offline, so the click below happens while the
        // app sees no network.
        AppRig.idle { !GlobalContext.get().get<NetworkWatcher>().isConnected() }
        // The email button is found by its string resource's text; the !! fails the test if no
        // such label is shown.
        labelled(welcome.requireView(), app.getString(R.string.login_btn_email))!!.performClick()
        // The dialog is looked for in the welcome fragment's child manager, where it must be
        // shown.
        AppRig.idle { welcome.childFragmentManager.fragments.any { it is NoInternetDialog } }
        assertTrue(welcome.childFragmentManager.fragments.any { it is NoInternetDialog })
    }

    @Test
    fun backgroundReportsAtStart() {
        val id = signedIn()
        // The support hello in the backend settings is what leads the app to request /support/user
        // at start.
        BackendServer.settings.addProperty("helloMessageFromSupport", "Hello from support")
        GlobalContext.get().get<NetworkWatcher>() // registers its network callback, which a device answers at once
        network(true)
        AppRig.launch()
        val me = BackendServer.acc(id)
        // Polls until the backend has recorded the launch and the support request, since both
        // arrive in the background after launch.
        AppRig.idle { me.lastLaunch != null && "GET /support/user" in BackendServer.requests }
        // The request log is the message of each assert, so a failure shows everything the app
        // sent.
        val seen = BackendServer.requests.toString()
        assertNotNull(seen, me.lastLaunch)
        assertTrue(seen, "GET /v2/settings" in BackendServer.requests)
        assertTrue(seen, "GET /support/user" in BackendServer.requests) // the support hello message
    }
}
