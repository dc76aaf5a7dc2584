package app.profile.user

import app.flow.LikedYouFlow

/**
 * The Likes card's tap is tracked first and then opens LikedYouFlow (who liked me).
 */
internal class OnCoinsClickAction(private val fragment: ProfileFragment) : (() -> Unit) {
    override fun invoke() {
        fragment.settings.trackCoinsClick()
        fragment.viewModel.flowRouter.launchScreen(LikedYouFlow())
    }

}
