/*
 * Runs one matching round as an extension on MatchingViewModel. It checks screen state and coins,
 * asks the start-matching interactor for a pending channel and waits for it within the configured
 * timeout. It then gets the user's accept, which is automatic for female users with the USER role,
 * and joins the video channel or plays a video link. Next it waits in turn for a remote user and
 * then remote video through two single-slot channels that it recreates each round. Timeouts send a
 * state-machine event and move on through nextMatch or onMatchNotFound. Because the body runs in
 * coroutineScope, each isActive check after an await ends the round once the caller is cancelled.
 */
package app.matching

import androidx.lifecycle.viewModelScope
import app.ui.views.asyncWithDefaults
import app.ui.views.logDebug
import app.ui.views.logError
import app.match.state.MatchEvent
import app.match.state.ScreenState
import app.matching.MatchingViewModel.MatchingAction
import app.matching.interactor.StartMatchingInteractor
import app.matching.model.Gender
import app.video.agora.AgoraManager
import app.matching.model.MatchSkipMessage
import app.matching.model.MatchingFilter
import app.flow.UnbanScreen
import app.flow.SharedFlow
import app.flow.ScreensFlow
import app.profile.model.UserRole
import d.a.a.result.ErrorResult
import d.a.a.result.Success
import com.video.chat.network.ServerErrors
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull

