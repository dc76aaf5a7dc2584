package app.settings

import app.blockedlist.BlockedListViewModel
import app.profile.AppRig
import backend.BackendServer
import com.video.chat.users.interactors.BlockUserInteractor
import kotlinx.coroutines.runBlocking
import app.social.model.User
import app.ui.views.asyncWithDefaults
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner

/** The blocked list shows whom the user blocked; Unblock reaches the backend, so a reload comes back empty. */
@RunWith(RobolectricTestRunner::class)
class BlockedListTest {
    @Before fun start() = AppRig.start()
    @After fun stop() = BackendServer.stop()

    @Test
    fun unblockReachesTheBackend() {
        val b = BackendServer.createUser("Bob")
        AppRig.signIn(BackendServer.createUser("Alice", gender = "female"))
        runBlocking { GlobalContext.get().get<BlockUserInteractor>().asyncWithDefaults(BlockUserInteractor.Params(User(b))).await() }
        val vm = BlockedListViewModel()
        AppRig.idle { vm.usersList.value != null }
        assertEquals(listOf(b), vm.usersList.value!!.map { it.userId })
        vm.unblockUser(vm.usersList.value!!.single())
        AppRig.idle { vm.events.value != null }
        vm.resumed()
        AppRig.idle { vm.usersList.value!!.isEmpty() }
        assertEquals(0, vm.usersList.value!!.size)
    }
}
