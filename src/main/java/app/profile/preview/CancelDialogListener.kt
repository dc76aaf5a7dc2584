/*
 * Empty handler for the unmatch dialog's cancel button; AlertDialog dismisses itself.
 */
package app.profile.preview

import android.content.DialogInterface

object CancelDialogListener : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, index: Int) {

    }

}
