/*
 * Stores the tapped row index in slot 0 of the shared holder array.
 */
package app.profile.preview

import android.content.DialogInterface

class ReportReasonSelectListener(val indexHolder: IntArray) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        indexHolder[0] = which
    }

}
