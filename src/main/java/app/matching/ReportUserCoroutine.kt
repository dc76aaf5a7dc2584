/*
 * Clears the fragment's sheet factory, closes the report dialog, files a report for the chosen
 * reason and then moves on to the next match.
 */
package app.matching

import androidx.fragment.app.DialogFragment
import app.social.model.ReportReason
import app.ui.dialog.MatchingReportDialog
import app.ui.views.logDebug

class ReportUserCoroutine(private val dialogOwner: DialogResultHandler, private val dialog: DialogFragment, private val reason: Int) {

    suspend fun run() {
        dialogOwner.fragment.sheetFactory = null
        dialog.dismiss()
        val fragment = dialogOwner.fragment
        // The reason is compared with enum ordinals: the FAKE_GENDER ordinal tracks and reports
        // FAKE_GENDER, while an ordinal matching neither reports nothing but still moves on.
        if (reason == MatchingReportDialog.ReportReason.INAPPROPRIATE_BEHAVIOR.ordinal) {
            fragment.userSession.trackReport("INAPPROPRIATE_BEHAVIOR")
            // join waits for the report job, so the next match starts only after it finishes.
            fragment.viewModel.reportUser(dialogOwner.presenter, ReportReason.INAPPROPRIATE_BEHAVIOR).join()
        } else if (reason == MatchingReportDialog.ReportReason.FAKE_GENDER.ordinal) {
            fragment.userSession.trackReport("FAKE_GENDER")
            fragment.viewModel.reportUser(dialogOwner.presenter, ReportReason.FAKE_GENDER).join()
        }
        fragment.viewModel.logDebug(fragment.viewModel.logTag, "userNextMatching")
        fragment.viewModel.nextMatch(0)
    }
}
