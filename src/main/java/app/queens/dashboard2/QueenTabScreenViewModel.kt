/*
 * Loads the queens for one tab from QueensRepository into LiveData that the dashboard observes,
 * and exposes single-fire call and message events plus the profile state. Loading starts in init
 * and can be run again through refreshQueens. With a null tab nothing loads, and queens never gets
 * a value.
 */
package app.queens.dashboard2

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.analytics.AnalyticsTracker
import app.data.repository.local.LocalProfileStore
import app.image.event.SingleLiveEvent
import app.model.queen.Queen
import app.model.queen.QueenTab
import app.queens2.QueensRepository
import app.ui.base.FlowViewModel
import kotlinx.coroutines.launch
import org.koin.core.component.inject

class QueenTabScreenViewModel(private val repository: QueenTab?) : FlowViewModel() {

    private val tag = "QueensDashboardViewModel"

    private val key = "queens"

    private val payoutsLazy = inject<QueensRepository>()
    private val queenLazy = inject<LocalProfileStore>()
    internal val accountAnalyticsTracker by inject<AnalyticsTracker>()
    val dashboard get() = queenLazy.value.profileState

    val queens = MutableLiveData<List<Queen>>()
    val callEvent = SingleLiveEvent<Queen>()
    val messageEvent = SingleLiveEvent<String>()

    init {
        refreshQueens()
    }

    override fun getScopeName() = key

    override fun getScreenName() = tag

    /**
     * viewModelScope runs on the main dispatcher, so the result can be assigned to value directly
     * rather than posted. A pending load is cancelled when the ViewModel is cleared, and each
     * finished load replaces the whole list.
     */
    fun refreshQueens() {
        viewModelScope.launch {
            repository?.let {
                val reqQueens = payoutsLazy.value.loadQueens(repository.id)
                queens.value = reqQueens
            }
        }
    }
}
