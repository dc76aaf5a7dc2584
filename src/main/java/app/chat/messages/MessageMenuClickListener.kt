/*
 * Handles the chat's popup menu. Block/report opens a single-choice list of reasons whose report
 * button goes to ReportReasonClickListener. Unmatch opens a confirm dialog whose positive button
 * runs UnmatchConfirmListener. Any other item id shows nothing.
 */
package app.chat.messages

import android.view.MenuItem
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.PopupMenu
import app.chat.model2.Conversation
import com.videochat.olivelite.R
import kotlin.jvm.internal.Ref

class MessageMenuClickListener(val fragment: MessagesFragment, val conversation: Conversation): PopupMenu.OnMenuItemClickListener {
    override fun onMenuItemClick(item: MenuItem): Boolean {
        if (item.itemId == R.id.blockReport) {
            // index of the chosen report reason, shared by the choice and confirm listeners
            val selectedReason = Ref.IntRef()
            // Starts at 0 to match the item preselected in the list, so confirming without
            // touching the list reports the first reason.
            selectedReason.element = 0
            AlertDialog.Builder(fragment.requireActivity(), R.style.AlertDialogTheme)
                    .setTitle(R.string.messages_conversation_block_report)
                    .setSingleChoiceItems(R.array.conversations_report, 0, ReasonSelectListener(selectedReason))
                    .setPositiveButton(R.string.dialog_conversation_report_btn, ReportReasonClickListener(fragment, selectedReason, conversation))
                    .setNegativeButton(R.string.button_cancel, NoOpClickListener)
                    .create()
                    .show()
        } else if (item.itemId == R.id.unmatch) {
            AlertDialog.Builder(fragment.requireActivity(), R.style.AlertDialogTheme)
                    .setMessage(R.string.messages_unmatch_dialog_message)
                    .setPositiveButton(R.string.messages_unmatch_dialog_btn_unmatch, UnmatchConfirmListener(fragment))
                    .setNegativeButton(R.string.button_cancel, CancelDialogListener)
                    .create()
                    .show()
        }
        // True for every item, unknown ids included, so the menu treats each click as consumed.
        return true
    }
}
