package app.login

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import app.data.repository.local.LocalProfileStore
import app.mainflow.MainFlowFragment
import app.profile.model.Profile
import backend.BackendServer
import backend.Pic
import com.google.gson.Gson
import com.video.chat.ui.screens.AppActivity
import d.a.a.o.model.AuthData
import d.a.a.o.model.LoginMethod
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/** Start routes: a logged-in user with a complete profile lands on the main flow. */
@RunWith(RobolectricTestRunner::class)
class StartRoutesTest {
    @Before fun start() {
        BackendServer.start(8089)
        val app = RuntimeEnvironment.getApplication()
        com.facebook.FacebookSdk.sdkInitialize(app)
        androidx.work.WorkManager.initialize(app, androidx.work.Configuration.Builder().build())
    }
    @After fun stop() { BackendServer.stop() }

    private fun all(fm: FragmentManager): List<Fragment> = fm.fragments.flatMap { listOf(it) + all(it.childFragmentManager) }

    @Test
    fun loggedInUserWithProfileLandsOnMainFlow() {
        val id = BackendServer.createUser("Anna", "female", "anna@example.com")
        BackendServer.acc(id).avatar = Pic("p1", "${BackendServer.baseUrl}files/g1.png", "${BackendServer.baseUrl}files/g1.png")
        val store = GlobalContext.get().get<LocalProfileStore>()
        store.saveAuthData(AuthData(BackendServer.token(id), null, false, LoginMethod.EMAIL, id))
        store.saveProfile(Gson().fromJson(BackendServer.profile(id), Profile::class.java))

        val activity = Robolectric.buildActivity(AppActivity::class.java).setup().get()
        repeat(60) { ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS); Thread.sleep(50) }
        val shown = all(activity.supportFragmentManager)
        assertTrue(shown.joinToString { it.javaClass.simpleName }, shown.any { it is MainFlowFragment })
    }
}
