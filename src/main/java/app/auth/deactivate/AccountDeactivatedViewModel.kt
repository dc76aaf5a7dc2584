/*
 * Holds the deactivated-account screen state. Creation posts Idle with the days until deletion and
 * clears the match-session store, and clearing wipes the local profile store while a deletion date
 * remains.
 */
package app.auth.deactivate

import app.data.repository.local.LocalProfileStore
import app.image.event.SingleLiveEvent
import app.profile.usecase.FetchProfileByTokenInteractor
import app.settings.MatchSessionStore
import app.ui.base.FlowViewModel
import org.koin.core.inject
import java.util.Date
import java.util.concurrent.TimeUnit

class AccountDeactivatedViewModel : FlowViewModel() {
    override fun getScreenName() = "AccountDeactivatedViewModel"
    override fun getScopeName() = "start"
    val state = SingleLiveEvent<DeactivatedState>()
    private val session: LocalProfileStore by inject()
    private val deletionDate = session.profile.dateToDelete
    private val daysRemaining: Int
        get() {
            val todayDate = Date()
            val diffInMs = (deletionDate?.time ?: 0L) - todayDate.time
            // Whole days are truncated and then one is added: a deletion 36 hours away gives 1 + 1
            // = 2, and one 10 hours away gives 0 + 1 = 1.
            return (TimeUnit.DAYS.convert(diffInMs, TimeUnit.MILLISECONDS) + 1).toInt()
        }
    val reactivateUseCase: FetchProfileByTokenInteractor by inject()
    private val cache: MatchSessionStore by inject()
    val userId: String = session.auth.userId

    init {
        state.value = DeactivatedState.Idle(daysRemaining)
        cache.clear()
    }

    override fun onCleared() {
        // Re-reads the profile, not the cached deletionDate.
        if (session.profile.dateToDelete != null) {
            session.clear()
        }
        super.onCleared()
    }
}
