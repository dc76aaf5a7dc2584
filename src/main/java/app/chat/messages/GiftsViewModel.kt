/*
 * Holds a single-delivery event stream for gift selections and reports a global scope, with its
 * tag as the screen name, to the base flow view model.
 */
package app.chat.messages

import app.chat.model2.Gift
import app.image.event.SingleLiveEvent
import app.ui.base.FlowViewModel
import app.ui.views.logDebug

internal class GiftsViewModel : FlowViewModel() {
    val events = SingleLiveEvent<GiftEvent>()

    private val tag: String = "GiftsViewModel"
    private val scope: String = "global"

    override fun onCleared() {
        super.onCleared()
        this.logDebug(tag, "onCleared")
    }

    override fun getScopeName() = scope

    override fun getScreenName() = tag

    sealed class GiftEvent {
        data class GiftSelected(val gift: Gift) : GiftEvent()
    }
}
