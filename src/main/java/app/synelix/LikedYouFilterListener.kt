package app.synelix

import app.social.model.Gender2
import app.ui.base.Action

internal class LikedYouFilterListener(private val fragment: LikedYouFragment) : Action<Gender2> {
    /**
     * Records the chosen filter for analytics, then passes it to the view model.
     */
    override fun render(state: Gender2) {
        fragment.sessionService.trackLike(state.name.lowercase())
        fragment.viewModel.filterByGender(state)
    }
}
