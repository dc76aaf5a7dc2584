package app.matching

import app.profile.model.Profile
import kotlinx.coroutines.flow.FlowCollector

// Emits true when the profile has no avatar and the app has been launched at least three times.
internal class BooleanFlowCollector(private val collector: FlowCollector<Boolean>, private val viewModel: MatchingViewModel): FlowCollector<Profile> {
    override suspend fun emit(value: Profile) {
	// The launch count is read on each emission, so with no avatar the result is false on launch 2
	// and true from launch 3.
	collector.emit(value.displayAvatar == null && viewModel.launchTracker.value.getLaunchCount() >= 3)
    }
}
