/*
 * Dialog button listener that does nothing for any click.
 */
package app.settings.main

import android.content.DialogInterface

object NoOpClickListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
    }
}
