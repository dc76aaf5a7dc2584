/*
 * Hosts a navigation container for a screen flow passed in the arguments under "shared_flow". Its
 * view comes from SharedFlowUi, and child screens go into that view's container id. On first
 * creation it sets the flow's launch screen and then applies the flow's commands to the navigator.
 * If no flow was passed, it backs out.
 */
package app.premium.shared.flow

import android.os.Bundle
import android.view.View
import app.flow.ScreensFlow
import app.ui.views.setLaunchScreen
import q2.navigation.NavigationFragment
import org.jetbrains.anko.AnkoContext

class SharedFlowFragment : NavigationFragment() {

    override val scopeName = "shared"

    private val ui = SharedFlowUi()

    override val containerId: Int = SharedFlowUi.containerId

    override fun onViewDestroyed() {}

    /**
     * Lazy, so the view tree is built once per fragment instance, and later createView calls
     * return the same view.
     */
    private val rootView by lazy { ui.createView(AnkoContext.create(requireContext(), this)) }

    override fun createView(): View =
        rootView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Only start the flow when no child screens exist yet (not on restore)
        if (childFragmentManager.fragments.isEmpty()) {
            val flow = arguments?.getSerializable("shared_flow") as ScreensFlow?
            if (flow != null) {
                navigator.setLaunchScreen(flow.launchScreen)
                navigator.applyCommands(flow.commands)
            } else {
                // Only a missing or null argument reaches this branch, because an argument of
                // another type makes the cast above throw.
                onBackPressed()
            }
        }
    }

}
