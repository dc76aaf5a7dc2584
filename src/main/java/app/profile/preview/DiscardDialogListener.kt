/*
 * Dialog click listener whose handler is empty, so clicks add no action.
 */
package app.profile.preview

import android.content.DialogInterface

object DiscardDialogListener : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, index: Int) {

    }

}
