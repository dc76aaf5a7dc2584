package app.ui.history

import app.mainflow.MatchingTab

class StartMatchingAction(private val fragment: HistoryFragment) : () -> Unit {
    override fun invoke() {
        fragment.session.onStartMatchingClicked()
        fragment.matchesViewModel.openTab.value = MatchingTab()
    }
}
