/*
 * Backs the subscription purchase screen. On creation it selects a default plan, builds the fixed
 * list of premium feature cards, loads the three subscription prices and starts copying the
 * profile's premium flag into premiumState. The constructor's feature, when given, marks the
 * matching card as anchored and attaches source to it before the list is published. The screen
 * changes selectedPlan, and purchase maps that plan to a store product, runs the purchase
 * interactor and fires dismiss when the interactor reports success. Prices travel through a
 * StateFlow exposed as LiveData, while features and selectedPlan are plain MutableLiveData.
 */
package app.subscription.buy

import android.graphics.Color
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import app.analytics.AnalyticsTracker
import app.billing.AuthRepository
import app.data.repository.local.LocalProfileStore
import app.image.event.SingleLiveEvent
import app.premium.shared.flow.feature.PremiumFeature
import app.premium.shared.flow.feature.PremiumFeatureData
import app.settings.AppConfigGateway
import app.social.model.User
import app.subscription.buy.BuySubscriptionFragment.GradientColors
import app.ui.base.FlowViewModel
import app.ui.views.asyncWithDefaults
import app.ui.views.logDebug
import com.video.chat.billing.interactors.PurchaseProductInteractor
import com.video.chat.billing.model.CoinShopProduct
import com.video.chat.billing.model.Price
import com.videochat.olivelite.R
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import org.koin.core.component.inject

/**
 * A null feature leaves every card unanchored. A null source is still stored on the anchored card.
 */
