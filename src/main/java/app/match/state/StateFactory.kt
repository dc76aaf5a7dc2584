/*
 * Returns the Matched-state handler for a received like status. It applies the status with
 * updateLikeStatus, then moves to a new Matched state on the same channel.
 */
package app.match.state

fun StateFactory(builder: com.tinder.StateMachine.GraphBuilder<ScreenState, MatchEvent, ScreenEvent>.StateDefinitionBuilder<ScreenState.Matched>): (app.match.state.ScreenState.Matched, app.match.state.MatchEvent.LikeStatusReceiveEvent) -> com.tinder.StateMachine.Graph.State.TransitionTo<app.match.state.ScreenState, app.match.state.ScreenEvent> {
    return { state, likeEvent ->
        updateLikeStatus(state, likeEvent)
        // An already-liked status gives DisableLike; any other status gives EnableLike.
        val event = likeEvent.likeStatus.let { likeStatus ->
            if (likeStatus.isLiked()) {
                ScreenEvent.DisableLike
            } else {
                ScreenEvent.EnableLike
            }
        }
        with(builder) { state.transitionTo(ScreenState.Matched(state.matchingChannel), event) }
    }
}
