package app.chat.messages

import android.content.DialogInterface
import kotlin.jvm.internal.Ref

/**
 * Listener that updates the selected report reason index.
 */
class ReasonSelectListener(private val selection: Ref.IntRef) : DialogInterface.OnClickListener {

    /**
     * Stores the tapped item index for ReportReasonClickListener to read.
     */
    override fun onClick(di: DialogInterface, i: Int) {
        selection.element = i
    }
}
