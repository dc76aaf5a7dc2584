package app.match.state

class ReportDialogReducer(
		private val store: d.q.a.c.a_2
) : Function2<ScreenState.ShowingFilters, MatchEvent.HideMatchingFiltersEvent, d.q.a.b.a_2.a_3<ScreenState, ScreenEvent>> {

	/**
	 * Hiding the filters from ShowingFilters goes back to Matching and emits StartMatching.
	 */
	override fun invoke(state: ScreenState.ShowingFilters, event: MatchEvent.HideMatchingFiltersEvent): d.q.a.b.a_2.a_3<ScreenState, ScreenEvent> {
		state.logEvent(event)
		return d.q.a.b.a_2.a_3(
				ScreenState.Matching, ScreenEvent.StartMatching
		)
	}
}
