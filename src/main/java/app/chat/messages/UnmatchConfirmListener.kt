package app.chat.messages

import android.content.DialogInterface

/**
 * Unmatch runs only from the confirm button.
 */
class UnmatchConfirmListener(val fragment: MessagesFragment): DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        fragment.viewModel.unmatch()
    }


}
