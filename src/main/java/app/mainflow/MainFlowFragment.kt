/*
 * Hosts the main screen: a three-page pager (matching, history, profile) with a bottom tab bar,
 * driven by the shared MainFlowViewModel. Tab taps go through TabClickHandler into openTab. The
 * fragment observes selectedTab, notifyTab and tabsState to move the pager, restyle the bar,
 * toggle the history badge and slide the bar in or out. On first creation it reads a ScreensFlow
 * argument to choose the starting tab and replay its navigation commands, and it sends one-off
 * analytics events. The fields in MainFlowUi exist only after createView has built rootView, so
 * observers and click listeners are set up in onViewCreated.
 */
package app.mainflow

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import app.analytics.AnalyticsTracker
import app.data.repository.local.LocalProfileStore
import app.data.prefs.AppDataStore
import app.data.prefs.LaunchTracker
import app.flow.History
import app.flow.ProfileScreen
import app.flow.ScreensFlow
import app.image.anim.slideFromBottom
import app.image.anim.slideToBottom
import app.matching.MatchingFragment
import app.profile.user.ProfileFragment
import app.ui.history.HistoryFragment
import app.ui.views.logDebug
import app.social.model.Gender
import app.ui.adapter.TabPagerAdapter
import app.ui.views.visible
import com.videochat.olivelite.R
import q2.navigation.NavigationFragment
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.backgroundColorResource
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

/**
 * Главный поток
 *
 */
class MainFlowFragment : NavigationFragment() {

    private val tag: String = "MainFlowFragment"
    override val scopeName = "main"
    private val ui = MainFlowUi()

    /**
     * Navigation targets the inner frame that holds the pager, whose id is the class-wide
     * generatedId set in MainFlowUi.
     */
    override val containerId = MainFlowUi.generatedId

    /**
     * Built once, on first access; every call to createView returns this same view, and building
     * it assigns the ui's lateinit fields.
     */
    private val rootView by lazy { ui.createView(AnkoContext.create(requireContext(), this, false)) }
    override fun createView() = rootView

    /**
     * Obtained through sharedViewModel, so other fragments using the same owner see the same tab
     * state.
     */
    val mainViewModel: MainFlowViewModel by sharedViewModel()

    /**
     * Analytics tracker, also used by TabClickHandler to log tab taps.
     */
    val matchingModel: AnalyticsTracker by inject()

    private val session: LaunchTracker by inject()

    /**
     * Read in onCreate for the profile's premium status and gender.
     */
    private val billing: LocalProfileStore by inject()

    private val settings: AppDataStore by inject()

