/*
 * Declares suspending account operations: three login routes each yield a Result wrapping a
 * Profile, and purchases travel on channels.
 */
package app.billing

import com.video.chat.billing.model.CoinShopConfig
import com.video.chat.billing.model.PurchaseVerificationResponse
import app.profile.model.Profile
import d.a.a.result.Result
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.SendChannel

interface AccountService {

    /**
     * Send-only: callers push purchase data in, and reading it back is left to the implementation.
     */
    val purchaseChannel: SendChannel<PurchasesData>
    suspend fun loginWithFb(token: String) : Result<Profile>
    suspend fun loginWithInstagram(token: String) : Result<Profile>
    suspend fun loginWithEmail(email: String, password: String) : Result<Profile>
    suspend fun refreshProfile()
    suspend fun getCurrentUser(): CoinShopConfig?
    fun observeUpdates(): Channel<PurchaseVerificationResponse>
}
