/*
 * Publishes a coin shop screen's state as LiveData: the pack list, the coin balance and a status
 * title. The balance starts at 0 and follows each emission of the profile store's profileState.
 * Each value received from paid200CoinsState rebuilds the pack list from the billing config, which
 * also sets selectedPack. onBuyClicked then starts the purchase interactor for whichever pack
 * selectedPack holds.
 */
package app.buycoins.ui

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import app.analytics.AnalyticsTracker
import app.billing.AuthRepository
import app.coins.shop.list.CoinsListPackItem
import app.data.repository.local.LocalProfileStore
import app.rateus.settings.StaticSettings
import app.ui.base.FlowViewModel
import app.ui.views.asyncWithDefaults
import com.video.chat.billing.interactors.PurchaseProductInteractor
import com.video.chat.billing.model.CoinShopProduct
import com.videochat.olivelite.R
import kotlinx.coroutines.channels.consumeEach
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import org.koin.core.component.get

class BuyCoinsViewModel : FlowViewModel() {

    val logTag = "BuyCoinsViewModel"
    override fun getScreenName() = logTag

    override fun getScopeName() = "global"

    private val analytics: PurchaseProductInteractor by lazy { get<PurchaseProductInteractor>() }

    private val paymentRepo: LocalProfileStore by lazy { get<LocalProfileStore>() }

    private val walletRepo: StaticSettings by lazy { get<StaticSettings>() }

    val purchaseService: AuthRepository by lazy { get<AuthRepository>() }

    private val configService: AnalyticsTracker by lazy { get<AnalyticsTracker>() }

    val packs = MutableLiveData<List<CoinsListPackItem>>()

    /**
     * Set by populatePacks to the pack flagged as selected by default; public, so the screen can
     * also replace it.
     */
    var selectedPack: CoinsListPackItem? = null

    val coinsBalance = MutableLiveData<Int>()

    val statusText = MutableLiveData<String>()


    init {
        paymentRepo.profileState.asLiveData(
        )
        // Gives observers a value before profileState first emits.
        coinsBalance.value = 0
        viewModelScope.launch {
            paymentRepo.profileState.collect {
                coinsBalance.value = it.coins
            }
        }
        viewModelScope.launch {
            // The received value is ignored; every element only triggers a full rebuild of the
            // list.
            walletRepo.paid200CoinsState.openSubscription().consumeEach {
                populatePacks()
            }
        }
    }

    /**
     * Matches each configured productId against CoinShopProduct ids and drops entries with no
     * match, so three configured packs with one unknown id yield two items. Prices come from the
     * SKU details for the matched id.
     */
    private fun populatePacks() {
        val items = mutableListOf<CoinsListPackItem>()
        statusText.value = purchaseService.getBillingConfig().title
        items += purchaseService.getBillingConfig().coinPacks.mapNotNull { item ->
            val e = CoinShopProduct.values().find { it.id == item.productId }
            e?.let {
                CoinsListPackItem(
                    product = e,
                    selected = item.isSelectedByDefault,
                    coinsAmount = item.coinsAmount,
                    labelColor = R.color.coins_shop_label_save_bg,
                    accessoryText = item.accessoryText,
                    priceText = purchaseService.getSkuDetails(e.id).formatPrice()
                ).apply {
                    // If several packs are flagged, the last one wins; if none is flagged,
                    // selectedPack keeps its earlier value.
                    if (item.isSelectedByDefault) {
                        selectedPack = this
                    }
                }
            }
        }
        packs.value = items
    }

    /**
     * Does nothing while no pack is selected; referrer is passed through unchanged to the purchase
     * params.
     */
    fun onBuyClicked(referrer: String) {
        selectedPack?.let {
            analytics.asyncWithDefaults(
                PurchaseProductInteractor.Params(
                    product = it.product,
                    referrer = referrer
                )
            )
        }
    }
}
