package app.matching

import androidx.lifecycle.viewModelScope
import app.global.repository.GlobalEventSource
import app.logDebug
import app.matching.MatchingViewModel.MatchState
import app.match.state.MatchEvent
import app.matching.interactor.StartMatchingInteractor
import app.matching.model.MatchingChannel
import app.onboarding.OnboardingRepository
import app.users.UsersGateway
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.core.KoinComponent

class ProcessVideoEventsCoroutine(
    private val viewModel: MatchingViewModel,
    private val event: CallEvent
) {

    suspend fun run(scope: CoroutineScope) {
        when (event) {
            is CallEvent.RemoteJoinedEvent -> {
                scope.logDebug(viewModel.tag, "RemoteJoined: ${event.uid}")
                // offer never suspends; the uid reaches only the channels that are open at this
                // moment.
                viewModel.remoteUserChannel?.offer(event.uid)
                viewModel.remoteVideoChannel?.offer(event.uid)
            }

            is CallEvent.LocalLeftEvent -> {
                scope.logDebug(viewModel.tag, "LocalLeft")
                // UNDISPATCHED runs the block on the current thread up to its first suspension, so
                // LocalLeftChannelEvent is sent before launch returns.
                viewModel.viewModelScope.launch(start = CoroutineStart.UNDISPATCHED) {
                    LocalLeftStateCoroutine().run(viewModel)
                }
            }

            is CallEvent.RemoteLeftEvent -> {
                scope.logDebug(viewModel.tag, "RemoteLeft: ${viewModel.currentMatch}")

                //Разрыв основного соединения
                viewModel.matchStateMachine.send(MatchEvent.RemoteLeftChannelEvent)

                // The state machine is told about the drop in every case; leaving and rematching
                // happen only when a match is in progress.
                viewModel.currentMatch ?: return

                // Waits for the leave to finish so the next match never starts while the old
                // channel is still joined.
                viewModel.leaveChannel().join()

                // Launched in viewModelScope so run returns without waiting for the next match.
                viewModel.viewModelScope.launch { viewModel.nextMatch() }
            }

            is CallEvent.RemoteFaceTrackedEvent -> {
                scope.logDebug(viewModel.tag, "RemoteFaceTracked: ${event.tracked}")
                // Without a current match the event is always forwarded
                val match = viewModel.currentMatch
                if (match == null || match.faceTrackingEnabled)
                    viewModel.matchStateMachine.send(MatchEvent.RemoteFaceTrackedEvent(event.tracked))
            }
        }
    }
}

class LocalLeftStateCoroutine {
    fun run(matchingViewModel: MatchingViewModel) {
        matchingViewModel.matchStateMachine.send(MatchEvent.LocalLeftChannelEvent)
    }

}

class SearchDelayCoroutine {
    suspend fun run(matchingViewModel: MatchingViewModel) {
        // The search event is sent 300 ms after this coroutine starts.
        delay(300)
        matchingViewModel.matchStateMachine.send(MatchEvent.SearchVideoChannelEvent)
    }
}

class SearchUserInChannelCoroutine(
    private val matchingChannel: MatchingChannel,
    private val viewModel: MatchingViewModel
) {
    // Waits for the remote user's uid, then drops the channel; null when no channel is open
    suspend fun run(scope: CoroutineScope): Int? {
        scope.logDebug(viewModel.tag, "search. wait remote user")
        // Suspends until a RemoteJoined uid is offered; once the channel is cleared, later uids
        // are skipped by the null check in RemoteJoined handling.
        val role = viewModel.remoteUserChannel?.receive()
        viewModel.remoteUserChannel?.cancel()
        viewModel.remoteUserChannel = null
        return role
    }

}

class SearchVideoInChannelCoroutine(
    private val matchingChannel: MatchingChannel,
    private val viewModel: MatchingViewModel
) {
    // Waits for the remote video uid, then drops the channel; null when no channel is open
    suspend fun run(scope: CoroutineScope): Int? {
        scope.logDebug(viewModel.tag, "search. wait video")
        val uid = viewModel.remoteVideoChannel?.receive()
        viewModel.remoteVideoChannel?.cancel()
        viewModel.remoteVideoChannel = null
        return uid
    }

}


class SearchVideoChannelCoroutine<T>(val deferred: Deferred<T>) {
    suspend fun run(): T {
        return deferred.await()
    }

}

class ResumeMatchingStateCoroutine {
    fun run(matchingViewModel: MatchingViewModel) {
        matchingViewModel.matchStateMachine.send(MatchEvent.SearchResumeEvent)
    }
}

class ResumeMatchingCoroutine {
    suspend fun run(scope: CoroutineScope, matchingViewModel: MatchingViewModel) {
        matchingViewModel.matchStateMachine.send(MatchEvent.SearchResumeEvent)
        scope.logDebug(matchingViewModel.tag, "resumeMatching: matchingState ${matchingViewModel.matchingState.name}")
        if (matchingViewModel.matchingState == MatchState.SearchState) {
            // Cancels any running matchmaking first so that only one job is kept in nextMatchJob.
            matchingViewModel.nextMatchJob?.cancel()
            matchingViewModel.nextMatchJob = matchingViewModel.startMatchmaking()

        }

        // SearchResumeEvent is sent a second time, 300 ms later, on the main dispatcher.
        delay(300)

        withContext(Dispatchers.Main) {
            ResumeMatchingStateCoroutine().run(matchingViewModel)
        }
    }
}

class SearchAcceptedCoroutine(
    private val matchingChannel: MatchingChannel,
    private val viewModel: MatchingViewModel
) {
    /**
     * Suspends until acceptedChannel delivers a value.
     */
    suspend fun run() = viewModel.acceptedChannel.receive()

}

// Lazy Koin lookups from the root scope
class GlobalEventSourceProvider(private val component: KoinComponent) : Function0<GlobalEventSource> {
    override fun invoke(): GlobalEventSource {
        // Resolves again on every invoke, using the default qualifier and no parameters.
        return component.getKoin().get<GlobalEventSource>(null, null)
    }
}
class OnboardingRepositoryProvider(private val component: KoinComponent) : Function0<OnboardingRepository> {
    override fun invoke(): OnboardingRepository {
        return component.getKoin().get<OnboardingRepository>(null, null)
    }
}
class UsersGatewayProvider(private val component: KoinComponent) : Function0<UsersGateway> {
    override fun invoke(): UsersGateway {
        return component.getKoin().get<UsersGateway>(null, null)
    }
}
class StartMatchingInteractorProvider(private val component: KoinComponent) : Function0<StartMatchingInteractor> {
    override fun invoke(): StartMatchingInteractor {
        return component.getKoin().get<StartMatchingInteractor>(null, null)
    }
}
