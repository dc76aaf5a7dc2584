/*
 * Shows or hides a price popup for a gift when the gift list reports a press or release on a gift
 * view. The fragment's pendingAction holds the open popup, so at most one is shown at a time and
 * the hide branch knows which popup to dismiss.
 */
package app.chat.messages

import android.view.Gravity
import android.view.View
import app.chat.model2.Gift
import app.tooltip.CostPopup
import app.ui.views.logDebug

class GiftPreviewHandler(val observer: ReceivedGiftsObserver): (Boolean, View, Gift) -> Unit {
    override fun invoke(show: Boolean, an: View, gift: Gift) {
        val fragment = observer.fragment
        // A show request while a popup is already open is ignored.
        if (show && fragment.pendingAction == null) {
            logDebug(fragment, "MessagesFragment", "show gift")
            val costPopup = CostPopup(an, gift.imageUrl ?: "", gift.price)
            fragment.pendingAction = costPopup
            // The negative half of the width difference centres the popup under the anchor:
            // content 200 px and anchor 100 px give an x offset of -50.
            costPopup.popup.showAsDropDown(costPopup.anchor, (costPopup.contentView.measuredWidth - costPopup.anchor.width) / -2, 0, Gravity.CENTER)
            // Focusability is changed after showing, so update() is needed to apply it.
            costPopup.popup.isFocusable = true
            costPopup.popup.update()
        } else if (!show && observer.fragment.pendingAction != null) {
            logDebug(observer.fragment, "MessagesFragment", "hide gift")
            fragment.pendingAction?.popup?.dismiss()
            // Clearing the field lets the next show request through.
            fragment.pendingAction = null
        }
    }
}
