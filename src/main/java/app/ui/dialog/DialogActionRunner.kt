/*
 * Decides the outcome of an OutOfCoinsDialog action. It compares the profile's current coins with
 * the dialog's saved coinsBalance and then calls one of the dialog's two handlers.
 */
package app.ui.dialog

class DialogActionRunner(val dialog: OutOfCoinsDialog) : () -> Unit {
    override fun invoke() {
        with(dialog) {
            val currentCoins = coinStore.getProfile().coins

            if (currentCoins != coinsBalance) {
                // the current balance differs from the stored one
                dialogService.value.markOneTimePromoPaid()
                onCoinsDismissed(this)
            } else {
                onCoinsAdded(this)
            }
        }
    }
}
