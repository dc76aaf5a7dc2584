/*
 * Mirrors the stored profile's coin count into a LiveData for the queens dashboard and reports
 * balance taps to analytics. The collector started in init runs in viewModelScope, so it stops
 * when the ViewModel is cleared, and queenCount stays empty until profileState first emits.
 */
package app.queens.dashboard

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.analytics.AnalyticsTracker
import app.data.repository.local.LocalProfileStore
import app.ui.base.FlowViewModel
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import org.koin.core.component.inject

class QueensDashboardViewModel : FlowViewModel() {
    override fun getScreenName(): String =
        "QueensDashboardViewModel"
    override fun getScopeName(): String =
        "queens"

    val queenCount = MutableLiveData<Int>()

    private val dashboardModel by inject<LocalProfileStore>()
    private val analytics by inject<AnalyticsTracker>()

    fun onBalanceClick() = analytics.tapQueensCoins()

    init {
        viewModelScope.launch {
            dashboardModel.profileState.collect {
                queenCount.value = it.coins
            }
        }
    }
}
