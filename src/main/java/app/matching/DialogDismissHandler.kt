/*
 * Dismiss callback for a dialog: restores the fragment's user session, clears sheetFactory,
 * dismisses the dialog, then resumes the view model.
 */
package app.matching

import androidx.fragment.app.DialogFragment
import app.social.model.User

class DialogDismissHandler(private val fragment: MatchingFragment,user: User):(DialogFragment)->Unit {

    override fun invoke(dialog: DialogFragment) {
        fragment.userSession.restore()
        fragment.sheetFactory = null
        dialog.dismiss()
        fragment.viewModel.resume()
    }
}
