/*
 * Handles MatchingStartedEvent while Idle: it logs the event, then moves the screen to Matching
 * with ShowMatchingViews as the side effect.
 */
package app.match.state

class JoinWaitReducer(
		private val store: com.tinder.StateMachine.GraphBuilder<ScreenState, MatchEvent, ScreenEvent>.StateDefinitionBuilder<ScreenState.Idle>
) : Function2<ScreenState.Idle, MatchEvent.MatchingStartedEvent, com.tinder.StateMachine.Graph.State.TransitionTo<ScreenState, ScreenEvent>> {

	override fun invoke(state: ScreenState.Idle, event: MatchEvent.MatchingStartedEvent): com.tinder.StateMachine.Graph.State.TransitionTo<ScreenState, ScreenEvent> {
		state.logEvent(event)
		// transitionTo is defined inside the state builder, so it is only reachable through
		// with(store).
		return with(store) { state.transitionTo(
				ScreenState.Matching, ScreenEvent.ShowMatchingViews
		) }
	}
}
