/*
 * Checks routing at launch: a signed-in user whose server account has a name, gender, email and
 * avatar must end up on MainFlowFragment.
 */
package app.login

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import app.mainflow.MainFlowFragment
import backend.BackendServer
import backend.Pic
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import app.profile.AppRig

/** Start routes: a logged-in user with a complete profile lands on the main flow. */
@RunWith(RobolectricTestRunner::class)
class StartRoutesTest {
    @Before fun start() = AppRig.start()
    @After fun stop() { BackendServer.stop() }

    /**
     * Recursive flatten of the fragment tree, since the main flow may be nested.
     */
    private fun all(fm: FragmentManager): List<Fragment> = fm.fragments.flatMap { listOf(it) + all(it.childFragmentManager) }

    @Test
    fun loggedInUserWithProfileLandsOnMainFlow() {
        val id = BackendServer.createUser("Anna", "female", "anna@example.com")
        // Both picture URLs point at a file the server itself serves.
        BackendServer.acc(id).avatar = Pic("p1", "${BackendServer.baseUrl}files/g1.png", "${BackendServer.baseUrl}files/g1.png")
        AppRig.signIn(id)

        val activity = AppRig.launch()
        AppRig.idle { all(activity.supportFragmentManager).any { it is MainFlowFragment } }
        val shown = all(activity.supportFragmentManager)
        // On failure, the message lists every fragment that was found.
        assertTrue(shown.joinToString { it.javaClass.simpleName }, shown.any { it is MainFlowFragment })
    }
}
