/*
 * Writes each non-null queen count into the tabs fragment's balance text; a null count leaves the
 * text as it is.
 */
package app.queens.dashboard

import androidx.lifecycle.Observer

internal class BalanceObserver(private val fragment: QueensTabsFragment) : Observer<Int?> {
    override fun onChanged(count: Int?) {
        count?.let { nonNullCount ->
            fragment.ui.balanceView.amountText?.text = nonNullCount.toString()
        }
    }
}
