/*
 * Logs a rate-later choice and finishes the match through the view model's match controller.
 */
package app.matching

import app.ui.views.logDebug
import kotlinx.coroutines.CoroutineScope

class RateLaterJob(private val viewModelScope: CoroutineScope, private val viewModel: MatchingViewModel) {
    operator fun invoke() {
        logDebug(viewModelScope, viewModel.tag, "rateLater")
        viewModel.matchController.finish()
    }
}
