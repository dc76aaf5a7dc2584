/*
 * Shared do-nothing listener for cancel buttons; the alert closes by itself after the click.
 */
package app.chat.messages

import android.content.DialogInterface

object CancelDialogListener: DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        // no operation
    }
}
