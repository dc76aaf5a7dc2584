/*
 * Turns a Profile flow into a Boolean flow: each collection collects the source through a
 * BooleanFlowCollector, which emits one Boolean per profile.
 */
package app.matching

import app.profile.model.Profile
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

@OptIn(kotlinx.coroutines.InternalCoroutinesApi::class)
internal class BooleanFlowFilter(private val source: Flow<Profile>, private val viewModel: MatchingViewModel): Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) =source.collect(BooleanFlowCollector(collector, viewModel))
}
