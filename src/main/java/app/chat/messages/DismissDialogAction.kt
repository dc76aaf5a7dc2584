/*
 * Function value that closes whichever dialog fragment it is given.
 */
package app.chat.messages

import androidx.fragment.app.DialogFragment

internal val DismissDialogAction: (DialogFragment) -> Unit = {
    it.dismiss()
}