internal suspend fun MatchingViewModel.search(): Unit = coroutineScope {
    logDebug(tag, "search")
    // The in-progress flag is cleared before the state check, so it is false even when the round
    // exits at once.
    matchingInProgress.postValue(false)
    if (matchStateMachine.state != ScreenState.Matching) {
        logDebug(tag, "search exit ")
        return@coroutineScope
    }

    // Cancelling jobs left from the previous round stops its duration timer and queen notifiers
    // from acting on this search.
    searchJob?.cancel()
    matchingJob?.cancel()
    nextMatchJob?.cancel()
    promoRepository.markOneTimePromoPaid()
    state = MatchingViewModel.MatchState.SearchState
    currentMatch = null

    // A gender-filtered search needs at least 10 coins. For example, with 9 coins and a non-All
    // gender the round resets, and retryAfterDelay runs in viewModelScope, so it outlives this
    // function's return.
    if (genderFilterState.gender != Gender.All && profileRepository.profile.coins < 10) {
        viewModelScope.launch { retryAfterDelay() }
        resetMatching()
        return@coroutineScope
    }

    // This still uses the previous match's channelId, which is overwritten only after a new
    // channel is found.
    chatRepository.leaveChannel(channelId)

    // queens always search without a gender filter
    val userRequest =
        StartMatchingInteractor.Params(
            if (profileRepository.profile.role == UserRole.QUEEN) MatchingFilter() else MatchingFilter(genderFilterState.gender)
        )
    val matchResult = startMatchingInteractor.asyncWithDefaults(userRequest).await()

    // A cancelled scope ends the round here even on Success. A result that is neither Success nor
    // ErrorResult returns without any event.
    if (matchResult !is Success || !isActive) {
        if (matchResult is ErrorResult) {
            val exception = matchResult.exception
            // These four errors reset matching instead of counting as "not found". Only a
            // temporary ban opens the unban screen, and only spent limits post an action, which is
            // dropped when no observer is active.
            if (exception is ServerErrors.UserBanedTemp || exception is ServerErrors.UserBaned || exception is ServerErrors.MatchingLimitsSpent || exception is ServerErrors.ForceUpdate)
            {
                resetMatching()
                if(exception is ServerErrors.UserBanedTemp){
                    router.startFlow(SharedFlow(ScreensFlow(UnbanScreen(matchResult.exception as ServerErrors.UserBanedTemp))))
                }
                else if(exception is ServerErrors.MatchingLimitsSpent){
                    if (actions.hasActiveObservers()) {
                        actions.postValue(MatchingAction.MatchingLimitsSpent)
                    }
                }
            }
            else onMatchNotFound()
        }
        return@coroutineScope
    }

    val channelDeferred = matchResult.data

    // wait for a channel no longer than the configured match duration
    val matchTimeOut = settings.configUpdates.first().matchingSearchTimeout * 1000L
    val matchedChannel = withTimeoutOrNull(matchTimeOut) {
        channelDeferred.await()
    }
    // Cancelling after a timeout stops the pending request; on success the deferred is already
    // complete, so the cancel has no effect.
    channelDeferred.cancel()

    if (!isActive) return@coroutineScope

    if (matchedChannel == null) {
        onMatchNotFound()
        return@coroutineScope
    }

    // A match without a channel name ends the round with no event and no retry.
    val joinChannelName = matchedChannel.channel ?: return@coroutineScope

    // we found someone! let's start video call
    logDebug(tag, "search. Channel found: ${matchedChannel.channel}")
    matchStateMachine.send(MatchEvent.OnMatchFound(matchedChannel))
    currentMatch = matchedChannel
    channelId = joinChannelName

    // Old channels are cancelled and replaced with capacity-1 channels, so signals from the
    // previous match are never read and one signal can wait before receive starts.
    remoteUserChannel?.cancel()
    remoteVideoChannel?.cancel()
    remoteUserChannel = Channel(1)
    remoteVideoChannel = Channel(1)

    delay(100L)

    // female users accept the match at once, everyone else gets five seconds to accept it
    val accepted = if (profileRepository.profile.role == UserRole.USER && profileRepository.profile.gender == app.social.model.Gender.FEMALE) {
        acceptButtonVisible.postValue(false)
        true
    } else {
        acceptButtonVisible.postValue(true)
        withTimeoutOrNull(5000L) {
            awaitMatchAccept(matchedChannel)
        }
    }

    if (accepted != true) {
        val opponent = matchedChannel.user
        // The skip carries the opponent id, which may be null, and the channel name; the next
        // match follows after 500 ms.
        matchingUpdates.submitSkip(MatchSkipMessage(opponent?.id, joinChannelName))
        matchStateMachine.send(MatchEvent.LocalSkipMatchEvent)
        nextMatch(500L)
        return@coroutineScope
    }

    matchStateMachine.send(MatchEvent.RemoteJoinedToChannelEvent())
    // Blur comes from the current filter and is applied to both the match record and the video
    // engine before joining.
    val blurred = matchingFilter.blurVideo
    matchedChannel.blurVideoEnabled = blurred
    AgoraManager.enableBlur(blurred)
    logDebug(tag, "search. before local join")
    // With a video link there is no engine join; remoteJoined is reset and the link is played
    // instead.
    if (matchedChannel.videoLink.isNullOrEmpty())
        AgoraManager.joinChannel(joinChannelName)
    else {
        matchedChannel.remoteJoined = false
        playerVideoManager.playVideo(matchedChannel.videoLink!!, context)
    }
    if (isActive) {
        matchingInProgress.postValue(false)
        logDebug(tag, "search. local joined")
    } else {
        logError(tag, "join channel failed")
        leaveChannel()
        return@coroutineScope
    }

    // The user and video waits run one after the other, each with its own limit. For example, 10
    // and 5 seconds allow up to 15 s after joining. A null channel makes receive yield null, which
    // counts as a timeout.
    val remoteUserTimeOut = settings.configUpdates.first().userJoinTimeout * 1000L
    val remoteUser = withTimeoutOrNull(remoteUserTimeOut) {
        remoteUserChannel?.receive()
    }

    if (!isActive) return@coroutineScope

    if (remoteUser == null) {
        logError(tag, "startSearch failed, remote user waiting timeout")
        // nextMatch is scheduled before the event tells the state machine that the wait is over.
        nextMatch(500L)
        matchStateMachine.send(MatchEvent.RemoteJoinWaitIsOverEvent)
        return@coroutineScope
    }

    val remoteVideoTimeOut = settings.configUpdates.first().videoJoinTimeout * 1000L
    val remoteVideo = withTimeoutOrNull(remoteVideoTimeOut) {
        remoteVideoChannel?.receive()
    }

    if (!isActive) return@coroutineScope

    if (remoteVideo == null) {
        logError(tag, "startSearch failed, remote video waiting timeout")
        nextMatch(500L)
        matchStateMachine.send(MatchEvent.RemoteVideoWaitIsOverEvent)
        return@coroutineScope
    }

    // Chat is joined only once remote video has arrived.
    chatRepository.joinChannel(channelId)
    getKoin().get<app.matching2.MatchingGateway>().reportUser(matchedChannel.matchId.orEmpty())
    matchStateMachine.send(MatchEvent.OnConnectionComplete(remoteVideo))
    matchedChannel.startedAt = System.currentTimeMillis()
    // The in-progress flag is raised only for live calls, not for played video links.
    if (matchedChannel.videoLink.isNullOrEmpty()) {
        matchingInProgress.postValue(true)
    }

    observeCallUpdates()
    // History is saved in viewModelScope on IO, so the save continues after this scope finishes.
    viewModelScope.launch(Dispatchers.IO) {
        saveMatchHistory(matchedChannel)
    }

    // If no config is emitted, the value is 0 and no timer starts. For example, 60 starts the
    // refresh task in searchJob, which the next search cancels.
    val timerSeconds = settings.configUpdates.firstOrNull()?.matchDurationLimitInSeconds ?: 0
    if (timerSeconds > 0) {
        searchJob = viewModelScope.launch {
            DelayedRefreshTask(timerSeconds, matchedChannel, this@search, this).run()
        }
    }

    // The countdown flow runs its emitter only when collected. Queens keep the notifier in
    // matchingJob, while users matched with a queen keep it in nextMatchJob.
    if (profileRepository.profile.role == UserRole.QUEEN) {
        val queenEvent = MatchingAction.QueenMatchCountDown(flow {
            CountdownEmitter(matchedChannel, this@search, this@coroutineScope).run(this)
        })
        if (actions.hasActiveObservers()) {
            actions.postValue(queenEvent)
        }
        matchingJob = viewModelScope.launch {
            DelayedMatchNotifier(matchedChannel, this@search, this).run(this)
        }
    } else if (profileRepository.profile.role == UserRole.USER) {
        // the opponent is a queen
        if (matchedChannel.user?.getRole() == UserRole.QUEEN) {
            val queenEvent = MatchingAction.QueenMatchCountDown(flow {
                CountdownEmitter(matchedChannel, this@search, this@coroutineScope).run(this)
            })
            if (actions.hasActiveObservers()) {
                actions.postValue(queenEvent)
            }
            nextMatchJob = viewModelScope.launch {
                DelayedMatchNotifier(matchedChannel, this@search, this).run(this)
            }
        }
    }
}
