/*
 * Shared do-nothing listener for OK buttons; the alert closes by itself after the click.
 */
package app.chat.messages

import android.content.DialogInterface

object OkDialogListener: DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        // no operation
    }
}