class BuySubscriptionViewModel(
    private val feature: PremiumFeature?,
    private val source: User?
) : FlowViewModel() {
    /**
     * Also returned as the screen name and used as the log tag.
     */
    internal val tag = "BuySubscriptionViewModel"

    private val category = "shared"


    /**
     * Koin resolves each dependency lazily on first use; cart, plans and billing are all first
     * used during construction.
     */
    private val purchaseManager by inject<PurchaseProductInteractor>()
    private val cart by inject<LocalProfileStore>()
    /**
     * Only used here to record purchase clicks in purchase.
     */
    val subscriptionRepository by inject<AnalyticsTracker>()
    private val billing by inject<AppConfigGateway>()
    /**
     * Its getSkuDetails supplies the prices read at the end of init.
     */
    val plans by inject<AuthRepository>()

    override fun getScopeName() = category

    override fun getScreenName() = tag

   /**
    * Wraps billing.configUpdates as LiveData, so the flow is collected only while this LiveData
    * has active observers.
    */
   val billingState = billing.configUpdates.asLiveData()

    // prices, empty until the real ones are set in init
    private val pricesFlow = MutableStateFlow(
        SubscriptionPrices(
            Price("", 0.0),
            Price("", 0.0),
            Price("", 0.0),
        )
    )
    /**
     * Observers receive a SubscriptionPrices, and PricesObserver in this package casts its value
     * to that type.
     */
    val prices = pricesFlow.asLiveData()

    // product
    val selectedPlan = MutableLiveData<Plan>()

    // features
    val features = MutableLiveData<List<PremiumFeatureData>>()

    /**
     * Set from each profileState emission collected in init.
     */
    val premiumState = SingleLiveEvent<Boolean>()

    /**
     * Set to true only after a purchase call reports success, and nothing else writes it.
     */
    val dismiss = SingleLiveEvent<Boolean>()

    init {
        logDebug(this, tag, "init _selectedSubscription.postValue")
        // MONTH_1 is the default plan, which matches the fallback PricesObserver uses when no plan
        // item is expanded.
        selectedPlan.value = Plan.MONTH_1

        // The collection lives in viewModelScope until the view model is cleared, so premiumState
        // follows every later profile change and not just the first one.
        viewModelScope.launch {
            cart.profileState.collect { state ->
                premiumState.setValue(state.isPremium())
            }
        }

        // Used only by the GENDER card, which, unlike the other cards, sets no icon.
        val defaultOverlay = GradientColors(
            Color.parseColor("#66000000"),
            Color.parseColor("#66000000")
        )
        // Cards are published in this order. Only the SWITCH_LOCATION, RECEIVE_CALL,
        // MESSAGE_STATUS and CHANGE_NAME cards define an anchored title, body and icon, so
        // anchoring any other feature has no anchored text of its own.
        val list = listOf(
            PremiumFeatureData(
                feature = PremiumFeature.GENDER,
                title = R.string.subscription_feature_match_limit_title,
                body = R.string.subscription_feature_match_limit_body,
                overlay = defaultOverlay
            ),
            PremiumFeatureData(
                feature = PremiumFeature.NO_ADS,
                title = R.string.subscription_feature_no_ads_title,
                body = R.string.subscription_feature_no_ads_body,
                icon = R.drawable.placeholder_subscription_no_ads,
                overlay = GradientColors(
                    Color.parseColor("#252570"),
                    Color.parseColor("#b53464")
                ),
            ),
            PremiumFeatureData(
                feature = PremiumFeature.REAR_CAMERA,
                title = R.string.subscription_feature_rear_camera_title,
                body = R.string.subscription_feature_rear_camera_body,
                icon = R.drawable.placeholder_subscription_premium,
                overlay = GradientColors(
                    Color.parseColor("#6b34ad"),
                    Color.parseColor("#ff95ce")
                ),
            ),
            PremiumFeatureData(
                feature = PremiumFeature.SWITCH_LOCATION,
                title = R.string.subscription_feature_location_title,
                body = R.string.subscription_feature_location_body,
                icon = R.drawable.placeholder_subscription_location,
                titleAnchored = R.string.subscription_feature_location_title_anchored,
                bodyAnchored = R.string.subscription_feature_location_body_anchored,
                iconAnchored = R.drawable.placeholder_subscription_location,
                overlay = GradientColors(
                    Color.parseColor("#3c196e"),
                    Color.parseColor("#5b70d9")
                )
            ),
            PremiumFeatureData(
                feature = PremiumFeature.RECEIVE_CALL,
                title = R.string.subscription_feature_receive_call_title,
                body = R.string.subscription_feature_receive_call_body,
                icon = R.drawable.placeholder_subscription_receive_call,
                titleAnchored = R.string.subscription_feature_receive_call_title_anchored,
                bodyAnchored = R.string.subscription_feature_receive_call_body_anchored,
                iconAnchored = R.drawable.placeholder_subscription_receive_call2,
                backgroundAnchored= R.drawable.dbg_receive_call,
                overlay = GradientColors(
                    Color.parseColor("#203c88"),
                    Color.parseColor("#a45dea")
                )
            ),

            PremiumFeatureData(
                feature = PremiumFeature.MESSAGE_STATUS,
                title = R.string.subscription_feature_message_status_title,
                body = R.string.subscription_feature_message_status_body,
                icon = R.drawable.placeholder_subscription_message_status,
                titleAnchored = R.string.subscription_feature_message_status_title_anchored,
                bodyAnchored = R.string.subscription_feature_message_status_body_anchored,
                iconAnchored = R.drawable.placeholder_subscription_message_status2,
                backgroundAnchored= R.drawable.dbg_message_status,
                overlay = GradientColors(
                    Color.parseColor("#27135c"),
                    Color.parseColor("#3eb0d8")
                )
            ),
            PremiumFeatureData(
                feature = PremiumFeature.LIKE_LIST,
                title = R.string.subscription_feature_like_list_title,
                body = R.string.subscription_feature_like_list_body,
                icon = R.drawable.placeholder_subscription_like_list,
                overlay = GradientColors(
                    Color.parseColor("#8d1343"),
                    Color.parseColor("#f9b14e")
                ),
            ),
            PremiumFeatureData(
                feature = PremiumFeature.CHANGE_NAME,
                title = R.string.subscription_feature_new_name_title,
                body = R.string.subscription_feature_new_name_body,
                icon = R.drawable.placeholder_subscription_new_name,
                titleAnchored = R.string.subscription_feature_new_name_title_anchored,
                bodyAnchored = R.string.subscription_feature_new_name_body_anchored,
                iconAnchored = R.drawable.placeholder_subscription_new_name2,
                backgroundAnchored= R.drawable.dbg_change_name,
                overlay = GradientColors(
                    Color.parseColor("#142677"),
                    Color.parseColor("#6ab48c")
                )
            ),
        )

        // run makes the constructor feature the receiver, so inside the lambda this is that
        // PremiumFeature. find stops at the first card with that feature, and a feature with no
        // card in the list anchors nothing.
        feature?.run {
            list.find { it.feature == this }?.also { data ->
                data.isAnchored = true
                data.user = source
            }

        }

        // Published only after anchoring, so observers never see the list before the requested
        // card is marked.
        features.value = list

        // The arguments are positional: the LITE three-month product fills month3, the one-month
        // product fills month1 and the yearly product fills month12. The lookups run synchronously
        // here and replace the initial value of pricesFlow.
        pricesFlow.value = SubscriptionPrices(
            plans.getSkuDetails(CoinShopProduct.SUBSCRIPTION_LITE_MONTH_3.id),
            plans.getSkuDetails(CoinShopProduct.SUBSCRIPTION_MONTH_1.id),
            plans.getSkuDetails(CoinShopProduct.SUBSCRIPTION_YEARLY.id),
        )
    }

    /**
     * referrer is passed unchanged into the interactor's params.
     */
    fun purchase(referrer: String) {
        logDebug(this, tag, "buySubscription ${selectedPlan.value}")

        // The click is tracked before the plan check, so it counts even when no plan is selected.
        subscriptionRepository.trackPurchaseClick()

        // With a null selectedPlan nothing is bought and dismiss stays unset.
        selectedPlan.value?.let{
            // Each plan maps to exactly one product, the same products whose prices init loaded.
            // For example, YEAR_1 buys SUBSCRIPTION_YEARLY, whose price sits in month12.
            val product = when(it) {
                Plan.MONTH_3 -> CoinShopProduct.SUBSCRIPTION_LITE_MONTH_3
                Plan.MONTH_1 -> CoinShopProduct.SUBSCRIPTION_MONTH_1
                Plan.YEAR_1 -> CoinShopProduct.SUBSCRIPTION_YEARLY
            }
            viewModelScope.launch {
                // The interactor runs through asyncWithDefaults and its Boolean result is awaited
                // in viewModelScope. Only true fires dismiss; false leaves the screen open.
                if (purchaseManager.asyncWithDefaults(PurchaseProductInteractor.Params(product, referrer)).await()) dismiss.value = true
            }
        }

    }

    /**
     * Each plan maps to one store product in purchase and to one field of SubscriptionPrices.
     */
    enum class Plan {
        MONTH_3,
        MONTH_1,
        YEAR_1,
    }

    /**
     * month12 holds the full yearly price. PricesObserver divides it by 12, and month3 by 3, for
     * the per-month lines.
     */
    data class SubscriptionPrices(
        val month3: Price,
        val month1: Price,
        val month12: Price,
    )
}
