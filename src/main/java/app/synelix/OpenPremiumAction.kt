/*
 * When invoked, resets the fragment's router to a new root StartFlowScreen whose flow holds
 * MainFlowScreen together with a Cicerone Replace command to MainFlowScreen.
 */
package app.synelix

import app.flow.MainFlowScreen
import app.flow.StartFlowScreen
import app.flow.ScreensFlow

internal class OpenPremiumAction(private val fragment: LikedYouFragment) : () -> Unit {
    override fun invoke() {
        fragment.viewModel.flowRouter.newRootFlow(
            StartFlowScreen(ScreensFlow(MainFlowScreen(), arrayOf(com.github.terrakok.cicerone.Replace(MainFlowScreen()))))
        )
    }
}