    /**
     * Lazy, so childFragmentManager is only touched after the fragment is attached. The page index
     * equals Tab.position: for example, HistoryTab(1) shows HistoryFragment.
     */
    private val adapter by lazy {
        TabPagerAdapter(childFragmentManager).apply {
            // Pages in Tab.position order: matching, history, profile.
            fragments.addAll(listOf(MatchingFragment(), HistoryFragment(), ProfileFragment()))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Paints the activity window behind all views pale gray.
        requireActivity().window.setBackgroundDrawable(ColorDrawable(ContextCompat.getColor(requireContext(), R.color.pale_gray)))

        logDebug(tag, "onCreate: ${childFragmentManager.fragments.isEmpty()} $this")
        // The launch argument is applied only while the child manager holds no fragments. If child
        // fragments already exist, this block is skipped.
        if (childFragmentManager.fragments.isEmpty()) {
            // открытие потока с параметрами
            logDebug(tag, "onCreate: ${arguments?.getSerializable("main_flow")}")
            (arguments?.getSerializable("main_flow") as ScreensFlow?)?.let { mainFlow ->
                // при первой загрузке сразу перейдем на указанный таб
                val defaultTab = when (mainFlow.launchScreen) {
                    is History -> {
                        logDebug(tag, "onCreate: History")
                        HistoryTab()
                    }
                    is ProfileScreen -> {
                        logDebug(tag, "onCreate: Profile")
                        InboxTab()
                    }
                    else -> {
                        logDebug(tag, "onCreate: Matching")
                        MatchingTab()
                    }
                }
                // History maps to HistoryTab, ProfileScreen to InboxTab, and any other launch
                // screen to MatchingTab. The result seeds openTab.
                mainViewModel.openTab.value = defaultTab
                // Replays the flow's prepared navigation commands on this fragment's navigator.
                navigator.applyCommands(mainFlow.commands)
            }
        }

        // isInitialized lives in the companion, so this event is sent once per process, not once
        // per fragment instance. A launch count of 1 reports "initial"; any other count reports
        // "return".
        if (!isInitialized) {
            isInitialized = true
            matchingModel.trackMainScreenShown(if (session.getLaunchCount() == 1) "initial" else "return")
        }

        // Если просмотрена, то показывать больше не нужно
        if (!settings.wasEnableNotificationsAlert && billing.profile.isPremium()) {
            // The flag is set before tracking, so later onCreate calls skip this block while the
            // stored value stays true. The event label depends only on whether gender is MALE.
            settings.wasEnableNotificationsAlert = true
            if (billing.profile.gender == Gender.MALE) {
                matchingModel.trackEvent("user captured")
            } else {
                matchingModel.trackEvent("client captured")
            }
        }


    }

    override fun onDestroy() {
        logDebug(tag, "onDestroy $this")
        // Tells the shared view model the main screen is going away, before the fragment itself is
        // torn down.
        mainViewModel.destroyMainScreen()
        super.onDestroy()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        logDebug(tag, "onViewCreated")
        super.onViewCreated(view, savedInstanceState)

        // Observers are tied to viewLifecycleOwner, so they stop when the view is destroyed and
        // are registered anew with the next view.
        mainViewModel.selectedTab.observe(viewLifecycleOwner, tabSelectedObserver)

        mainViewModel.notifyTab.observe(viewLifecycleOwner, tabNotifyObserver)

        mainViewModel.tabsState.observe(viewLifecycleOwner, tabEventObserver)

        ui.apply {
            // One handler instance serves all three bar items; each click passes a fresh Tab of
            // the matching type.
            val onTabClick = TabClickHandler(this@MainFlowFragment)
            bottomTabsView.apply {
                matching.root.setOnClickListener { onTabClick(MatchingTab()) }
                history.root.setOnClickListener { onTabClick(HistoryTab()) }
                profile.root.setOnClickListener { onTabClick(InboxTab()) }
            }
            tabsViewPager.apply {
                // A limit equal to the page count (3) keeps every page fragment alive while
                // switching tabs.
                offscreenPageLimit = this@MainFlowFragment.adapter.count
                // Qualified with this@MainFlowFragment because inside apply the bare name adapter
                // would resolve to the ViewPager's own adapter property.
                adapter = this@MainFlowFragment.adapter
            }
        }

        mainViewModel.updateLikesCount()
    }

    /**
     * ShowTabsState slides the bar up from the bottom and HideTabsEvent slides it down; null and
     * any other TabEvent do nothing.
     */
    private val tabEventObserver = Observer<TabEvent> { event ->

        event?.let {
            when (it) {
                is ShowTabsState -> {
                    ui.apply {
                        logDebug(message = "showTabs: ${it.selectedTab}")
                        bottomTabsView.root.slideFromBottom()
                    }
                }
                is HideTabsEvent -> {
                    ui.apply {
                        logDebug(message = "hideTabs")
                        bottomTabsView.root.slideToBottom()
                    }
                }
            }
        }

    }

    /**
     * Null is ignored. Otherwise the pager jumps to tab.position and exactly one bar item is
     * marked selected. Only MatchingTab passes true as the second setSelectedState argument and
     * sets the black_transparency_30 background; the other tabs use white.
     */
    private val tabSelectedObserver = Observer<Tab?> { tabVal ->
        tabVal?.let { tab ->
            ui.apply {
                logDebug(message = "setTabSelected: $tab")
                tabsViewPager.currentItem = tab.position
                bottomTabsView.apply {
                    when (tab) {
                        is MatchingTab -> {
                            matching
                                    .setSelectedState(true, true);

                            history
                                    .setSelectedState(false, true);

                            profile
                                    .setSelectedState(false, true);

                            root
                                    .backgroundColorResource = R.color.black_transparency_30
                        }
                        is HistoryTab -> {
                            matching
                                    .setSelectedState(false, false);

                            history
                                    .setSelectedState(true, false);

                            profile
                                    .setSelectedState(false, false);

                            root
                                    .backgroundColorResource = R.color.white
                        }
                        is InboxTab -> {
                            matching
                                    .setSelectedState(false, false);

                            history
                                    .setSelectedState(false, false);

                            profile
                                    .setSelectedState(true, false);

                            root
                                    .backgroundColorResource = R.color.white
                        }
                    }
                }
            }
        }
    }

    /**
     * The history badge shows only for a HistoryTab with unread true. Any other non-null tab, such
     * as MatchingTab or HistoryTab(false), hides it, and null leaves it as it is.
     */
    private val tabNotifyObserver = Observer<Tab?> { tabVal ->
        tabVal?.let { tab ->
            ui.apply {
                logDebug(message = "setTabNotify: $tab")
                bottomTabsView.apply {
                    history.badgeView.visible = (tab is HistoryTab && tab.unread)
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        /**
         * Shared by every MainFlowFragment instance and kept for as long as the class stays loaded
         * in the process.
         */
        private var isInitialized = false
    }

}
