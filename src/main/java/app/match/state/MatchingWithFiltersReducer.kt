/*
 * Handles MatchingStoppedEvent in MatchingWithFilters by calling onStateEvent and then returning a
 * transition to Idle with ShowIdleViews, the same target and side effect that MatchedReducer
 * yields from Matched.
 */
package app.match.state

import com.tinder.StateMachine

/** Stopping the search while matching with filters goes back to idle. */
class MatchingWithFiltersReducer(
    private val factory: StateMachine.GraphBuilder<ScreenState, MatchEvent, ScreenEvent>.StateDefinitionBuilder<ScreenState.MatchingWithFilters>,
) : (ScreenState.MatchingWithFilters, MatchEvent.MatchingStoppedEvent) -> StateMachine.Graph.State.TransitionTo<ScreenState, ScreenEvent> {
    override operator fun invoke(
        state: ScreenState.MatchingWithFilters,
        event: MatchEvent.MatchingStoppedEvent
    ): StateMachine.Graph.State.TransitionTo<ScreenState, ScreenEvent> {
        onStateEvent(state, event)
        // transitionTo can only be reached through the state definition builder held in factory.
        return with(factory) { state.transitionTo(ScreenState.Idle, ScreenEvent.ShowIdleViews) }
    }
}
