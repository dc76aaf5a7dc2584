/*
 * Hosts a nested navigation stack for the liked-you screens. On first creation it reads a
 * ScreensFlow from its arguments, sets the flow's launch screen and applies its commands to the
 * navigator, whose container is the inner frame of LikedYouUi.
 */
package app.dorvelio

import android.os.Bundle
import android.view.View
import app.flow.ScreensFlow
import app.ui.views.setLaunchScreen
import q2.navigation.NavigationFragment
import org.jetbrains.anko.AnkoContext

class LikedYouFragment : NavigationFragment() {

    override val scopeName: String = "liked_you"

    val ui: LikedYouUi = LikedYouUi()
    override val containerId: Int = LikedYouUi.VIEW_ID

    private val contentView by lazy {
        ui.createView(AnkoContext.create(requireContext(), this))
    }

    override fun createView(): View {
        return contentView
    }

    override fun onViewDestroyed() = Unit

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // This runs only when there are no child fragments yet, so a recreated fragment does not
        // replay the flow over the ones it restored.
        if (childFragmentManager.fragments.isEmpty()) {
            val flow = arguments?.getSerializable("liked_you_flow") as ScreensFlow?
            if (flow != null) {
                setLaunchScreen(navigator, flow.launchScreen)
                navigator.applyCommands(flow.commands)
            } else {
                // Without a flow there is nothing to show, so the fragment leaves.
                onBackPressed()
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
