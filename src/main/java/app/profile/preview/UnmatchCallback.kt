/*
 * Dismisses the dialog, then hands the loaded user to the unblock interactor via
 * asyncWithDefaults, only dismissing when none is loaded; serves as the unblock dialog's confirm
 * action.
 */
package app.profile.preview

import androidx.fragment.app.DialogFragment
import app.ui.views.asyncWithDefaults
import com.video.chat.users.interactors.UnblockUserInteractor

class UnmatchCallback(private val fragment: ProfilePreviewFragment) : (DialogFragment) -> Unit {
    override fun invoke(dialog: DialogFragment) {
        dialog.dismiss()
        with(fragment.getViewModel()) {
            userState.value?.run {
                unblockUserInteractor.value.asyncWithDefaults(UnblockUserInteractor.Params(this))
            }
        }

    }


}
