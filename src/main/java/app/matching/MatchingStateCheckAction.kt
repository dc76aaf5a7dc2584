/*
 * With at least 10 coins, and with missing user data counted as zero, it applies the filter from a
 * ShowBuyCoinsForFilter action, pops the current screen and starts matching.
 */
package app.matching

import app.matching.state.MatchAction

class MatchingStateCheckAction(
    private val owner: MatchingFragment,
    private val action: MatchAction
) : () -> Unit {

    override operator fun invoke() {
        if ((owner.viewModel.userData.value?.coins ?: 0) >= 10) {
            owner.viewModel.setMatchingFilterGender((action as MatchAction.ShowBuyCoinsForFilter).filter)
            owner.matchingUi.navigator.pop()
            owner.viewModel.userStartMatching()
        }
    }
}
