/*
 * Maps a SearchResumeEvent received in MatchingWithFilters to a transition into plain Matching
 * with ShowMatchingViews as the side effect; onStateEvent is called first with the same state and
 * event.
 */
package app.match.state

import com.tinder.StateMachine

/** Resuming the search while matching with filters returns to plain matching. */
class MatchingReducer(
    private val factory: StateMachine.GraphBuilder<ScreenState, MatchEvent, ScreenEvent>.StateDefinitionBuilder<ScreenState.MatchingWithFilters>,
) : (ScreenState.MatchingWithFilters, MatchEvent.SearchResumeEvent) -> StateMachine.Graph.State.TransitionTo<ScreenState, ScreenEvent> {
    override operator fun invoke(
        state: ScreenState.MatchingWithFilters,
        event: MatchEvent.SearchResumeEvent
    ): StateMachine.Graph.State.TransitionTo<ScreenState, ScreenEvent> {
        onStateEvent(state, event)
        // Matching is an object, so no data from the filters state carries over.
        return with(factory) { state.transitionTo(ScreenState.Matching, ScreenEvent.ShowMatchingViews) }
    }
}
