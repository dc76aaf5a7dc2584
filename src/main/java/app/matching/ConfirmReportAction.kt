package app.matching

import androidx.fragment.app.DialogFragment
import androidx.lifecycle.viewModelScope
import app.analytics.AnalyticsTracker
import app.data.prefs.AppDataStore
import app.match.state.MatchEvent
import app.social.model.User
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject

class ConfirmReportAction(
    private val fragment: MatchingFragment,
    private val user: User,
    private val minLevel: Int
) : (DialogFragment) -> Unit {

    override fun invoke(it: DialogFragment) {
        it.dismiss()
        // The session is reset only on the first confirmed call, and the flag is cleared so later
        // calls only finish matching.
        if (fragment.timerHolder.value.matchingCallInitial) {
            fragment.timerHolder.value.matchingCallInitial = false
            fragment.userSession.resetSession()
        }
        fragment.userSession.finishMatching()
        val viewModel = fragment.viewModel
        val matchUser = user
        val minCoins = minLevel
        // Equal coins suffice. With minLevel 10, 10 coins starts the call, while 9 sends
        // NotEnoughCoinsForCallEvent.
        if (viewModel.matchingRepository.getProfile().coins >= minCoins) {
            viewModel.viewModelScope.launch { viewModel.callToQueenCoroutine(matchUser) }
        } else {
            viewModel.matchStateMachine.send(MatchEvent.NotEnoughCoinsForCallEvent)
        }
    }
}

// The fragment's and view model's members under the names this action uses: the stored first-call flag, the
// analytics of a call to a queen (its first call and the call, as the queens' list reports them) and the call
private val MatchingFragment.timerHolder get() = inject<AppDataStore>()
private val MatchingFragment.userSession get() = analyticsTracker
private fun AnalyticsTracker.resetSession() = trackFirstQueenCall()
private fun AnalyticsTracker.finishMatching() = trackQueenCallClicked()
private suspend fun MatchingViewModel.callToQueenCoroutine(queen: User) = CallToQueenCoroutine(this, queen)()
