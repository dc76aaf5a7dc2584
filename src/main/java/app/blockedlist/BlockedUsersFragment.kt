/*
 * Shows the list of blocked users and lets the user block or unblock them again. The fragment
 * builds its views from BlockedUsersUi, then in onViewCreated subscribes to the view model's user
 * list, block events and loading state. Each observer switches view visibility or updates the one
 * shared adapter. Row clicks go through BlockedItemClickListener and the back button through
 * BackClickListener, and both reach back into this fragment's tracker and view model. A separate
 * inset flow sets the header's status bar height.
 */
package app.blockedlist

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.asLiveData
import app.analytics.AnalyticsTracker
import app.blocked.row.BlockedUsersAdapter
import app.ui.views.createAnkoContext
import app.lifecycle.ActivityCounter
import app.ui.views.setVisible
import app.social.model.User
import app.ui.base.BaseFragment
import app.ui.popups.toasts.showBlockedUserToast
import app.ui.popups.toasts.showUnblockedUserToast
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.android.ext.android.inject

class BlockedUsersFragment : BaseFragment<BlockedUsersUi>() {
    val ui: BlockedUsersUi by lazy {
        BlockedUsersUi()
    }

    override fun createComponent() = ui

    /**
     * Resolved through Koin on first access; this lazy takes no lock, unlike the injected fields
     * below.
     */
    val viewModel: BlockedListViewModel by lazy(LazyThreadSafetyMode.NONE) {
        getViewModel()
    }

    internal val settings: AnalyticsTracker by inject(mode = LazyThreadSafetyMode.SYNCHRONIZED)
    /**
     * Only its topInsetFlow is used, to size the header's status bar area.
     */
    private val userRepository: ActivityCounter by inject(mode = LazyThreadSafetyMode.SYNCHRONIZED)

    /**
     * Created once per fragment instance, so the same adapter is reattached if the view is
     * rebuilt.
     */
    private val adapter = BlockedUsersAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Logged once per fragment creation, not on every return to the screen.
        settings.trackScreenView()
    }

    override fun onResume() {
        super.onResume()
        viewModel.resumed()
    }

    /**
     * Null lists are ignored. An empty list swaps in the empty view but leaves the adapter's old
     * rows in place. A non-empty list replaces all adapter rows and redraws the whole list.
     */
    private val listObserver = Observer<ArrayList<User>?> { users ->
        users?.let {
            if (it.isEmpty()) {
                setVisible(ui.listEmptyView.root, true)
                setVisible(ui.blockedUsersRecycler, false)
            } else if (!it.isEmpty()) {
                setVisible(ui.listEmptyView.root, false)
                setVisible(ui.blockedUsersRecycler, true)
                adapter.data.clear()
                adapter.data.addAll(it)
                adapter.notifyDataSetChanged()
            }
        }
    }

    private val loadingObserver = Observer<LoadingState?> { loadingState ->
        loadingState?.let {
            when (it) {
                is LoadingState.Started -> {
                    // The indicator is made visible before the animation starts, and on stop it is
                    // cancelled before being hidden.
                    setVisible(ui.loadingImageView, true)
                    ui.loadingImageView.playAnimation()
                }
                LoadingState.Stopped -> {
                    ui.loadingImageView.cancelAnimation()
                    setVisible(ui.loadingImageView, false)
                }
            }
        }
    }

    private val eventObserver = Observer<BlockEvent?> { event ->
        event?.let {
            when (it) {
                is BlockEvent.UserBlockedEvent -> {
                    // Only the affected row is refreshed, not the whole list, and then a toast
                    // names the user.
                    adapter.updateUser(it.user)
                    showBlockedUserToast(requireContext(), it.user)
                }
                is BlockEvent.UserUnblockedEvent -> {
                    adapter.updateUser(it.user)
                    showUnblockedUserToast(requireContext(), it.user)
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Observers are tied to the view lifecycle, so they detach when the view is destroyed and
        // are not added twice when it is recreated.
        viewModel.usersList.observe(viewLifecycleOwner, listObserver)
        viewModel.events.observe(viewLifecycleOwner, eventObserver)
        viewModel.loadState.observe(viewLifecycleOwner, loadingObserver)
        ui.headerView.backButtonView.setOnClickListener(BackClickListener(this))
        adapter.listener = BlockedItemClickListener(this)
        ui.setupRecycler(adapter)
        // The inset flow is turned into LiveData so it follows the same view lifecycle; null
        // values leave the header unchanged.
        userRepository.topInsetFlow.asLiveData().observe(viewLifecycleOwner) {
            it?.let { count ->
                ui.headerView.setStatusBarHeight(count)
            }
        }

    }

    companion object {
        const val placeholder = 0
    }

}
