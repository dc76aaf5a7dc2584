/*
 * Holds two single-shot events under the "queens" scope: refresh requests sent from the swipe
 * gesture, and refreshing-state updates that the tabs fragment observes.
 */
package app.queens.dashboard

import app.image.event.SingleLiveEvent
import app.ui.base.FlowViewModel

class QueenRefreshViewModel : FlowViewModel() {
    private val tag = "QueenRefreshViewModel"
    override fun getScopeName() = "queens"
    override fun getScreenName() = tag

    val refreshingState = SingleLiveEvent<Boolean>()
    val refreshRequests = SingleLiveEvent<Boolean>()
}
