/*
 * Tab for pager page 1, the history page; `unread` controls the history badge when this tab is
 * sent through notifyTab.
 */
package app.mainflow

class HistoryTab(val unread: Boolean = false) : Tab(1)
