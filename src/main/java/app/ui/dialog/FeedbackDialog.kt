/*
 * Shows a two-row list dialog asking for like or unlike feedback. FeedbackOptionsProvider builds
 * the rows, and ListDialog reads them through rowItems.
 */
package app.ui.dialog

import app.ui.dialog2.ListDialog
import com.videochat.olivelite.R

class FeedbackDialog: ListDialog() {
    override val dialogTag = "DialogFeedback"
    override val iconRes = R.drawable.ic_dialog_feedback
    override val titleRes = R.string.dialog_feedback

    /**
     * Each row id is the ordinal of a Reaction value, so LIKE is 0 and UNLIKE is 1.
     */
    object FeedbackOptionsProvider : () -> List<RowItem> {
        override fun invoke(): List<RowItem> = arrayListOf<RowItem>().apply {
            add(RowItem(
                Reaction.LIKE.ordinal,
                R.drawable.dialog_feedback_like_icon,
                R.string.dialog_feedback_yes,
                true
            ))
            add(RowItem(Reaction.UNLIKE.ordinal,
                R.drawable.dialog_feedback_unlike_icon, R.string.dialog_feedback_no, true
            ))
        }
    }

    /**
     * Each dialog instance has its own lazy, so the provider builds the list once per instance, on
     * the first read of rowItems.
     */
    private val rowItemsLazy = lazy(FeedbackOptionsProvider)
    override val rowItems: List<RowItem>
        get() = rowItemsLazy.value

    override fun onTeardown() {
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Reordering these values changes the row ids that the rows carry.
     */
    enum class Reaction {
        LIKE,
        UNLIKE,
        ;
    }
}
