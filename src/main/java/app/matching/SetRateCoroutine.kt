/*
 * Cancels the match controller first, then has the flow router navigate to the GoogleStore screen.
 */
package app.matching

import app.flow.GoogleStore
import app.ui.views.logDebug
import kotlinx.coroutines.CoroutineScope

class SetRateCoroutine(private val viewModel: MatchingViewModel) {

    fun run(scope: CoroutineScope) {
        scope.logDebug(viewModel.tag, "setRate")
        viewModel.matchController.cancel()
        viewModel.flowRouter.navigateTo(GoogleStore())
    }
}
