/*
 * Hosts the nested navigation container for the queens screens, with its view built from QueensUi.
 * On first creation it replays the ScreensFlow passed in its arguments into the navigator, and
 * backs out if no flow was given.
 */
package app.queens

import android.os.Bundle
import android.view.View
import app.flow.ScreensFlow
import app.ui.views.setLaunchScreen
import q2.navigation.NavigationFragment
import org.jetbrains.anko.AnkoContext

class QueensFragment : NavigationFragment() {
    private val ui = QueensUi()
    private val contentView by lazy { ui.createView(AnkoContext.create(requireContext(), this)) }

    override val containerId: Int = QueensUi.containerId
    override val scopeName: String = "queens"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Seeds navigation only while no child fragments exist, so fragments restored from saved
        // state are not replaced.
        if (childFragmentManager.fragments.isEmpty()) {
            val flow = arguments?.getSerializable("queens_flow") as ScreensFlow?
            if (flow != null) {
                setLaunchScreen(navigator, flow.launchScreen)
                navigator.applyCommands(flow.commands)
            } else
                onBackPressed()
        }
    }

    override fun createView(): View = contentView
}
