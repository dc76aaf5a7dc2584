/*
 * Empty click listener, used as the block/report dialog's cancel button.
 */
package app.profile.preview

import android.content.DialogInterface

object IgnoreDialogListener : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, index: Int) {

    }
}
