/*
 * Adapts the purchase library's SDK to the app's billing and login interface and keeps the coin
 * shop's offer in memory. The SDK is configured lazily by getPurchases, once per login and only
 * for a logged-in user; configuring it also starts loading the product SKU lists and refreshes the
 * shop config. verifyPurchase suspends until the SDK's purchase callback resumes it. A collector
 * started at construction saves profiles from processed purchases, republishes their products on
 * purchaseEvents and resumes any continuation carried with the update. Login calls pass straight
 * to the injected service.
 */
package app.billing

import android.content.Context
import app.analytics.AnalyticsTracker
import app.data.repository.local.LocalProfileStore
import app.lifecycle.ActivityHolder
import app.profile.model.Profile
import d.a.a.result.Result
import app.ui.views.logDebug
import app.ui.views.logError
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.SkuDetails
import com.appsflyer.AppsFlyerLib
import com.revenuecat.purchases.Purchases
import com.revenuecat.purchases.PurchasesError
import com.revenuecat.purchases.PurchasesErrorCode
import com.revenuecat.purchases.PurchaserInfo
import com.revenuecat.purchases.common.priceAmount
import com.revenuecat.purchases.getNonSubscriptionSkusWith
import com.revenuecat.purchases.getSubscriptionSkusWith
import com.revenuecat.purchases.purchaseProductWith
import com.revenuecat.purchases.interfaces.ReceivePurchaserInfoListener
import com.video.chat.billing.model.ConfigCoinItem
import com.video.chat.billing.model.CoinShopConfig
import com.video.chat.billing.model.CoinShopProduct
import com.video.chat.billing.model.Price
import com.video.chat.billing.model.ProductType
import com.videochat.olivelite.R
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import kotlin.coroutines.resume

