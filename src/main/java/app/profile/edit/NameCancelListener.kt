/*
 * Reports to the navigator that the name dialog was cancelled, and does nothing else.
 */
package app.profile.edit

import android.content.DialogInterface

internal class NameCancelListener(private val fragment: EditProfileFragment) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        fragment.navigator.onEditNameCancelled()
    }
}
