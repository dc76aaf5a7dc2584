/*
 * Dialog result callback that launches a coroutine on the fragment and passes the stored User, the
 * dialog and the checked label to handleDialogResult.
 */
package app.matching

import androidx.fragment.app.DialogFragment
import app.social.model.User
import kotlinx.coroutines.launch

class DialogResultHandler(private val fragment: MatchingFragment, private val presenter: User):(DialogFragment,Int)->Unit{

    override fun invoke(dialog: DialogFragment, checkedLabel: Int) {
        fragment.launch {
            fragment.handleDialogResult(presenter, dialog, checkedLabel)
        }
    }
}
