package app.match.state

/**
 * The matching screen's state machine as the screen and its view model see it; StateMachineStore is
 * the one Koin keeps.
 */
interface StateContainer {
    val state: ScreenState
    fun dispatch(event: MatchEvent)
    fun subscribe(block: (event: ScreenEvent) -> Unit)
    fun send(event: MatchEvent) = dispatch(event)
    fun post(event: MatchEvent) = dispatch(event)
}
