/*
 * Shows the queens groups as pager tabs below a header with a balance view, inside a swipe-refresh
 * layout. createView returns the QueensTabsUi layout built once through headerUiLazy.
 * onViewCreated then attaches the adapter, the listeners and the observers for queen count,
 * refresh state and top inset, all tied to the view lifecycle. The helper listener and observer
 * classes reach back into ui, queenRefreshLazy and tabModelLazy, which is why those members are
 * internal.
 */
package app.queens.dashboard

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Observer
import androidx.lifecycle.asLiveData
import app.analytics.AnalyticsTracker
import app.ui.views.createAnkoContext
import app.lifecycle.ActivityCounter
import app.queens2.QueensRepository
import app.queens.dashboard2.QueensDashboardFragment
import app.settings.MatchController
import app.ui.base.BaseFragment
import androidx.fragment.app.FragmentStatePagerAdapter
import org.jetbrains.anko.support.v4.onPageChangeListener
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class QueensTabsFragment : BaseFragment<QueensTabsUi>() {

    internal val ui by lazy { QueensTabsUi() }
    private lateinit var adapter: TabsPagerAdapter

    override fun createComponent() = ui

    private val balanceViewModelLazy = viewModel<QueensDashboardViewModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        analyticsLazy.value.onQueensShown()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Using childFragmentManager makes this fragment the owner of the page fragments.
        adapter = TabsPagerAdapter(childFragmentManager)
        ui.pager.adapter = adapter
        ui.pager.onPageChangeListener(TabLayoutConfigurer(this))
        ui.refresh.setOnRefreshListener(QueensRefreshListener(this))

        ui.headerView.backButtonView.setOnClickListener(unnamed.QueensBalanceClickListener(0, this))
        ui.balanceView.rootView?.setOnClickListener(unnamed.QueensBalanceClickListener(1, this))
        balanceViewModelLazy.value.queenCount.observe(viewLifecycleOwner, BalanceObserver(this))

        queenRefreshLazy.value.refreshingState.observe(viewLifecycleOwner, RefreshObserver(this))

        prefetcherLazy.value.reset()

        // The top-inset flow is turned into LiveData bound to the view lifecycle; each non-null
        // value sets the header's status bar height.
        balanceRepoLazy.value.topInsetFlow.asLiveData().observe(viewLifecycleOwner, Observer<Int?> { t ->
            if (t != null) {
                ui.headerView.setStatusBarHeight(t)
            }
        })
    }

    override fun createView(): View {
        // headerUiLazy caches the built view, so repeated calls return the same view and the
        // lateinit fields of ui are assigned only once.
        return headerUiLazy.value
    }

    companion object {
        @JvmStatic
        fun getAnalytics(fragment: QueensTabsFragment) : AnalyticsTracker {
            return fragment.analyticsLazy.value
        }
    }

    private val headerUiLazy = lazy { ui.createView(createAnkoContext()) }

    /**
     * sharedViewModel scopes this to the host activity, so other fragments of the same activity
     * get the same refresh events.
     */
    internal val queenRefreshLazy = sharedViewModel<QueenRefreshViewModel>()

    private val analyticsLazy = inject<AnalyticsTracker>()
    internal val tabModelLazy = inject<QueensRepository>()
    private val prefetcherLazy = inject<MatchController>()
    private val balanceRepoLazy = inject<ActivityCounter>()

    @Suppress("DEPRECATION")
    class TabsPagerAdapter(fm: FragmentManager) : FragmentStatePagerAdapter(fm), KoinComponent {
        private val tabModelLazy = inject<QueensRepository>()

        override fun getCount(): Int = tabModelLazy.value.getQueensGroups().size

        override fun getPageTitle(position: Int): CharSequence? {
            return tabModelLazy.value.getQueensGroups()[position].name
        }

        override fun getItem(position: Int): Fragment {
            val tab = tabModelLazy.value.getQueensGroups()[position]
            val fragment = QueensDashboardFragment()
            val bundle = Bundle()
            bundle.putSerializable("queen_tab", tab)
            fragment.arguments = bundle
            return fragment
        }
    }
}
