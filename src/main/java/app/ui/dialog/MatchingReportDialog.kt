/*
 * Shows a list dialog for reporting a match, with two reason rows. MatchingReportOptionsProvider
 * builds the rows, and ListDialog reads them through rowItems.
 */
package app.ui.dialog

import app.ui.dialog2.ListDialog
import com.videochat.olivelite.R

class MatchingReportDialog : ListDialog() {
    override val dialogTag = "DialogMatchingReport"
    override val iconRes = R.drawable.ic_dialog_matching_report
    override val titleRes = R.string.dialog_matching_report_title

    /**
     * Each row id is the ordinal of a ReportReason value, so inappropriate behavior is 0 and fake
     * gender is 1.
     */
    object MatchingReportOptionsProvider : () -> List<RowItem> {
        override fun invoke(): List<RowItem> = arrayListOf<RowItem>().apply {
            add(RowItem(
                ReportReason.INAPPROPRIATE_BEHAVIOR.ordinal,
                R.drawable.ic_dialog_report_reason_option_1,
                R.string.dialog_matching_report_inappropriate_behavior,
                true
            ))
            add(RowItem(ReportReason.FAKE_GENDER.ordinal,
                R.drawable.ic_dialog_report_reason_option_2, R.string.dialog_matching_report_incorrect_gender, true
            ))
        }
    }

    /**
     * The rows are built once per dialog instance, on the first read of rowItems. Later reads
     * return the same list.
     */
    private val rowItemsLazy = lazy(MatchingReportOptionsProvider)
    override val rowItems: List<RowItem>
        get() = rowItemsLazy.value

    override fun onTeardown() {
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Reordering or inserting values shifts the ordinals, and with them the ids of the report
     * rows.
     */
    enum class ReportReason {
        INAPPROPRIATE_BEHAVIOR,
        FAKE_GENDER,
        ;
    }
}
