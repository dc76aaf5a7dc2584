/*
 * Shows the people who liked the user in a two-column grid, driven by LiveData from
 * UsersLikedYouViewModel. stateEvent drives the list: Loading clears the items and resets the
 * paging fields, Success appends a page and, while more pages follow, adds a trailing placeholder
 * entry, and Empty shows the empty view. canUseFilter decides whether items are blurred and
 * whether tapping one opens a profile preview or a subscription dialog. The scroll position is
 * saved in onPause and restored in onResume through a Bundle held by the fragment.
 */
package app.synelix

import android.os.Bundle
import android.os.Parcelable
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.asLiveData
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import app.analytics.AnalyticsTracker
import app.flow.MainFlowScreen
import app.flow.PreviewUserScreen
import app.flow.ProfileFlowScreen
import app.flow.ProfileScreen
import app.data.repository.local.LocalProfileStore
import app.flow.ScreensFlow
import androidx.core.view.isVisible
import app.lifecycle.ActivityCounter
import app.dorvelio.users.ui.LikedYouView
import app.liked.adapter.LikedYouAdapter
import app.liked.adapter.LikedYouItem
import app.liked.adapter.ToggleListener
import app.social.model.LikedYouGender
import app.social.model.LikedYou
import app.social.model.User
import app.premium.shared.flow.feature.PremiumFeature
import app.subscription.buy.BuySubscriptionFragment
import app.ui.base.Action
import app.ui.base.BaseUiFragment
import org.jetbrains.anko.AnkoContext
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import java.util.Date

internal class LikedYouFragment : BaseUiFragment<LikedYouView>() {

    override val ui: LikedYouView by lazy { LikedYouView() }

    /**
     * requireContext throws IllegalStateException if the fragment is not attached, so the first
     * read must happen after attachment.
     */
    override val contentView: View by lazy { ui.createView(AnkoContext.create(requireContext())) }

    val viewModel: UsersLikedYouViewModel by viewModel()

    internal val sessionService: AnalyticsTracker by inject()
    /**
     * In this class only its topInsetFlow is read, to give the header the status bar height.
     */
    private val billingRepository: ActivityCounter by inject()
    private val profileStore: LocalProfileStore by inject()

    /**
     * Created with the fragment instance rather than with its view, so the adapter and its items
     * outlive onDestroyView.
     */
    private val adapter: LikedYouAdapter =
        LikedYouAdapter(
            object : Action<LikedYouItem.LikedUser> {
                override fun render(item: LikedYouItem.LikedUser) {
                    sessionService.trackPreviewUser()
                    val user = item.likedYou.user
                    // Items without a user are ignored.
                    if (user != null) {
                        // A null canUseFilter, before any value arrives, counts as not premium and
                        // leads to the upsell dialog.
                        if (viewModel.canUseFilter.value == true) {
                            // With premium but a null userId, nothing happens.
                            user.userId?.also { userId ->
                                viewModel.flowRouter.navigate(
                                    ProfileFlowScreen(ScreensFlow(PreviewUserScreen(userId)))
                                )
                            }
                        } else {
                            showUpsellDialog("likes_list_item")
                        }
                    }
                }
            },
            object : ToggleListener {
                override fun onSelectionChanged(selected: Boolean) {
                    // The bottom gradient is shown only while the toggle is unselected.
                    ui.filteredView.bottomWhiteGradient.isVisible = !selected
                }
            }
        )

    /**
     * Set to true by Empty and by the last page, and reset by Loading.
     */
    var reachedEnd = false
    /**
     * Cleared after each Success; nothing in this class sets it to true.
     */
    var loadingMore = false

    private val initialPage = 1

    /**
     * Sum of the sizes of all Success pages since the last Loading, e.g. pages of 20 and 7 give
     * 27.
     */
    private var loadedCount = 0
    /**
     * Only reset to initialPage here; Success compares it with initialPage to tell the first page
     * from later ones.
     */
    var currentPage = 1

    private var pagingScrollListener: LikedYouScrollListener? = null

