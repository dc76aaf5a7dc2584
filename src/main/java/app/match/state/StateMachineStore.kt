/*
 * Puts the shared state machine behind StateContainer: events enter through dispatch, the current
 * state is read from the machine, and one screen-event listener is stored.
 */
package app.match.state

class StateMachineStore : StateContainer {
    // Derived from the base machine, starting from its current state
    private val stateHolder = lazy {
        baseStateMachine.with(
            StateListenerRegistrar(this)
        )
    }

    var listener: ((ScreenEvent) -> Unit)? = null

    override fun dispatch(event: MatchEvent) {
        stateHolder.value.transition(event)
    }

    override fun subscribe(block: (event: ScreenEvent) -> Unit) {
        // Each subscribe replaces the previous listener instead of adding another.
        listener = block
    }

    override val state: ScreenState
        get() = stateHolder.value.state
}
