package app.billing

import com.video.chat.billing.model.CoinShopConfig
import com.video.chat.billing.model.CoinShopProduct
import com.video.chat.billing.model.Price
import app.profile.model.Profile
import d.a.a.result.Result
import kotlinx.coroutines.flow.Flow

/**
 * Combines login with billing connection and purchase handling. getSkuDetails gives an empty
 * price for a product whose store details are not loaded.
 */
interface AuthRepository {

    suspend fun loginWithFb(token: String?) : Result<Profile>
    suspend fun loginWithInstagram(token: String?) : Result<Profile>
    suspend fun loginWithEmail(email: String?, password: String?) : Result<Profile>

    suspend fun consumePurchases()

    fun close()
    fun connect()
    fun reset()
    val cacheDays: Int
    fun getBillingConfig(): CoinShopConfig
    suspend fun observePurchases() : Flow<CoinShopProduct>
    suspend fun refreshPurchases()
    fun getSkuDetails(sku: String) : Price
    suspend fun verifyPurchase(product: CoinShopProduct, token: String): Boolean
}
