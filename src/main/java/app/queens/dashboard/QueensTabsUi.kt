/*
 * Lays out the queens tabs screen as a white frame holding a swipe-refresh layout around a
 * vertical column of toolbar header, tab layout and pager. createView fills the lateinit fields
 * that the fragment and its listeners read later, so none of them may be accessed before
 * createView runs.
 */
package app.queens.dashboard

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager.widget.ViewPager
import app.ui.views.mountComponent
import app.ui.balance.BalanceComponent
import app.ui.layout.ToolbarHeader
import com.google.android.material.tabs.TabLayout
import com.videochat.olivelite.R
import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.backgroundColorResource
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.support.v4.swipeRefreshLayout
import org.jetbrains.anko.support.v4.viewPager
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent

@Suppress("DEPRECATION")
class QueensTabsUi : AnkoComponent<QueensTabsFragment> {
    lateinit var headerView: ToolbarHeader
    lateinit var balanceView: BalanceComponent
    lateinit var pager: ViewPager
    lateinit var tabLayout: TabLayout
    lateinit var refresh: SwipeRefreshLayout

    override fun createView(ui: AnkoContext<QueensTabsFragment>) = with(ui) {
        frameLayout {
            id = View.generateViewId()
            backgroundColorResource = R.color.white

            refresh = swipeRefreshLayout {
                id = View.generateViewId()

                verticalLayout {
                    id = View.generateViewId()

                    // Created first so it can be passed into ToolbarHeader and also kept for the
                    // fragment, which binds the queen count and a click listener to it.
                    balanceView = BalanceComponent()
                    mountComponent(ToolbarHeader(R.string.queens_title, balanceView)) {
                        headerView = this
                    }.lparams(matchParent, wrapContent)

                    // Tab layout is inflated from XML so it picks up its styling
                    tabLayout = ankoView({ ctx ->
                        (ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater)
                            .inflate(R.layout.tab_layout_lower_case, this, false) as TabLayout
                    }, 0) {}

                    pager = viewPager {
                        id = View.generateViewId()
                    }.lparams(matchParent, matchParent)

                    // Linked once the pager exists, so the tabs follow the adapter's page titles
                    // as soon as the fragment sets the adapter.
                    tabLayout.setupWithViewPager(pager)
                }
            }
        }
    }
}
