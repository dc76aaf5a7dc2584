/*
 * Reducer for the Matched state on a MatchingStoppedEvent: it calls onStateEvent, then has the
 * state definition builder produce a transition to Idle with ShowIdleViews as the side effect.
 */
package app.match.state

import com.tinder.StateMachine

/** Stopping the search while matched goes back to idle. */
class MatchedReducer(
    private val factory: StateMachine.GraphBuilder<ScreenState, MatchEvent, ScreenEvent>.StateDefinitionBuilder<ScreenState.Matched>,
) : (ScreenState.Matched, MatchEvent.MatchingStoppedEvent) -> StateMachine.Graph.State.TransitionTo<ScreenState, ScreenEvent> {
    override operator fun invoke(
        state: ScreenState.Matched,
        event: MatchEvent.MatchingStoppedEvent
    ): StateMachine.Graph.State.TransitionTo<ScreenState, ScreenEvent> {
        onStateEvent(state, event)
        // with(factory) puts the builder's transitionTo in scope.
        return with(factory) { state.transitionTo(ScreenState.Idle, ScreenEvent.ShowIdleViews) }
    }
}
