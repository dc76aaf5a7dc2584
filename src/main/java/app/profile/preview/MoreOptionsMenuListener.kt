/*
 * Handles the overflow popup menu: each known item logs an analytics event, then opens a
 * confirmation AlertDialog whose positive button acts through the fragment's view model and whose
 * negative button does nothing extra.
 */
package app.profile.preview

import android.view.MenuItem
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.PopupMenu
import com.videochat.olivelite.R

class MoreOptionsMenuListener(private val fragment: ProfilePreviewFragment) : PopupMenu.OnMenuItemClickListener {
    /**
     * true.apply returns true for every item, unrecognized ids included, so the menu always treats
     * the click as handled.
     */
    override fun onMenuItemClick(item: MenuItem): Boolean = true.apply {
        when (item.itemId) {
            R.id.blockReport -> {
                fragment.eventTracker.trackBlockReportClick()
                with(AlertDialog.Builder(fragment.requireActivity(), R.style.AlertDialogTheme)) {
                    setTitle(R.string.messages_conversation_block_report)
                    // One-element holder shared by the select and confirm listeners; it starts at
                    // 0 to match the preselected row, so confirming untouched reports index 0.
                    with(intArrayOf(0)) {
                        setSingleChoiceItems(R.array.conversations_report, 0, ReportReasonSelectListener(this))
                        setPositiveButton(R.string.dialog_conversation_report_btn, ReportConfirmListener(fragment, this))
                    }
                    setNegativeButton(R.string.button_cancel, IgnoreDialogListener)
                    create().show()
                }
            }
            R.id.unmatch -> {
                fragment.eventTracker.trackUnmatchClick()
                with(AlertDialog.Builder(fragment.requireActivity(), R.style.AlertDialogTheme)) {
                    setMessage(R.string.messages_unmatch_dialog_message)
                    setPositiveButton(R.string.messages_unmatch_dialog_btn_unmatch, UnmatchConfirmListener(fragment))
                    setNegativeButton(R.string.button_cancel, CancelDialogListener)
                    create()
                }.show()
            }
        }
    }
}
