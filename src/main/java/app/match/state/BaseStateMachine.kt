/*
 * Defines the matching screen's state machine. A started match goes from Idle through Matching and
 * Connecting, optionally through WaitingRemote, to Matched, and a remote leave passes through
 * RemoteLeft back to Matching. Each transition names a ScreenEvent side effect for the screen to
 * render, and some events are answered without any state change. Two helpers add the handling that
 * every state shares and the return-to-search rules of the channel states.
 */
package app.match.state

import app.ui.views.logDebug
import com.tinder.StateMachine

/**
 * Shortens the builder type that the helper extensions below extend.
 */
private typealias Definition<S> = StateMachine.GraphBuilder<ScreenState, MatchEvent, ScreenEvent>.StateDefinitionBuilder<S>

/**
 * Logs the state's label and the incoming event's name, in the form label <- eventName.
 */
fun ScreenState.logEvent(event: MatchEvent) = logDebug("StateMachine", "$label <- ${event.eventName}")

fun onStateEvent(state: ScreenState, event: MatchEvent) = state.logEvent(event)

/** The like control stays enabled only while the partner is not liked yet. */
fun updateLikeStatus(state: ScreenState.Matched, event: MatchEvent.LikeStatusReceiveEvent) {
    state.logEvent(event)
    state.matchingChannel.likeEnabled = !event.likeStatus.liked
}

fun app.social.model.LikeStatus.isLiked() = liked

/** Events every state answers the same way. */
private fun <S : ScreenState> Definition<S>.common() {
    // Stopping, finding no match and losing the network all return to Idle from any state that
    // calls this. Coin shortages and back presses only show a dialog and keep the current state.
    on<MatchEvent.MatchingStoppedEvent> { transitionTo(ScreenState.Idle, ScreenEvent.ShowIdleViews) }
    on<MatchEvent.MatchNotFoundEvent> { transitionTo(ScreenState.Idle, ScreenEvent.ShowMatchNotFound) }
    on<MatchEvent.LowBalanceForStartMatchingEvent> { dontTransition(ScreenEvent.ShowOutOfCoinsDialog) }
    on<MatchEvent.NotEnoughCoinsForGiftEvent> { dontTransition(ScreenEvent.ShowOutOfCoinsDialog) }
    on<MatchEvent.NotEnoughCoinsForCallEvent> { dontTransition(ScreenEvent.ShowOutOfCoinsDialog) }
    on<MatchEvent.OnLowBalanceForSelectFilter> { dontTransition(ScreenEvent.ShowBuyCoinsForFilter(it.filter)) }
    on<MatchEvent.NavigateBackEvent> { dontTransition(ScreenEvent.ShowExitAppDialog) }
    on<MatchEvent.NetworkDisconnectedEvent> { transitionTo(ScreenState.Idle, ScreenEvent.ShowNetworkDialog) }
}

/** Channel states go back to searching when the match is skipped or a wait runs out. */
private fun <S : ScreenState> Definition<S>.backToSearch() {
    // A skip from either side, or a join or video wait that runs out, drops the channel state, and
    // searching resumes in Matching.
    on<MatchEvent.LocalSkipMatchEvent> { transitionTo(ScreenState.Matching, ScreenEvent.ShowMatchingViews) }
    on<MatchEvent.RemoteSkipReceiveEvent> { transitionTo(ScreenState.Matching, ScreenEvent.ShowMatchingViews) }
    on<MatchEvent.RemoteJoinWaitIsOverEvent> { transitionTo(ScreenState.Matching, ScreenEvent.ShowMatchingViews) }
    on<MatchEvent.RemoteVideoWaitIsOverEvent> { transitionTo(ScreenState.Matching, ScreenEvent.ShowMatchingViews) }
}

