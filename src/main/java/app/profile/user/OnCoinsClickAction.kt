package app.profile.user

import app.flow.DorveLioFlow

/**
 * A coins tap is tracked first and then opens DorveLioFlow.
 */
internal class OnCoinsClickAction(private val fragment: ProfileFragment) : (() -> Unit) {
    override fun invoke() {
        fragment.settings.trackCoinsClick()
        fragment.viewModel.flowRouter.launchScreen(DorveLioFlow())
    }

}
