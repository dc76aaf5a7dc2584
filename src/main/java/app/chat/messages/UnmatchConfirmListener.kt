/*
 * Listener for the unmatch dialog's positive button; it launches the suspend unmatch call in
 * viewModelScope, which outlives the dialog.
 */
package app.chat.messages

import android.content.DialogInterface
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

class UnmatchConfirmListener(val fragment: MessagesFragment): DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        fragment.viewModel.viewModelScope.launch { fragment.viewModel.unmatch() }
    }


}
