/*
 * Handles a bottom-bar tap by posting a new tab of the tapped type to openTab and logging the tap
 * to analytics.
 */
package app.mainflow

class TabClickHandler constructor(
        private val fragment: MainFlowFragment
) : (Tab) -> Unit {
    /**
     * Both when expressions compile without an else only because these three types cover every
     * Tab. HistoryTab is logged as "chat", and its fresh instance always has unread false.
     */
    override fun invoke(tab: Tab) {
        when (tab) {
            is MatchingTab -> fragment.mainViewModel.openTab.value = MatchingTab()
            is HistoryTab -> fragment.mainViewModel.openTab.value = HistoryTab()
            is InboxTab -> fragment.mainViewModel.openTab.value = InboxTab()
        }

        fragment.matchingModel.trackMainTabBarTapped(when (tab) {
            is MatchingTab -> "matching"
            is HistoryTab -> "chat"
            is InboxTab -> "profile"
        })
    }

}
