/*
 * Hosts one tab of the queens list. The view is built once from QueensUi. onViewCreated then
 * attaches the adapter and the click action, and it observes the queens view model's events and
 * the shared refresh requests. These observers are tied to viewLifecycleOwner, so they stop when
 * the view is destroyed, and the click handler's hasActiveObservers checks depend on that.
 */
package app.queens.dashboard2

import android.os.Bundle
import android.view.View
import app.analytics.AnalyticsTracker
import app.data.prefs.AppDataStore
import app.model.queen.QueenTab
import app.queens.dashboard.QueenRefreshViewModel
import app.ui.base.BaseFragment
import app.ui.views.createAnkoContext
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import unnamed.TrueBooleanObserver

class QueensDashboardFragment : BaseFragment<QueensUi>() {
    val preferences by inject<AnalyticsTracker>()
    internal val callPreferences by inject<AppDataStore>()
    private val dashboardModel by lazy { QueensUi() }
    /**
     * Null when the argument is missing. The value is passed to QueenTabScreenViewModel as its
     * parameter.
     */
    private val queenTab by lazy {
        arguments?.getSerializable("queen_tab") as QueenTab?
    }

    /**
     * The renamed getters avoid a JVM signature clash with the explicit getTabViewModel and
     * getQueensViewModel functions. This one is shared at the activity level, so the tabs see the
     * same refresh requests.
     */
    @get:JvmName("tabViewModelValue")
    private val tabViewModel by sharedViewModel<QueenRefreshViewModel>()
    @get:JvmName("queensViewModelValue")
    private val queensViewModel by viewModel<QueenTabScreenViewModel> {
        parametersOf(queenTab)
    }
    internal lateinit var adapter: QueensAdapter

    private val rootView by lazy { createComponent().createView(createAnkoContext()) }

    fun getQueensViewModel() = queensViewModel
    fun getTabViewModel() = tabViewModel

    override fun createView(): View = rootView

    override fun createComponent(): QueensUi = dashboardModel

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        adapter = QueensAdapter()
        // createComponent returns the same lazy QueensUi that built rootView, so the adapter is
        // attached to the list that is actually shown.
        createComponent().recyclerView.adapter = adapter
        // The click action keeps this fragment, and the call handler later reads its trackers, its
        // preferences and the queens view model through it.
        adapter.clickListener = ShowCallDialogAction(this)
        queensViewModel.messageEvent.observe(viewLifecycleOwner,
            NameDialogObserver(
                this
            )
        )
        queensViewModel.callEvent.observe(viewLifecycleOwner,
            PriceAlertObserver(
                this
            )
        )
        queensViewModel.queens.observe(viewLifecycleOwner,
            QueensObserver(
                this
            )
        )
        // Two observers are registered on the same refreshRequests, and they differ only in their
        // first argument.
        tabViewModel.refreshRequests.observe(viewLifecycleOwner,
            TrueBooleanObserver(
                0, this
            )
        )
        tabViewModel.refreshRequests.observe(viewLifecycleOwner,
            TrueBooleanObserver(
                1, this
            )
        )
    }

    override fun onViewDestroyed() {
    }

    override fun getReturnTransition(): Any? {
        return null
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        const val requestCode = 0
    }
}
