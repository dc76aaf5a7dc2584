/*
 * Hosts the settings navigation flow: on first creation it reads a ScreensFlow from its arguments
 * and replays it on the navigator. The child screens render inside the container that SettingsUi
 * creates.
 */
package settings

import android.os.Bundle
import android.view.View
import app.flow.ScreensFlow
import app.ui.views.setLaunchScreen
import q2.navigation.NavigationFragment
import org.jetbrains.anko.AnkoContext

class SettingsFragment : NavigationFragment() {
    override val scopeName: String = "settings"
    private val ui = SettingsUi()
    /**
     * Has to match the inner frame's id in SettingsUi so the navigator places screens there.
     */
    override val containerId: Int = SettingsUi.containerId

    private val rootView by lazy { ui.createView(AnkoContext.create(requireContext(), this)) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val currentFragments = childFragmentManager.fragments
        // After a restore the child fragment manager already holds the restored screens, so
        // replaying the commands would add them a second time.
        if (currentFragments.isEmpty()) {
            val config = arguments?.getSerializable("settings_flow") as ScreensFlow?
            if (config != null) {
                navigator.setLaunchScreen(config.launchScreen)
                navigator.applyCommands(config.commands)
            } else {
                // Without a flow there is nothing to show, so it leaves at once.
                onBackPressed()
            }
        }
    }

    override fun createView(): View {
        return rootView
    }

    override fun onViewDestroyed() {
    }
}