    private val scrollState = "recycler_view_state"
    /**
     * An ordinary field, so the saved position lasts only as long as this fragment instance.
     */
    private val scrollStateBundle = Bundle()

    override fun onPause() {
        super.onPause()
        val layoutManager = ui.filteredView.recyclerView.layoutManager
        // With no layout manager, null is stored and onResume then skips the restore.
        scrollStateBundle.putParcelable(scrollState, layoutManager?.onSaveInstanceState())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        sessionService.trackView()
    }



    override fun onResume() {
        super.onResume()
        val savedRecyclerLayoutState = scrollStateBundle.getParcelable<Parcelable?>(scrollState)
        savedRecyclerLayoutState?.also {
            ui.filteredView.recyclerView.layoutManager?.onRestoreInstanceState(savedRecyclerLayoutState)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        with(viewModel) {

            // Bound to viewLifecycleOwner, so the observers go away with the view and are not
            // doubled when the view is recreated.
            selectedGender.observe(viewLifecycleOwner, filterObserver)
            likesCount.observe(viewLifecycleOwner, likesCountObserver)
            stateEvent.observe(viewLifecycleOwner, stateObserver)
            canUseFilter.observe(viewLifecycleOwner, premiumObserver)

        }

        with(ui.filteredView) {

            likedYouRecycler.adapter = adapter
            likedYouRecycler.layoutManager = GridLayoutManager(
                likedYouRecycler.context,
                SPAN_COUNT
            )

            likedYouRecycler.overScrollMode = View.OVER_SCROLL_NEVER

            with(ui.filteredView.recyclerView) {
                // The cast throws ClassCastException unless this recycler's layout manager is a
                // LinearLayoutManager; GridLayoutManager extends it.
                val listener = LikedYouScrollListener(
                    this,
                    layoutManager as LinearLayoutManager, this@LikedYouFragment
                )
                // Kept so that onDestroyView can detach the same listener instance.
                this@LikedYouFragment.pagingScrollListener = listener
                addOnScrollListener(listener)
            }

            // An empty click listener makes the header clickable, so taps on it do not reach views
            // behind it.
            ui.headerView.root.setOnClickListener { }
            ui.emptyView.openPremiumAction = OpenPremiumAction(this@LikedYouFragment)

            val listener = LikedYouFilterListener(this@LikedYouFragment)

            // Chip highlighting is not changed here; filterObserver does it when selectedGender
            // emits.
            filterAll.setOnClickListener { listener.render(LikedYouGender.ALL) }
            filterBoys.setOnClickListener { listener.render(LikedYouGender.MALE) }
            filterGirls.setOnClickListener { listener.render(LikedYouGender.FEMALE) }

            ui.buyPremiumBtn.setOnClickListener { openPremium() }

        }

        // Null heights are skipped, so the header keeps its last status bar height.
        billingRepository.topInsetFlow.asLiveData().observe(viewLifecycleOwner) { statusBarHeight ->
            statusBarHeight?.also {
                ui.headerView.setStatusBarHeight(it)
            }
        }

    }

    private fun openPremium() {
        // Replaces the whole navigation stack with the main flow opened on the stored profile's
        // screen.
        sessionService.tapMatchImproveButton()
        viewModel.flowRouter.newRootFlow(
            MainFlowScreen(ScreensFlow(ProfileScreen(profileStore.profile)))
        )
    }

    private fun showUpsellDialog(source: String) {
        BuySubscriptionFragment
            .newInstance(PremiumFeature.LIKE_LIST, null, source)
            .showSafely(childFragmentManager)
    }

    override fun onDestroyView() {
        // The listener is removed before super so the recycler no longer holds a listener that
        // refers to this fragment.
        pagingScrollListener?.also { ui.filteredView.recyclerView.removeOnScrollListener(it) }
        pagingScrollListener = null
        super.onDestroyView()
    }

    private val stateObserver = Observer<LikedYouState> { state ->
        state?.also {
            when (state) {
                is LikedYouState.Empty -> {
                    // Empty also ends paging.
                    reachedEnd = true
                    ui.hideLoading()
                    // A fully empty result hides the whole filteredView root; otherwise only its
                    // recycler is hidden.
                    if (state.isFullEmpty) {
                        ui.filteredView.root.isVisible = false
                    } else {
                        ui.filteredView.recyclerView.isVisible = false
                    }
                    ui.emptyView.root.isVisible = true
                    ui.updateBuyPremiumVisibility(viewModel.canUseFilter.value ?: false, true)

                }
                is LikedYouState.Loading -> {
                    ui.emptyView.root.isVisible = false

                    loadedCount = 0
                    currentPage = initialPage
                    reachedEnd = false

                    val data = adapter.items

                    // Each pass removes the first item and reports a one-item removal at its
                    // index. Three items, for example, give three removals at position 0. The loop
                    // relies on itemCount shrinking along with items.
                    while (adapter.itemCount > 0) {
                        val item = data[0]
                        val pos = data.indexOf(item)
                        if (pos > -1) {
                            data.removeAt(pos)
                            adapter.notifyItemRangeRemoved(pos, 1)
                        }
                    }

                    val result = ui

                    // The loading animation plays until hideLoading runs on Success or Empty.
                    result.loadingImageView.isVisible = true
                    result.loadingImageView.playAnimation()

                }
                is LikedYouState.Success -> {
                    with(ui) {
                        hideLoading()

                        val items = with(state.items) {
                            loadedCount += this.size

                            // For pages after the first, removeLastIfInvalid runs before the new
                            // items are appended, so it acts on the end of the previous page,
                            // where the placeholder was added.
                            when (currentPage) {
                                initialPage -> {
                                    this
                                }
                                else -> {
                                    adapter.removeLastIfInvalid()
                                    this
                                }
                            }
                        }

                        items.forEach { item ->
                            adapter.addItem(item)
                        }

                        // On the last page no placeholder is added, and removeLastIfInvalid checks
                        // the new last item.
                        if (state.isLastPage) {
                            reachedEnd = true
                            adapter.removeLastIfInvalid()
                        } else {
                            // Marks that a loading entry should show while further pages remain.
                            adapter.loadingVisible = true
                            // placeholder entry at the end of the list while more pages follow
                            adapter.addItem(LikedYou(User("0"), Date()))
                        }

                        loadingMore = false

                        filteredView.recyclerView.isVisible = true
                        emptyView.root.isVisible = false

                    }

                    // A page with no items counts as empty for the buy-premium button, even if
                    // earlier pages added items.
                    ui.updateBuyPremiumVisibility(viewModel.canUseFilter.value ?: false, state.items.isEmpty())
                }
            }
        }
    }

    private val filterObserver = Observer<LikedYouGender?> { state ->
        state?.also {
            with(ui.filteredView) {
                // Exactly one chip is selected for each known gender; any other value leaves the
                // chips unchanged.
                when (state) {
                    LikedYouGender.ALL -> {
                        select(filterAll)
                        deselect(filterBoys)
                        deselect(filterGirls)
                    }
                    LikedYouGender.MALE -> {
                        deselect(filterAll)
                        select(filterBoys)
                        deselect(filterGirls)
                    }
                    LikedYouGender.FEMALE -> {
                        deselect(filterAll)
                        deselect(filterBoys)
                        select(filterGirls)
                    }
                    else -> {
                    }
                }
            }
        }
    }

    private val likesCountObserver = Observer<Int> { state ->
        state?.also {
            ui.filteredView.likesCounter.text = it.toString()
        }
    }

    private val premiumObserver = Observer<Boolean> { state ->
        state?.also {
            // Items are blurred unless premium, and notifyDataSetChanged rebinds every visible
            // item to apply this.
            adapter.isBlurred = !state
            adapter.notifyDataSetChanged()
            // A likesCount that has not been set counts as zero, so the list is treated as empty.
            ui.updateBuyPremiumVisibility(it, (viewModel.likesCount.value ?: 0) == 0)
        }
    }



    companion object {
        private const val SPAN_COUNT = 2
        const val DUMMY_INDEX = 0
    }

}
