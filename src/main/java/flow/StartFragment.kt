/*
 * Hosts the first navigation container. StartUi supplies the layout and the container id. When the
 * fragment is first created, the navigator gets either the ScreensFlow passed under "start_flow"
 * or a Splash launch screen.
 */
package flow

import android.os.Bundle
import android.view.View
import app.flow.ScreensFlow
import app.flow.Splash
import app.ui.views.setLaunchScreen
import q2.navigation.NavigationFragment
import org.jetbrains.anko.AnkoContext

class StartFragment: NavigationFragment() {

    override val scopeName = "start"

    private val ui = StartUi()

    override val containerId = StartUi.containerId

    /**
     * Needs a context, so it is first built when createView runs and is reused after that.
     */
    private val rootView by lazy { ui.createView(AnkoContext.create(requireContext(), this)) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Only start a flow while the container holds no screens yet
        if (childFragmentManager.fragments.isEmpty()) {
            // Child fragments restored during recreation already fill the manager by this point,
            // so a recreated fragment skips this block and keeps its stack.
            val commands = arguments?.getSerializable("start_flow") as ScreensFlow?
            when {
                commands != null -> {
                    // Sets the launch screen first; the flow's commands are then applied on top of
                    // it.
                    navigator.setLaunchScreen(commands.launchScreen)
                    navigator.applyCommands(commands.commands)
                }
                else -> {
                    navigator.setLaunchScreen(Splash())
                }
            }
        }

    }

    override fun createView(): View {
        return rootView
    }

    override fun onViewDestroyed() {

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
