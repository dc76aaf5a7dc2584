/*
 * Attaches an EventHandler wrapping the given StateMachineStore as the graph's transition
 * listener, so it is notified of every transition.
 */
package app.match.state

class StateListenerRegistrar(
		private val controller: StateMachineStore
) : Function1<com.tinder.StateMachine.GraphBuilder<ScreenState, MatchEvent, ScreenEvent>, Unit> {

	override fun invoke(builder: com.tinder.StateMachine.GraphBuilder<ScreenState, MatchEvent, ScreenEvent>) {
		builder.onTransition(EventHandler(controller))
	}
}