class BillingGatewayRevcat(val context: Context, val localProfileStore: LocalProfileStore) : AuthRepository,
    KoinComponent {

    private val activityProvider by inject<ActivityHolder>()
    private val billingRepository by inject<AccountService>()
    private val apiService by inject<AnalyticsTracker>()

    /**
     * Set by getPurchases and cleared by close; while true, getPurchases returns the shared
     * instance without configuring again.
     */
    private var sdkConfigured: Boolean = false
    /**
     * The constructor argument is the replay count, so each new collector of observePurchases
     * first receives up to the last five products emitted.
     */
    private val purchaseEvents: MutableSharedFlow<CoinShopProduct> = MutableSharedFlow<CoinShopProduct>(5)
    override val cacheDays: Int = 90

    /**
     * Shop offer shown until reset() replaces it with the config from
     * billingRepository.getCurrentUser(); prices here are display strings, not SKU prices.
     */
    private var coinsShopConfig: CoinShopConfig = CoinShopConfig(
        title = "In order to chat with popular users\nand send gifts, buy coins.",
        coinPacks = listOf(
            ConfigCoinItem("300_coins_pack", 300, "$2.99", "", false),
            ConfigCoinItem("1200_coins_pack", 1200, "$9.99", "SAVE 16%", false),
            ConfigCoinItem("2500_coins_pack", 2500, "$19.99", "SAVE 23%", true),
            ConfigCoinItem("7000_coins_pack", 7000, "$49.99", "SAVE 28%", false),
            ConfigCoinItem("15000_coins_pack", 15000, "$99.99", "SAVE 33%", false)
        )
    )

    init {
        // Runs for the lifetime of the process, since GlobalScope is never cancelled here.
        GlobalScope.launch {
            billingRepository.observeUpdates().receiveAsFlow().collect {
                logDebug(this, "BillingGatewayRevcat", "Purchase processed")
                // A processed update may carry a profile; when present it becomes the stored local
                // profile.
                it.profile?.let(localProfileStore::saveProfile)
                // the products of a processed purchase go on to observePurchases (the unban screen waits for RETURN_CHAT)
                it.products?.filterIsInstance<CoinShopProduct>()?.forEach { product -> purchaseEvents.tryEmit(product) }
                logDebug(
                    this,
                    "BillingGatewayRevcat",
                    "Purchase processed resumed: ${it.continuation}"
                )
                // Resumes the coroutine that handed this update over, if it sent a continuation
                // with it.
                it.continuation?.resume(Unit)
            }
        }
    }

    @Synchronized
    override fun close() {
        getPurchases()?.close()
        // Clearing the flag lets the next getPurchases configure the SDK again with the
        // then-current user id.
        sdkConfigured = false
    }

    /**
     * Shared by refreshPurchases and consumePurchases; both results are only logged, never stored.
     */
    private val purchaserInfoListener = object : ReceivePurchaserInfoListener {
        override fun onError(error: PurchasesError) {
            logError(this, "BillingGatewayRevcat", "updatePurchaseListener onError: $error")
        }

        override fun onReceived(purchaserInfo: PurchaserInfo) {
            logDebug(this, "BillingGatewayRevcat", "updatePurchaseListener onReceived $purchaserInfo")
        }
    }

    /**
     * The purchase flow needs a live activity, so the SDK call is launched on the main dispatcher,
     * and the caller stays suspended until one of the two SDK callbacks resumes the continuation.
     */
    override suspend fun verifyPurchase(coinShopProduct: CoinShopProduct, token: String): Boolean {
        return suspendCancellableCoroutine { continuation: CancellableContinuation<Boolean> ->
            GlobalScope.launch(Dispatchers.Main) {
                activityProvider.activity.get()?.let {
                    // Looks the id up in both SKU lists, which stay empty until the loaders'
                    // callbacks have arrived.
                    val product = coinSkus.plus(subscriptionSkus).find { it.sku == coinShopProduct.id }
                    if (product != null) {
                        getPurchases()?.purchaseProductWith(it, product,
                            { error: PurchasesError, userCancelled: Boolean ->
                                logError(this, "BillingGatewayRevcat", "purchaseProductWith failed userCancelled: $userCancelled, error: $error")
                                // An item the store reports as already owned is handled like a
                                // success: it is offered to the purchase channel and the call
                                // returns true.
                                if (error.code == PurchasesErrorCode.ProductAlreadyPurchasedError) {
                                    billingRepository.purchaseChannel.offer(PurchasesData(listOf(coinShopProduct), null))
                                    continuation.resume(true)
                                } else {
                                    continuation.resume(false)
                                }
                            },
                            { purchase: Purchase, purchaserInfo: PurchaserInfo ->
                                logDebug(this, "BillingGatewayRevcat", "purchaseProductWith success, Purchase: $purchase \n PurchaserInfo: $purchaserInfo")

                                // Reports the product id, the in-app type value and the caller's
                                // token to the analytics tracker before the product is handed on.
                                apiService.trackPurchase(coinShopProduct.id, ProductType.INAPP.value, token)
                                billingRepository.purchaseChannel.offer(PurchasesData(listOf(coinShopProduct), null))
                                continuation.resume(true)
                            })
                    }
                }
            }
        }
    }

    /**
     * Fetches the shop config asynchronously; a null result keeps the current config, so the
     * defaults stay in place until a fetch succeeds.
     */
    override fun reset() {
        GlobalScope.launch {
            billingRepository.getCurrentUser()?.let { config ->
                coinsShopConfig = config
            }
        }
    }

    override suspend fun observePurchases(): Flow<CoinShopProduct> {
        return purchaseEvents
    }

    /**
     * Asks the SDK to restore this user's purchases; does nothing when the SDK is not configured.
     */
    override suspend fun refreshPurchases() {
        logDebug(this, "BillingGatewayRevcat", "restoreSubscriptions")
        getPurchases()?.restorePurchases(purchaserInfoListener)
    }

    override fun getBillingConfig(): CoinShopConfig {
        return coinsShopConfig
    }

    /**
     * Only requests the current purchaser info, whose result the listener logs.
     */
    override suspend fun consumePurchases() {
        logDebug(this, "BillingGatewayRevcat", "refreshPurchases")
        logDebug(this, "BillingGatewayRevcat", "refreshProducts")
        getPurchases()?.getPurchaserInfo(purchaserInfoListener)
        logDebug(this, "BillingGatewayRevcat", "refreshSubscriptions")
    }

    /**
     * Replaced wholesale by loadCoinSkus's success callback; it stays as it is when the SDK
     * reports an error.
     */
    var coinSkus: List<SkuDetails> = emptyList()

    /**
     * Starts as the same empty list and is replaced by loadSubscriptionSkus's success callback.
     */
    var subscriptionSkus: List<SkuDetails> = coinSkus

    //region Billing
    override fun getSkuDetails(productId: String): Price {
        val skuDetail = coinSkus.plus(subscriptionSkus).find { it.sku == productId }
        return if (skuDetail != null) {
            Price(
                currency = skuDetail.priceCurrencyCode,
                price = skuDetail.priceAmount
            )
        } else {
            Price("", 0.0)
        }
    }

    /**
     * Forces the lazy SDK configuration, which only happens if the user is logged in.
     */
    override fun connect() {
        logDebug(this, "BillingGatewayRevcat", "refreshUser, isLogged: ${localProfileStore.authState.value.isLogged()}")

        getPurchases()
    }

    @Synchronized
    private fun getPurchases(): Purchases? {
        if (sdkConfigured) {
            return Purchases.sharedInstance
        }
        if (!localProfileStore.authState.value.isLogged()) return null
        // The flag is set before configuring, so a second call made during configuration returns
        // the shared instance instead of configuring twice.
        sdkConfigured = true

        Purchases.debugLogsEnabled = false
        Purchases.configure(
            context = context,
            apiKey = context.getString(R.string.revcat_dev_key),
            appUserID = localProfileStore.profileState.value.userId
        )

        // Attaches device identifiers and the attribution id to the purchaser before any product
        // or purchase request.
        Purchases.sharedInstance.collectDeviceIdentifiers()
        Purchases.sharedInstance.setAppsflyerID(AppsFlyerLib.getInstance().getAppsFlyerUID(context))
        Purchases.sharedInstance.allowSharingPlayStoreAccount = true
        loadCoinSkus(Purchases.sharedInstance)
        loadSubscriptionSkus(Purchases.sharedInstance)
        reset() // the shop's packs from the server's config, once per configured user

        return Purchases.sharedInstance
    }

    /**
     * Requests the seven one-time products, the five coin packs plus RETURN_CHAT and the one-time
     * 400 pack; the result arrives later through the callback.
     */
    private fun loadCoinSkus(purchases: Purchases) {
        purchases.getNonSubscriptionSkusWith(listOf(
            CoinShopProduct.COIN_PACK_300.id,
            CoinShopProduct.COIN_PACK_1200.id,
            CoinShopProduct.COIN_PACK_2500.id,
            CoinShopProduct.COIN_PACK_7000.id,
            CoinShopProduct.COIN_PACK_15000.id,
            CoinShopProduct.RETURN_CHAT.id,
            CoinShopProduct.COIN_PACK_400_ONE_TIME.id
        ), { purchasesError: PurchasesError ->
            logError(this@BillingGatewayRevcat, "BillingGatewayRevcat", "Get coins product skus FAILED. $purchasesError")
        }) { skus: List<SkuDetails> ->
            logDebug(this@BillingGatewayRevcat, "BillingGatewayRevcat", "getNonSubscriptionSkusWith $skus")
            coinSkus = skus
        }
    }

    /**
     * Requests the five subscription products; like the coin loader it only logs failures.
     */
    private fun loadSubscriptionSkus(purchases: Purchases) {
        purchases.getSubscriptionSkusWith(listOf(
            CoinShopProduct.SUBSCRIPTION_YEARLY.id,
            CoinShopProduct.SUBSCRIPTION_WEAKLY_NO_TRIAL.id,
            CoinShopProduct.SUBSCRIPTION_MONTH_3.id,
            CoinShopProduct.SUBSCRIPTION_MONTH_1.id,
            CoinShopProduct.SUBSCRIPTION_LITE_MONTH_3.id
        ), { purchasesError: PurchasesError ->
            logError(this@BillingGatewayRevcat, "BillingGatewayRevcat", "Get subscription product skus FAILED. $purchasesError")
        }) { skus: List<SkuDetails> ->
            logDebug(this@BillingGatewayRevcat, "BillingGatewayRevcat", "getSubscriptionSkusWith $skus")
            subscriptionSkus = skus
        }
    }
    //endregion

    override suspend fun loginWithFb(token: String?): Result<Profile> {
        // A null token is passed on as an empty string rather than rejected here.
        return billingRepository.loginWithFb(token.orEmpty())
    }

    override suspend fun loginWithInstagram(token: String?): Result<Profile> {
        return billingRepository.loginWithInstagram(token.orEmpty())
    }

    override suspend fun loginWithEmail(email: String?, code: String?): Result<Profile> {
        return billingRepository.loginWithEmail(email.orEmpty(), code.orEmpty())
    }

}
