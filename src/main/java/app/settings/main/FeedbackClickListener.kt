/*
 * Shows a feedback dialog on click, after logging the click to analytics. A LIKE reaction opens
 * the store screen. An UNLIKE reaction sends a feedback email through the flow router.
 */
package app.settings.main

import android.view.View
import app.flow.GoogleStore
import app.ui.dialog.FeedbackDialog
import app.ui.dialog.FeedbackDialog.Reaction
import com.videochat.olivelite.R

class FeedbackClickListener(val fragment: SettingsMainFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        fragment.analytics.onFeedbackClicked()
        val feedbackDialog = FeedbackDialog()
        feedbackDialog.setCloseCallback(DismissAction)
        feedbackDialog.setItemCallback { dlg, reaction ->
            dlg.dismiss()
            // The callback gets an Int, so reactions are matched by enum ordinal. Any other value
            // only dismisses the dialog.
            when (reaction) {
                Reaction.LIKE.ordinal -> fragment.settingsViewModel.flowRouter.navigateTo(GoogleStore())
                // UNLIKE hands the email to the flow router.
                Reaction.UNLIKE.ordinal -> {
                    fragment.settingsViewModel.apply {
                        this.flowRouter.sendEmail(this.context.getString(R.string.feedback_email), this.context.getString(R.string.feedback_subject), "")
                    }
                }
            }
        }
        feedbackDialog.showSafely(fragment.childFragmentManager)
    }

}
