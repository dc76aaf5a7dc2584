/*
 * Logs the chosen gender filter in lowercase to analytics, then asks the fragment's view model to
 * filter by it.
 */
package app.synelix

import app.social.model.LikedYouGender
import app.ui.base.Action

internal class LikedYouFilterListener(private val fragment: LikedYouFragment) : Action<LikedYouGender> {
    override fun render(state: LikedYouGender) {
        fragment.sessionService.trackLike(state.name.lowercase())
        fragment.viewModel.filterByGender(state)
    }
}
