/*
 * Builds a horizontal bar of three equally weighted tab items, keeping each TabItemComponent in
 * matching, history and profile and the bar in root.
 */
package app.ui.layout

import android.content.Context
import android.view.Gravity
import android.view.View
import app.ui.views.tabItem
import com.videochat.olivelite.R
import app.util.DpUtil
import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.linearLayout

class MainTabBarComponent(selectedTab: Int) : AnkoComponent<Context> {

    lateinit var root: View
        private set

    /**
     * lateinit, so reading these before createView throws.
     */
    lateinit var matching: TabItemComponent
    lateinit var history: TabItemComponent
    lateinit var profile: TabItemComponent

    override fun createView(ui: AnkoContext<Context>): View = with(ui) {
        linearLayout {

            id = View.generateViewId()
            // Runs before the tab items are built.
            DpUtil.init(context)
            gravity = Gravity.CENTER_VERTICAL

            // Each tab gets weight 1 of the three, so a 360dp bar gives each about 120dp; the
            // lambda stores the component it receives in the matching field.
            tabItem(TabItemComponent(R.drawable.tab_discover_icon, R.string.tab_discover)) { matching = it }.lparams {
                weight = 1f
            }

            tabItem(TabItemComponent(R.drawable.tab_messages_icon, R.string.tab_messages)) { history = it }.lparams {
                weight = 1f
            }

            tabItem(TabItemComponent(R.drawable.tab_profile_icon, R.string.tab_profile)) { profile = it }.lparams {
                weight = 1f
            }

        }.also { rootView ->
            root = rootView
        }
    }

}
