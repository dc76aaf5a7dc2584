/*
 * Builds the matching screen as one full-screen FrameLayout. It stacks a swipe area, the video
 * layout, the state views, a filters button bar, a no-avatar hint and the filter, region-picker
 * and preview overlays. Each component is mounted through mountComponent and kept in a lateinit
 * field, so those fields, and showFiltersView and hidePopups, are usable only after createView has
 * run. Children are added bottom to top, so later overlays draw over earlier views.
 */
package app.matching.view

import androidx.fragment.app.Fragment
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.RelativeLayout
import app.mainflow.MainFlowUi
import app.matching.filters.BusyComponent
import app.matching.filters.MatchingFiltersView
import app.region.picker.RegionPickerUi
import app.matching.preview.MatchPreview
import app.matching.view2.IdleStateView
import app.matching.view2.NoAvatarView
import app.ui.loading.LoadingComponent
import app.live.room.ui.RoomLayout
import app.ui.nomatch.NoMatchFoundComponent
import app.matching.videoui.MatchVideoLayout
import app.matching.videoui.SwipeArea
import app.ui.views.logDebug
import app.ui.views.mountComponent
import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.dip
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.horizontalMargin
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.wrapContent

class MatchingUi : AnkoComponent<Fragment> {

    /**
     * Root frame of the screen; it is also passed to the LoadingComponent and RegionPickerUi
     * constructors.
     */
    lateinit var transitionsContainer: FrameLayout

    lateinit var matchingVideoContainer: MatchVideoLayout
    lateinit var idleStateView: IdleStateView
    lateinit var matchNotFoundStateView: NoMatchFoundComponent
    lateinit var matchingStateView: LoadingComponent
    lateinit var matchingFilterGeoView: RegionPickerUi
    lateinit var connectingStateView: MatchPreview
    lateinit var matchedStateView: RoomLayout
    lateinit var matchingFiltersView: MatchingFiltersView
    lateinit var filterButtonView: BusyComponent
    lateinit var noAvatarView: NoAvatarView
    lateinit var filtersBackgroundView: SwipeArea

    fun showFiltersView() = matchingFiltersView.show()

    /**
     * Hides the filters view through its own hide, and the region picker by setting its root to
     * GONE, which also frees its layout space.
     */
    fun hidePopups() {
        matchingFiltersView.hide()
        matchingFilterGeoView.root.visibility = View.GONE
    }

    override fun createView(ui: AnkoContext<Fragment>): View = with(ui) {
        frameLayout {
            // Gives the root a unique id generated at runtime, with no id resource.
            id = View.generateViewId()
            val logStartTime = System.currentTimeMillis()

            // Must be assigned before LoadingComponent and RegionPickerUi are constructed below,
            // since both receive this container.
            transitionsContainer = this
            layoutParams = FrameLayout.LayoutParams(
                    matchParent, matchParent, Gravity.CENTER)
            keepScreenOn = true

            // Added first, so it lies under every other child and fills the whole frame.
            mountComponent(SwipeArea()) {
                filtersBackgroundView = this
            }.layoutParams = FrameLayout.LayoutParams(matchParent, matchParent)
            // Unlike its siblings, it gets no explicit layout params in this block.
            mountComponent(MatchVideoLayout()) {
                matchingVideoContainer = this
            }
            mountComponent(IdleStateView()) {
                idleStateView = this
            }.layoutParams = FrameLayout.LayoutParams(matchParent, matchParent)
            mountComponent(NoMatchFoundComponent()) {
                matchNotFoundStateView = this
            }.layoutParams = FrameLayout.LayoutParams(matchParent, matchParent)
            mountComponent(LoadingComponent(transitionsContainer)) {
                matchingStateView = this
            }.layoutParams = FrameLayout.LayoutParams(matchParent, matchParent, Gravity.BOTTOM)
            mountComponent(RoomLayout()) {
                matchedStateView = this
            }.layoutParams = FrameLayout.LayoutParams(matchParent, matchParent)


            // matching filters button
            val buttonHeight = dip(44)
            // Non-clickable, full-width bar of buttonHeight at the bottom, with the filters button
            // centred in it and lifted by MainFlowUi.pageLimit dp.
            relativeLayout {
                isClickable = false
                mountComponent(BusyComponent()) {
                    filterButtonView = this
                    filterButtonView.setVisible(true)
                }.layoutParams = RelativeLayout.LayoutParams(wrapContent, wrapContent).apply {
                    addRule(RelativeLayout.CENTER_IN_PARENT)
                }
            }.layoutParams = FrameLayout.LayoutParams(matchParent, buttonHeight).apply {
                gravity = Gravity.BOTTOM.or(Gravity.CENTER_HORIZONTAL)
                bottomMargin = dip(MainFlowUi.pageLimit)
            }
            mountComponent(NoAvatarView()) {
                noAvatarView = this
            }.layoutParams = FrameLayout.LayoutParams(wrapContent, wrapContent).apply {
                gravity = Gravity.BOTTOM.or(Gravity.CENTER_HORIZONTAL)
                // Sits 80 dp above the filter bar's margin; for example, a pageLimit of 50 puts it
                // about 130 dp from the bottom, with 20 dp side margins.
                bottomMargin = dip(MainFlowUi.pageLimit) + dip(80)
                horizontalMargin = dip(20)
            }
            // The filters, region picker and preview overlays are added last, so they draw over
            // the state views and the button bar.
            mountComponent(MatchingFiltersView()) {
                matchingFiltersView = this
            }.layoutParams = FrameLayout.LayoutParams(matchParent, matchParent, Gravity.BOTTOM)
            mountComponent(RegionPickerUi(transitionsContainer)) {
                matchingFilterGeoView = this
            }.layoutParams = FrameLayout.LayoutParams(matchParent, matchParent, Gravity.BOTTOM)
            mountComponent(MatchPreview()) {
                connectingStateView = this
            }.layoutParams = FrameLayout.LayoutParams(matchParent, matchParent, Gravity.BOTTOM)

            // Logs the build time in milliseconds; a 12 ms build logs "view created: 12".
            val logEndTime = System.currentTimeMillis()
            logDebug("MatchingView", "view created: ${logEndTime - logStartTime}")
        }
        view
    }
}
