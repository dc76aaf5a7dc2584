/*
 * Turns the chosen reason index into a report reason and launches the report in the view model's
 * scope.
 */
package app.chat.messages

import android.content.DialogInterface
import androidx.lifecycle.viewModelScope
import app.chat.model2.Conversation
import app.social.model.ReportReason
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref

/**
 * Listener for confirming a user report with the chosen reason.
 */
class ReportReasonClickListener(private val owner: MessagesFragment, private val selection: Ref.IntRef, private val conversation: Conversation) :
    DialogInterface.OnClickListener {

    override fun onClick(di: DialogInterface, i: Int) {
        // Indexes 0 to 4 follow the listed reasons; any other value, such as -1 or 7, falls back
        // to inappropriate behavior.
        val reason = when (selection.element) {
            0 -> ReportReason.INAPPROPRIATE_BEHAVIOR
            1 -> ReportReason.FAKE_GENDER
            2 -> ReportReason.UNDER_18_YEARS_OLD
            3 -> ReportReason.INAPPROPRIATE_PHOTOS
            4 -> ReportReason.FEELS_LIKE_SPAM
            else -> ReportReason.INAPPROPRIATE_BEHAVIOR
        }
        val viewModel = owner.getViewModel()
        // Runs in the view model's scope, so the report keeps going after the dialog closes; no
        // message id is passed.
        viewModel.viewModelScope.launch {
            ReportConversationCoroutine(
                this, viewModel, conversation, reason, null
            ).run()
        }
    }
}
