/*
 * Copies each non-null queen list that is emitted into the fragment's adapter, replacing its
 * contents, redraws every tile, and then sets the tab view model's refreshingState to true.
 */
package app.queens.dashboard2

import app.model.queen.Queen
import app.ui.views.logDebug

class QueensObserver(private val fragment: QueensDashboardFragment) :
    androidx.lifecycle.Observer<List<Queen>> {
    override fun onChanged(it: List<Queen>?) {
        it?.let { payouts ->
            val adapter = fragment.adapter
            adapter.logDebug(adapter.tag, "setPayouts: ${payouts.size}")
            adapter.queens.clear()
            adapter.queens.addAll(payouts)
            adapter.notifyDataSetChanged()
            fragment.getTabViewModel().refreshingState.value = true
        }
    }
}
