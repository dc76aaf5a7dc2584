/*
 * Reducer for closing the filter panel: it logs the incoming event on the current state and
 * returns the transition rather than applying it.
 */
package app.match.state

class ReportDialogReducer(
		private val store: com.tinder.StateMachine.GraphBuilder<ScreenState, MatchEvent, ScreenEvent>.StateDefinitionBuilder<ScreenState.MatchingWithFilters>
) : Function2<ScreenState.MatchingWithFilters, MatchEvent.HideMatchingFiltersEvent, com.tinder.StateMachine.Graph.State.TransitionTo<ScreenState, ScreenEvent>> {

	/**
	 * Hiding the filters from MatchingWithFilters goes back to Matching and emits StartMatching.
	 */
	override fun invoke(state: ScreenState.MatchingWithFilters, event: MatchEvent.HideMatchingFiltersEvent): com.tinder.StateMachine.Graph.State.TransitionTo<ScreenState, ScreenEvent> {
		state.logEvent(event)
		// transitionTo is only reachable in the state builder's scope, hence with(store).
		return with(store) { state.transitionTo(
				ScreenState.Matching, ScreenEvent.StartMatching
		) }
	}
}
