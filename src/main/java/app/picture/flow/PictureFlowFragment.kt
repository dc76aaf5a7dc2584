/*
 * Hosts a nested navigation flow. On first creation it reads a ScreensFlow from its arguments,
 * sets the launch screen and replays the flow's commands into the container that PictureFlowLayout
 * provides. If no flow was passed, it backs out instead.
 */
package app.picture.flow

import android.os.Bundle
import android.view.View
import app.flow.ScreensFlow
import app.ui.views.logDebug
import app.ui.views.setLaunchScreen
import q2.navigation.NavigationFragment
import org.jetbrains.anko.AnkoContext

class PictureFlowFragment : NavigationFragment() {

    /**
     * This shares the id generated in PictureFlowLayout, so the navigator places screens into that
     * layout's container.
     */
    override val containerId: Int = PictureFlowLayout.containerId

    override val scopeName: String = "picture"

    private val tag = "PictureFlowFragment"

    override fun onCreate(savedInstanceState: Bundle?) {
        logDebug(this, tag, "onCreate")
        super.onCreate(savedInstanceState)
        // Skipped after recreation, because the restored child fragments already hold the flow's
        // state.
        if (childFragmentManager.fragments.isEmpty()) {
            val flow = arguments?.getSerializable("picture_flow") as ScreensFlow?
            flow?.let {
                navigator.apply {
                    setLaunchScreen(it.launchScreen)
                    if (it.commands.isNotEmpty()) applyCommands(it.commands)
                }
            } ?: onBackPressed()
        }
    }

    override fun onViewDestroyed() {
    }

    private val layout = PictureFlowLayout()

    private val rootView by lazy {
        layout.createView(AnkoContext.create(requireContext(), this, false))
    }

    override fun createView(): View = rootView

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
