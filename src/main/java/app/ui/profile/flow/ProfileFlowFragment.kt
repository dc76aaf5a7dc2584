/*
 * Container fragment that hosts a nested navigation flow inside its own child fragment manager. On
 * first creation it reads a ScreensFlow from its arguments, sets that flow's launch screen and
 * applies its queued commands through a custom navigator. That navigator turns an activity-level
 * back into finishing the flow on the parent router.
 */
package app.ui.profile.flow

import android.os.Bundle
import android.view.View

import app.flow.ScreensFlow
import app.ui.views.setLaunchScreen
import com.github.terrakok.cicerone.androidx.AppNavigator

import q2.navigation.NavigationFragment

import org.jetbrains.anko.AnkoContextImpl

class ProfileFlowFragment : NavigationFragment() {

    private val layout = ProfileLayout()

    /**
     * Name of the scope this flow uses, as read by NavigationFragment.
     */
    override val scopeName: String = "edit_profile"

    /**
     * Shared with ProfileLayout so the navigator places screens in the frame that layout creates.
     */
    override val containerId: Int = ProfileLayout.containerId

    // An exit at the flow's root (Edit profile's back) leaves the flow on the parent router,
    // back to My profile, instead of finishing the activity.
    override val navigator: AppNavigator by lazy {
        object : AppNavigator(requireActivity(), containerId, childFragmentManager) {
            override fun activityBack() = flowRouter.finishFlow()
        }
    }

    /**
     * Built once and reused by createView.
     */
    private val content by lazy { layout.createView(AnkoContextImpl(requireContext(), this, false)) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs only when no child fragments exist, so a restored fragment keeps its restored
        // screens instead of navigating again.
        if (childFragmentManager.fragments.isEmpty()) {
            val startScreen = arguments?.getSerializable("profile_flow") as ScreensFlow?
            if (startScreen != null) {
                navigator.setLaunchScreen(startScreen.launchScreen)
                navigator.applyCommands(startScreen.commands)
            } else {
                // Without a start screen there is nothing to show, so the flow is left right away.
                onBackPressed()
            }
        }
    }

    override fun createView(): View = content
}
