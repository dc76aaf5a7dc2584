/*
 * Builds the main screen layout in code with Anko: a full-size container holding a
 * NonSwipeViewPager, with the bottom tab bar overlaid at the bottom. createView stores the pager
 * and the tab bar in lateinit fields that MainFlowFragment reads later, so touching those fields
 * before createView runs throws.
 */
package app.mainflow

import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import androidx.viewpager.widget.ViewPager
import app.ui.views.mountComponent
import app.ui.layout.MainTabBarComponent
import app.ui.layout.NonSwipeViewPager
import app.util.DpUtil
import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.matchParent

class MainFlowUi : AnkoComponent<Any> {

    companion object {
        val pageLimit = 113
        /**
         * Generated once at class initialization, so every instance and
         * MainFlowFragment.containerId share this id for the inner container.
         */
        val generatedId = View.generateViewId()
    }


    lateinit var tabsViewPager: ViewPager

    lateinit var bottomTabsView: MainTabBarComponent

    override fun createView(ui: AnkoContext<Any>) = with(ui) {
        frameLayout {
            id = View.generateViewId()
            layoutParams = FrameLayout.LayoutParams(matchParent, matchParent)
            fitsSystemWindows = false

            frameLayout {
                id = MainFlowUi.generatedId

                ankoView({ NonSwipeViewPager(it) }, theme = 0) {
                    id = View.generateViewId()
                    tabsViewPager = this
                }.layoutParams = FrameLayout.LayoutParams(matchParent, matchParent)
            }.layoutParams = FrameLayout.LayoutParams(matchParent, matchParent)

            // высота нижней панели зависит от ширины экрана
            val tabsHeight = (DpUtil.screenSize.x * 0.1741f).toInt()
            // Added after the pager frame, so it is drawn above it, pinned to the bottom. For
            // example, a screen width of 1080 gives 1080 × 0.1741 = 188 as the bar height.
            mountComponent(MainTabBarComponent(tabsHeight)) {
                bottomTabsView = this
            }.layoutParams = FrameLayout.LayoutParams(matchParent, tabsHeight).apply {
                gravity = Gravity.BOTTOM
            }

        }
        // Returns the outermost frame layout built above as the component's root.
        view
    }

}
