/*
 * Shows the call-price dialog for each non-null price, with the selected user's name and photo,
 * then records in settings that it was shown. Confirming closes the dialog and asks the fragment
 * to call, and the coins button opens the coin shop sheet.
 */
package app.chat.messages

import androidx.lifecycle.Observer
import app.ui.dialog.CallPriceDialog
import app.ui.views.logDebug

class PriceDialogObserver(val fragment: MessagesFragment): Observer<Int?> {
    override fun onChanged(price: Int?) {
        // A null price shows nothing and is not recorded.
        if (price == null) return
        logDebug(fragment, "MessagesFragment", "showPriceAcceptDialog, price: $price")
        val user = fragment.viewModel.selectedUser.value
        // Falls back to a generic name when no user is selected.
        val name = user?.name ?: "user"
        val picture = user?.photo?.url
        val dialog = CallPriceDialog(name, picture, price)
        // as unnamed.PriceAcceptLambda: accept closes the dialog and calls, cancel only closes it
        dialog.onConfirm = { it.dismiss(); fragment.requestCall() }
        dialog.onContinueCallback = { it.dismiss() }
        dialog.onCoinsClickCallback = { MessagesFragment.showBottomSheet(fragment, "quick") }
        dialog.showSafely(fragment.childFragmentManager)
        fragment.settings.onPriceDialogShown()
    }
}
