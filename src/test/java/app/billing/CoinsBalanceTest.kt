/*
 * Checks the coin balance against a local BackendServer on port 8089. The test signs in by saving
 * auth data into LocalProfileStore and then fetches the profile, so the stored balance matches the
 * server's. Sending a channel gift is started without being awaited, so the test polls the stored
 * profile until the balance moves off 500 and then expects exactly the gift's price to be gone.
 * AccountService.refreshProfile leaves the balance unchanged until the server records a granted
 * purchase, after which the balance is 300 higher.
 */
package app.billing

import app.auth.interactors.ProfileFetchInteractor
import app.data.repository.local.LocalProfileStore
import app.social.model.User
import app.ui.views.asyncWithDefaults
import backend.BackendServer
import d.a.a.z.message.GiftsRepository
import d.a.a.z.message.interactors.SendChannelGiftInteractor
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import d.a.a.o.model.AuthData
import d.a.a.o.model.LoginMethod

/** The balance comes from the server; a gift spends coins; purchase verification credits only a purchase the store granted. */
@RunWith(RobolectricTestRunner::class)
class CoinsBalanceTest {
    @Before fun start() { BackendServer.start(8089) }
    @After fun stop() { BackendServer.stop() }

    @Test
    fun giftSpendsCoinsAndOnlyAGrantedPurchaseAddsThem() = runBlocking {
        val koin = GlobalContext.get()
        val id = BackendServer.createUser("Anna", "female", "anna@example.com")
        val bob = BackendServer.createUser("Bob")
        val store = koin.get<LocalProfileStore>()
        store.saveAuthData(AuthData(BackendServer.token(id), null, false, LoginMethod.EMAIL, id))
        BackendServer.setCoins(id, 500)
        // The fetch runs under a fresh Job and is awaited, so the assertion below reads the
        // profile it saved.
        koin.get<ProfileFetchInteractor>()(Job()).await()
        assertEquals(500, store.profile.coins)

        val gift = koin.get<GiftsRepository>().getAllGifts().first()
        asyncWithDefaults(koin.get<SendChannelGiftInteractor>(), SendChannelGiftInteractor.Params(gift, User(bob)))
        // Polls every 20 ms for up to 10 seconds; if the gift never changes the balance,
        // withTimeout throws and the test fails.
        withTimeout(10000) { while (store.profile.coins == 500) delay(20) }
        assertEquals(500 - gift.price, store.profile.coins)

        val purchases = koin.get<AccountService>()
        purchases.refreshProfile()
        assertEquals(500 - gift.price, store.profile.coins)
        // Only after this grant does a refresh raise the balance: from 500 minus the price to 800
        // minus the price.
        BackendServer.grantPurchase(id, "300_coins_lite")
        purchases.refreshProfile()
        assertEquals(800 - gift.price, store.profile.coins)
    }
}
