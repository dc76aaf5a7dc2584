package app.matching

import app.profile.model.Profile
import app.social.model.Gender
import kotlinx.coroutines.flow.FlowCollector

// Emits the profile's coins for a male user on the first launch when the setting is enabled, otherwise 0.
internal class IntegerFlowCollector(private val collector: FlowCollector<kotlin.Int>, private val viewModel: MatchingViewModel): FlowCollector<Profile> {
    override suspend fun emit(value: Profile) {
	// Checks stop at the first false one, and any failed check gives 0. For example, 50 coins on
	// the second launch emits 0.
	collector.emit((if (value.getCoins() > 0 && viewModel.launchTracker.value.getLaunchCount() == 1 && viewModel.matchingRepository.getSettings().isEnabled() && value.getGender() == Gender.MALE) value.getCoins() else 0))
    }
}
