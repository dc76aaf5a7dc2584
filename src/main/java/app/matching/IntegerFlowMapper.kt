/*
 * Maps a Profile flow to an Int flow by collecting the source through an IntegerFlowCollector, one
 * value per profile.
 */
package app.matching

import app.profile.model.Profile
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class IntegerFlowMapper(private val source: Flow<Profile>, private val viewModel: MatchingViewModel): Flow<kotlin.Int> {
    override suspend fun collect(collector: FlowCollector<kotlin.Int>) =source.collect(IntegerFlowCollector(collector, viewModel))
}
