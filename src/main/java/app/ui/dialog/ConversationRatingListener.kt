/*
 * Reacts to rating changes in the conversation rating dialog: it stores the whole-star rating on
 * the dialog as its status code, enables the done button for any rating above zero, and picks the
 * title and the visibility of the bad-reasons section.
 */
package app.ui.dialog

import android.widget.RatingBar
import app.ui.views.setVisible
import com.videochat.olivelite.R
import utils.UiUtils

class ConversationRatingListener(
        private val dialog: DialogRateConversation
) : RatingBar.OnRatingBarChangeListener {

    override fun onRatingChanged(
            ratingBar: RatingBar,
            rating: Float,
            fromUser: Boolean
    ) {
        dialog.apply {
            statusCode = rating.toInt()
        }
        dialog.apply {
            ui.doneView.isEnabled = rating > 0
            // The rating is truncated, so 3.5 stars becomes 3 and shows the bad title and reasons,
            // while 0 and 5 keep the normal title.
            when (statusCode) {
                0 -> {
                    UiUtils.setTextRes(ui.title, R.string.dialog_rate_conversation_title)
                    ui.badReasons.setVisible(false)
                }
                5 -> {
                    UiUtils.setTextRes(ui.title, R.string.dialog_rate_conversation_title)
                    ui.badReasons.setVisible(false)
                }
                else -> {
                    UiUtils.setTextRes(ui.title, R.string.dialog_rate_conversation_title_bad)
                    ui.badReasons.setVisible(true)
                }
            }
        }
    }
}
