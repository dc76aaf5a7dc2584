/*
 * Stops the swipe-refresh spinner when the shared refreshing state emits true; false or null is
 * ignored.
 */
package app.queens.dashboard

import androidx.lifecycle.Observer

internal class RefreshObserver(private val fragment: QueensTabsFragment) : Observer<Boolean?> {
    override fun onChanged(t: Boolean?) {
        if (t == true) {
            fragment.ui.refresh.setRefreshing(false)
        }
    }
}
