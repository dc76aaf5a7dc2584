/*
 * Opens the matching filters, first resetting a narrower gender filter to All when the profile has
 * fewer than 10 coins.
 */
package app.matching

import app.matching.model.Gender
import app.match.state.MatchEvent

class ResetFilterAction(private val fragment: MatchingFragment) : () -> Unit {

    override fun invoke() {
        val viewModel = fragment.viewModel
        if (viewModel.genderFilter.value != Gender.All) {
            val localUser = viewModel.matchingRepository.getProfile()
            // For example, Female with 9 coins becomes All, while Female with 10 coins stays.
            if (localUser.coins < 10) {
                viewModel.setMatchingFilterGender(Gender.All)
            }
        }
        // show filters
        viewModel.matchStateMachine.send(MatchEvent.ShowMatchingFiltersEvent)
        fragment.createComponent().filters.reset()
    }
}
