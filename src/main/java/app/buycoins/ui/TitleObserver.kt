/*
 * Shows each non-null status string in the title label, and a null leaves the old text.
 */
package app.buycoins.ui

import androidx.lifecycle.Observer

class TitleObserver(private val fragment: BuyCoinsFragment) : Observer<String>{
    override fun onChanged(t: String?) {
        t?.let { fragment.ui.titleView.text = it }
    }
}
