/*
 * Wraps PaymentApi calls, run through RetrofitRunner with the stored auth token, and saves any
 * returned profile into LocalProfileStore. Purchase batches sent to purchaseChannel go to a
 * GlobalScope actor that handles them one at a time. For each batch it re-fetches purchases and
 * pushes the result into a five-slot channel that observers read through observeUpdates.
 * Dependencies are looked up lazily from the Koin instance returned by UiUtils, so that instance
 * must be ready before first use.
 */
package app.billing

import android.content.Context
import com.video.chat.billing.model.CoinShopConfig
import com.video.chat.billing.model.PurchaseVerificationResponse
import com.video.chat.billing.model.RequestBodyMatchingFilters
import com.video.chat.billing.model.UserId
import app.data.repository.local.LocalProfileStore
import app.network2.RetrofitRunner
import com.video.chat.remote.api.PaymentApi
import utils.UiUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.channels.actor
import kotlinx.coroutines.withContext
import org.koin.core.Koin
import org.koin.core.component.KoinComponent

@OptIn(InternalCoroutinesApi::class)
class BillingRepositoryRevCat : AccountService, KoinComponent {

    /**
     * Each dependency is resolved once on first access, under a lock, and later calls share that
     * instance.
     */
    private val requestFactory by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { getKoin().get<PaymentApi>() }
    private val requestExecutor by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { getKoin().get<RetrofitRunner>() }
    private val context by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { getKoin().get<Context>() }
    private val purchaseStore by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { getKoin().get<LocalProfileStore>() }

    /**
     * Holds up to five responses, so non-suspending sends past that are refused while nobody reads
     * from observeUpdates.
     */
    private val verificationChannel = Channel<PurchaseVerificationResponse>(5)

    // Re-fetches purchases for every request and publishes the updated profile
    private val verificationActor = GlobalScope.actor<PurchasesData> {
        // Batches are taken in send order, and the next one waits until the current fetch and
        // publish finish.
        for (it in this.channel) {
            // Runs on the actor's GlobalScope dispatcher, which is Dispatchers.Default, rather
            // than on IO.
            val data = requestExecutor.executeRequest(requestFactory.updatePurchases(purchaseStore.auth.token())).data
            if (data == null || verificationChannel.offer(PurchaseVerificationResponse(data, it.purchases)) == null)
                it.continuation?.tryResume(Unit)
        }
    }

    override fun getKoin(): Koin = UiUtils.koin()

    /**
     * Sends the token with the userId wrapped in UserId to openInstagram and returns the whole
     * runner result; a non-null profile is saved, and null data leaves the store untouched.
     */
    override suspend fun loginWithFb(userId: String) =
            requestExecutor
                .executeRequest(requestFactory.openInstagram(purchaseStore.auth.token(), UserId(userId)))
                .also {
                    it.data?.let(purchaseStore::saveProfile)
                }

    override suspend fun loginWithInstagram(code: String) =
            requestExecutor
                .executeRequest(requestFactory.openChat(purchaseStore.auth.token(), UserId(code)))
                .also {
                    it.data?.let(purchaseStore::saveProfile)
                }

    override suspend fun loginWithEmail(email: String, purchaseID: String) =
            requestExecutor
                .executeRequest(requestFactory.payForMatching(purchaseStore.auth.token(), RequestBodyMatchingFilters(email, purchaseID)))
                .also {
                    it.data?.let(purchaseStore::saveProfile)
                }

    /**
     * Saves the fetched profile directly and, unlike the actor path, publishes nothing to
     * observers.
     */
    override suspend fun refreshProfile() {
        withContext(Dispatchers.IO) {
            requestExecutor.executeRequest(requestFactory.updatePurchases(purchaseStore.auth.token())).data?.let(purchaseStore::saveProfile)
        }
    }


    /**
     * Returns the shop configuration, or null when the runner yields no data, and stores nothing.
     */
    override suspend fun getCurrentUser(): CoinShopConfig? {
        return requestExecutor.executeRequest(requestFactory.getShopConfiguration(purchaseStore.auth.token())).data
    }

    override fun observeUpdates(): Channel<PurchaseVerificationResponse> = verificationChannel
    /**
     * Exposes only the actor's send side, so callers can enqueue batches but cannot read them.
     */
    override val purchaseChannel: SendChannel<PurchasesData> get() = verificationActor

}
