package app.match.state

/**
 * Events other than StateMachine.Transition.Valid, null payloads and a missing listener are dropped without notice.
 */
fun EventHandler(owner: StateMachineStore): ((com.tinder.StateMachine.Transition<ScreenState, MatchEvent, ScreenEvent>) -> Unit) {
    return { event ->
        (event as? com.tinder.StateMachine.Transition.Valid<*, *, *>)?.let { it.sideEffect as app.match.state.ScreenEvent? }
            ?.let { owner.listener?.invoke(it) }
    }
}