val baseStateMachine: StateMachine<ScreenState, MatchEvent, ScreenEvent> = StateMachine.create {
    initialState(ScreenState.Idle)
    // Idle handles starting a match and opening the filters itself; everything else is left to
    // common().
    state<ScreenState.Idle> {
        // Starting a match is handled by JoinWaitReducer, which is given this state's builder.
        on<MatchEvent.MatchingStartedEvent>(JoinWaitReducer(this))
        on<MatchEvent.ShowMatchingFiltersEvent> { transitionTo(ScreenState.IdleWithFilters, ScreenEvent.ShowMatchingFiltersOnIdle) }
        common()
    }
    state<ScreenState.IdleWithFilters> {
        on<MatchEvent.HideMatchingFiltersEvent> { transitionTo(ScreenState.Idle, ScreenEvent.HideFilters) }
        common()
    }
    state<ScreenState.Matching> {
        // The found channel is carried into Connecting, where later transitions read it as
        // matchingChannel.
        on<MatchEvent.OnMatchFound> { transitionTo(ScreenState.Connecting(it.matchingChannel), ScreenEvent.ShowConnectingViews(it.matchingChannel.user)) }
        on<MatchEvent.ShowMatchingFiltersEvent> { transitionTo(ScreenState.MatchingWithFilters, ScreenEvent.ShowMatchingFiltersOnMatching) }
        on<MatchEvent.SearchResumeEvent> { dontTransition(ScreenEvent.ShowMatchingViews) }
        common()
    }
    // While the filters overlay is shown, resuming the search and hiding the filters go through
    // reducers instead of fixed transitions.
    state<ScreenState.MatchingWithFilters> {
        on<MatchEvent.SearchResumeEvent>(MatchingReducer(this))
        on<MatchEvent.HideMatchingFiltersEvent>(ReportDialogReducer(this))
        common()
    }
    state<ScreenState.Connecting> {
        // A remote join moves to WaitingRemote. OnConnectionComplete goes straight to Matched,
        // even if the join event never arrived.
        on<MatchEvent.RemoteJoinedToChannelEvent> { transitionTo(ScreenState.WaitingRemote(matchingChannel), ScreenEvent.ShowWaitingViews(matchingChannel)) }
        on<MatchEvent.OnConnectionComplete> { transitionTo(ScreenState.Matched(matchingChannel), ScreenEvent.ShowMatchedViews(matchingChannel, it.uid)) }
        backToSearch()
        common()
    }
    state<ScreenState.WaitingRemote> {
        on<MatchEvent.OnConnectionComplete> { transitionTo(ScreenState.Matched(matchingChannel), ScreenEvent.ShowMatchedViews(matchingChannel, it.uid)) }
        backToSearch()
        common()
    }
    state<ScreenState.Matched> {
        // This is registered before common(), which also handles MatchingStoppedEvent.
        on<MatchEvent.MatchingStoppedEvent>(MatchedReducer(this))
        on<MatchEvent.LikeStatusReceiveEvent>(StateFactory(this))
        // RemoteLeft keeps the channel, and the views receive the user who left.
        on<MatchEvent.RemoteLeftChannelEvent> { transitionTo(ScreenState.RemoteLeft(matchingChannel), ScreenEvent.ShowRemoteLeftViews(matchingChannel.user)) }
        on<MatchEvent.MatchedUserDataReceiveEvent> { dontTransition(ScreenEvent.ShowRemoteUserData(it.user)) }
        on<MatchEvent.ShowReportUserDialogEvent> { dontTransition(ScreenEvent.ShowReportUserDialog(matchingChannel.user)) }
        on<MatchEvent.ReportStartedEvent> { dontTransition(ScreenEvent.ShowReportInProgress) }
        on<MatchEvent.ReportCompleteEvent> { transitionTo(ScreenState.Matching, ScreenEvent.ShowReportComplete(it.user)) }
        on<MatchEvent.RemoteFaceTrackedEvent> { dontTransition(if (it.faceDetected) ScreenEvent.HideBlur else ScreenEvent.ShowBlur) }
        // Matched also answers skips and wait timeouts by returning to Matching.
        backToSearch()
        common()
    }
    // RemoteLeft has no skip handling. Only the end of the leave display, or an event from
    // common(), moves it on.
    state<ScreenState.RemoteLeft> {
        on<MatchEvent.RemoteLeftShowingIsOverEvent> { transitionTo(ScreenState.Matching, ScreenEvent.ShowMatchingViews) }
        common()
    }
}
