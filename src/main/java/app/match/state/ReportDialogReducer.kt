package app.match.state

class ReportDialogReducer(
		private val store: com.tinder.StateMachine.GraphBuilder<ScreenState, MatchEvent, ScreenEvent>.StateDefinitionBuilder<ScreenState.ShowingFilters>
) : Function2<ScreenState.ShowingFilters, MatchEvent.HideMatchingFiltersEvent, com.tinder.StateMachine.Graph.State.TransitionTo<ScreenState, ScreenEvent>> {

	/**
	 * Hiding the filters from ShowingFilters goes back to Matching and emits StartMatching.
	 */
	override fun invoke(state: ScreenState.ShowingFilters, event: MatchEvent.HideMatchingFiltersEvent): com.tinder.StateMachine.Graph.State.TransitionTo<ScreenState, ScreenEvent> {
		state.logEvent(event)
		return with(store) { state.transitionTo(
				ScreenState.Matching, ScreenEvent.StartMatching
		) }
	}
}
