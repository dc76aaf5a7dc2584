/*
 * Unmatch confirm button: launches the view model's unmatch in viewModelScope, tying its lifetime
 * to the view model, not the dialog.
 */
package app.profile.preview

import android.content.DialogInterface
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

class UnmatchConfirmListener(private val fragment: ProfilePreviewFragment) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, index: Int) {
        with(fragment.getViewModel()) {
            viewModelScope.launch { unmatch() }
        }
    }

}
