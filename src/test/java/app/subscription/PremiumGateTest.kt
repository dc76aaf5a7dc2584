/*
 * Checks that the liked-you list's filter follows the premium flag of the profile fetched from the
 * server: the flag is false for a new user and true after the backend marks that user premium and
 * the profile is fetched again. The session is written straight into LocalProfileStore, and
 * ProfileFetchInteractor is invoked with a fresh Job and awaited before each check.
 */
package app.subscription

import app.auth.interactors.ProfileFetchInteractor
import app.data.repository.local.LocalProfileStore
import app.synelix.UsersLikedYouViewModel
import backend.BackendServer
import d.a.a.o.model.AuthData
import d.a.a.o.model.LoginMethod
import kotlinx.coroutines.Job
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

/** The liked-you list lets a premium user open a profile and sends anyone else to the subscription sheet. */
@RunWith(RobolectricTestRunner::class)
class PremiumGateTest {
    @Before fun start() { BackendServer.start(8089) }
    @After fun stop() { BackendServer.stop() }

    @Test
    fun likedYouListIsGatedByTheServerProfilesPremium() = runBlocking {
        val koin = GlobalContext.get()
        val id = BackendServer.createUser("Anna", "female", "anna@example.com")
        koin.get<LocalProfileStore>().saveAuthData(AuthData(BackendServer.token(id), null, false, LoginMethod.EMAIL, id))
        val fetch = koin.get<ProfileFetchInteractor>()

        fetch(Job()).await()
        val viewModel = koin.get<UsersLikedYouViewModel>()
        assertEquals(false, viewModel.canUseFilter.value)

        BackendServer.setPremium(id, true)
        fetch(Job()).await()
        // Runs the pending main-thread work so the second fetch's result reaches canUseFilter
        // before the assert.
        ShadowLooper.idleMainLooper()
        assertEquals(true, viewModel.canUseFilter.value)
    }
}
