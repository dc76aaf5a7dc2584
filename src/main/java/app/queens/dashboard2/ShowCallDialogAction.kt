/*
 * Shows a call price dialog with the queen's name ("user" when missing), avatar picture and price.
 * Confirm goes to QueenCallClickHandler, and continue records a dismissal and closes the dialog.
 */
package app.queens.dashboard2

import app.model.queen.Queen
import app.ui.dialog.CallPriceDialog

class ShowCallDialogAction(
    val fragment: QueensDashboardFragment) : Function1<Queen, Unit> {
    override fun invoke(queen: Queen) {
        val preferences = fragment.preferences
        val user = queen.user
        // A missing user ID is stored and tracked as an empty string.
        preferences.setUserId(user?.userId ?: "")
        val name = user?.name ?: "user"
        val dialog =
            CallPriceDialog(name, user?.avatar?.picture, queen.price)
        dialog.setOnConfirm(QueenCallClickHandler(this, queen))
        dialog.onContinueCallback = {
            fragment.preferences.trackCallDismissed()
            it.dismiss()
        }
        dialog.showSafely(fragment.childFragmentManager)
        preferences.trackUserId(user?.userId ?: "")
    }
}
