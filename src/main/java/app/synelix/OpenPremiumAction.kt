package app.synelix

import app.flow.MainFlowScreen
import app.flow.RootFlowScreen
import app.flow.ScreensFlow

internal class OpenPremiumAction(private val fragment: DorveLioFragment) : () -> Unit {
    override fun invoke() {
        // Starts a new root flow built around the main screen.
        fragment.viewModel.flowRouter.newRootFlow(
            RootFlowScreen(ScreensFlow(MainFlowScreen(), com.github.terrakok.cicerone.Replace(MainFlowScreen())))
        )
    }
}
