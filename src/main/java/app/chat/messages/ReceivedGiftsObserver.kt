/*
 * Fills the received-gifts list from the view model. The adapter is created on the first non-empty
 * update, and gift presses go to GiftPreviewHandler.
 */
package app.chat.messages

import androidx.lifecycle.Observer
import app.chat.message.adapter.MessageAdapter
import app.chat.model2.GiftHistory
import app.ui.views.setVisible

class ReceivedGiftsObserver(val fragment: MessagesFragment): Observer<List<GiftHistory>> {
    override fun onChanged(gifts: List<GiftHistory>?) {
        // Null or empty lists return early, so the list stays hidden until a gift arrives and
        // keeps its old items if it later empties.
        if (gifts == null || gifts.isEmpty()) return
        // The adapter is kept in the fragment, so later updates reuse it.
        if (fragment.messageSource == null) {
            fragment.messageSource = MessageAdapter()
            fragment.createComponent().receivedGiftsRecycler.adapter = fragment.messageSource
            fragment.createComponent().receivedGiftsRecycler.setVisible(true)
            fragment.messageSource?.actionListener = GiftPreviewHandler(this)
        }
        fragment.messageSource?.let {
            // The whole list is replaced and rebound on each update.
            it.messages.clear()
            it.messages.addAll(gifts)
            it.notifyDataSetChanged()
        }
    }

}
