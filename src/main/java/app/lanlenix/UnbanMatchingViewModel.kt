package app.lanlenix

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import app.analytics.AnalyticsTracker
import app.billing.AuthRepository
import app.data.repository.local.LocalProfileStore
import app.ui.base.FlowViewModel
import app.ui.views.asyncWithDefaults
import com.video.chat.billing.interactors.PurchaseProductInteractor
import com.video.chat.billing.model.CoinShopProduct
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import org.koin.core.get

class UnbanMatchingViewModel : FlowViewModel() {

    override fun getScopeName() = "shared" // matching opens this screen as the shared flow, over the main flow and its tab bar
    val tagName = "UnbanMatchingViewModel"
    override fun getScreenName() = tagName

    private val matchingRepository: LocalProfileStore by lazy { get<LocalProfileStore>() }
    private val userPreferences: PurchaseProductInteractor by lazy { get<PurchaseProductInteractor>() }
    private val banStatusSource: AuthRepository by lazy { get<AuthRepository>() }
    private val banSettingsRepository: AnalyticsTracker by lazy { get<AnalyticsTracker>() }

    val dialogVisible = MutableLiveData<Boolean>()
    /**
     * Profile state as LiveData, observed by the fragment for the cost text.
     */
    val matchingState = matchingRepository.profileState.asLiveData()

    init {
        banSettingsRepository.trackScreenOpened()
        // Collects for the whole lifetime of the view model. Only a RETURN_CHAT purchase reacts;
        // others are ignored.
        viewModelScope.launch {
            banStatusSource.observePurchases()
                .collect { purchase ->
                    if (purchase == CoinShopProduct.RETURN_CHAT) {
                        // Reset first so the button is enabled again if the screen is still shown.
                        dialogVisible.value = false
                        flowRouter.close()
                    }
                }
        }
    }

    /**
     * Disables the button and starts the RETURN_CHAT purchase; the purchase observer above closes the screen.
     */
    fun removeBan() {
        dialogVisible.value = true
        userPreferences.asyncWithDefaults(PurchaseProductInteractor.Params(CoinShopProduct.RETURN_CHAT, "unban_matching"))
    }

    /**
     * Closes the shared flow the screen is shown in, as a successful purchase does.
     */
    fun cancelBan() {
        banSettingsRepository.trackBanCancelled()
        flowRouter.close()
    }
}
