package app.match.state

class JoinWaitReducer(
		private val store: d.q.a.c.a_2
) : Function2<ScreenState.Idle, MatchEvent.MatchingStartedEvent, d.q.a.b.a_2.a_3<ScreenState, ScreenEvent>> {

	/**
	 * Starting from Idle moves to Matching and emits ShowMatchingViews.
	 */
	override fun invoke(state: ScreenState.Idle, event: MatchEvent.MatchingStartedEvent): d.q.a.b.a_2.a_3<ScreenState, ScreenEvent> {
		state.logEvent(event)
		return d.q.a.b.a_2.a_3(
				ScreenState.Matching, ScreenEvent.ShowMatchingViews
		)
	}
}
