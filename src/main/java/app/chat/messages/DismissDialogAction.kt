package app.chat.messages

import j2.n.b.b

/**
 * Closes the given dialog. Used where an action only needs dismissal.
 */
internal val DismissDialogAction: (b) -> Unit = {
    it.dismiss()
}
