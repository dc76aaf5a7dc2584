/*
 * Covers two Edit profile paths against BackendServer. First, a premium user changes her name in
 * the name dialog, and the new name must reach both the backend and the local store. Second, Edit
 * profile is left by its header back and then by system back. Each time the app must return to My
 * profile with the activity still running.
 */
package app.profile.edit

import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import app.flow.MainFlowScreen
import app.flow.ProfileEditScreen
import app.flow.ProfileFlowScreen
import app.flow.ProfileScreen
import app.flow.ScreensFlow
import app.mainflow.MainFlowFragment
import app.profile.AppRig
import app.profile.user.ProfileFragment
import backend.BackendServer
import com.github.terrakok.cicerone.Router
import com.videochat.olivelite.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/** A premium user renames herself from Edit profile's name dialog; the backend stores the name. Back leaves Edit profile. */
@RunWith(RobolectricTestRunner::class)
class EditNameTest {
    @Before fun start() = AppRig.start()
    @After fun stop() { stopKoin(); BackendServer.stop() }

    @Test
    fun newNameReachesTheBackend() {
        val id = BackendServer.createUser("Alice", gender = "female", premium = true)
        AppRig.signIn(id)
        val activity = AppRig.launch()
        GlobalContext.get().get<Router>().navigateTo(ProfileFlowScreen(ScreensFlow(ProfileEditScreen())))
        // The name row opens an AlertDialog, taken below as the newest dialog.
        AppRig.await<EditProfileFragment>(activity).requireView().findViewById<View>(R.id.userNameLayout).performClick()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        edit(dialog.window!!.decorView)!!.setText("Bella")
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // Waits for the backend to hold the new name; the local store is checked as well.
        AppRig.idle { BackendServer.profile(id)["name"].asString == "Bella" }
        assertEquals("Bella", BackendServer.profile(id)["name"].asString)
        assertEquals("Bella", AppRig.store.profile.name)
    }

    /**
     * Searches depth-first and returns the first EditText in the tree, or null when there is none.
     */
    private fun edit(v: View): EditText? = v as? EditText
        ?: (v as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { edit(g.getChildAt(it)) } }

    /** Edit profile from My profile's edit button; its header back and the system back return to My profile. */
    @Test
    fun backFromEditProfileReturnsToMyProfile() {
        AppRig.signIn(BackendServer.createUser("Alice", gender = "female"))
        val activity = AppRig.launch()
        AppRig.idle { AppRig.find(activity.supportFragmentManager, MainFlowFragment::class.java) != null }
        GlobalContext.get().get<Router>().navigateTo(MainFlowScreen(ScreensFlow(ProfileScreen(AppRig.store.profile))))
        // Each back action gets its own round, which reopens Edit profile from the profile tab's
        // edit button.
        for (back in listOf<(EditProfileFragment) -> Unit>({ it.uiComponent.headerComponent.backButtonView.performClick() }, { activity.onBackPressed() })) {
            AppRig.await<ProfileFragment>(activity).createComponent().editView.performClick()
            val edit = AppRig.await<EditProfileFragment>(activity)
            back(edit)
            // A back that worked leaves Edit profile without a view and My profile with one.
            AppRig.idle { edit.view == null && AppRig.find(activity.supportFragmentManager, ProfileFragment::class.java)?.view != null }
            // Back must pop the screen, not finish the activity.
            assertFalse(activity.isFinishing)
            assertEquals(null, edit.view)
        }
    }
}
