/*
 * On a swipe-to-refresh, dispatches a refresh request through the shared view model, then reports
 * to analytics the id and name of the group at the pager's current index in the repository's group
 * list.
 */
package app.queens.dashboard

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

internal class QueensRefreshListener(private val fragment: QueensTabsFragment) : SwipeRefreshLayout.OnRefreshListener {

    override fun onRefresh() {
        fragment.queenRefreshLazy.value.refreshRequests.dispatchValue(true)
        val tab = fragment.tabModelLazy.value.getQueensGroups()[fragment.ui.pager.getCurrentItem()]
        QueensTabsFragment.getAnalytics(fragment).onQueensRefresh(tab.id.toString(), tab.name.orEmpty())
    }
}
