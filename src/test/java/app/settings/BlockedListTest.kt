/*
 * Checks the blocked-users list against BackendServer under Robolectric. One test drives
 * BlockedListViewModel directly, and the other drives the real screen reached through the Router.
 * Both sign a user in and block others through the BlockUserInteractor taken from Koin's
 * GlobalContext. They then change the block state, either through the app or straight on the
 * server, and wait for the list to reload. AppRig.start runs before each test, and Koin and the
 * backend are stopped after it.
 */
package app.settings

import app.blocked.row.BlockedUsersAdapter
import app.blockedlist.BlockedListViewModel
import app.blockedlist.BlockedUsersFragment
import app.flow.BlockedListScreen
import app.flow.ScreensFlow
import app.flow.SettingsFlow
import app.mainflow.MainFlowFragment
import app.profile.AppRig
import app.profile.preview.ProfilePreviewFragment
import backend.BackendServer
import com.github.terrakok.cicerone.Router
import com.google.gson.Gson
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
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner

/** The blocked list shows whom the user blocked; Unblock reaches the backend, so a reload comes back empty; a reload replaces the rows. */
@RunWith(RobolectricTestRunner::class)
class BlockedListTest {
    @Before fun start() = AppRig.start()
    /**
     * Stopping Koin's global context and the backend after every test keeps one test's users,
     * blocks and GlobalContext lookups out of the next.
     */
    @After fun stop() { stopKoin(); BackendServer.stop() }

    @Test
    fun unblockReachesTheBackend() {
        val b = BackendServer.createUser("Bob")
        AppRig.signIn(BackendServer.createUser("Alice", gender = "female"))
        // Blocking goes through the app's interactor and is awaited, so the server holds the block
        // before the view model loads its list.
        runBlocking { GlobalContext.get().get<BlockUserInteractor>().asyncWithDefaults(BlockUserInteractor.Params(User(b))).await() }
        val vm = BlockedListViewModel()
        // The predicate is the condition the following assertion reads: the first load has
        // produced a list.
        AppRig.idle { vm.usersList.value != null }
        assertEquals(listOf(b), vm.usersList.value!!.map { it.userId })
        vm.unblockUser(vm.usersList.value!!.single())
        // A non-null event marks the unblock call as finished; only after that does resumed() ask
        // for a fresh list, which should come back empty.
        AppRig.idle { vm.events.value != null }
        vm.resumed()
        AppRig.idle { vm.usersList.value!!.isEmpty() }
        assertEquals(0, vm.usersList.value!!.size)
    }

    /** Back on the blocked list from a row's preview, after one of the two users was unblocked elsewhere: the rows show the reloaded list. */
    @Test
    fun theReloadedListReplacesTheRows() {
        // Each profile is read back from the server as JSON and turned into a User, so the
        // interactor gets full users rather than bare ids.
        val users = listOf("Bob", "Carl").map { Gson().fromJson(BackendServer.profile(BackendServer.createUser(it)), User::class.java) }
        val id = BackendServer.createUser("Alice", gender = "female").also { AppRig.signIn(it) }
        runBlocking { users.forEach { GlobalContext.get().get<BlockUserInteractor>().asyncWithDefaults(BlockUserInteractor.Params(it)).await() } }
        val a = AppRig.launch().also { a -> AppRig.idle { AppRig.find(a.supportFragmentManager, MainFlowFragment::class.java) != null } }
        GlobalContext.get().get<Router>().navigateTo(SettingsFlow(ScreensFlow(BlockedListScreen())))
        val rows = AppRig.await<BlockedUsersFragment>(a).ui.blockedUsersRecycler
        // Reads only the rows attached to the RecyclerView, not the adapter's data, so it counts
        // what is on screen.
        fun names() = (0 until rows.childCount).map { (rows.getChildViewHolder(rows.getChildAt(it)) as BlockedUsersAdapter.UserViewHolder).view.nameView.text.toString() }
        AppRig.idle { names().size == 2 }
        // Sorted because the test does not fix the order the server returns.
        assertEquals(listOf("Bob", "Carl"), names().sorted())
        (rows.findViewHolderForAdapterPosition(0) as BlockedUsersAdapter.UserViewHolder).view.avatarView.performClick()
        AppRig.await<ProfilePreviewFragment>(a)
        // The block is removed on the server alone, so the app learns of it only by asking again.
        BackendServer.acc(id).blocked.remove(users.first { it.name == "Bob" }.userId) // unblocked on another device
        // Counting the requests already made lets the wait below require a GET /blocked that comes
        // after returning from the preview, not an earlier one.
        val gets = BackendServer.requests.count { it == "GET /blocked" }
        a.onBackPressed()
        AppRig.idle { BackendServer.requests.count { it == "GET /blocked" } > gets && names() == listOf("Carl") }
        assertEquals(listOf("Carl"), names())
    }
}
