/*
 * Selecting a page stops any running refresh spinner, and swipe-to-refresh stays disabled while
 * the pager scrolls, turning back on only when scrolling is idle, so horizontal drags don't start
 * a refresh.
 */
package app.queens.dashboard

import androidx.viewpager.widget.ViewPager
import org.jetbrains.anko.support.v4.__ViewPager_OnPageChangeListener

internal class TabLayoutConfigurer(private val fragment: QueensTabsFragment) : (__ViewPager_OnPageChangeListener) -> Unit {
    override fun invoke(listener: __ViewPager_OnPageChangeListener) {
        listener.onPageSelected { fragment.ui.refresh.isRefreshing = false }
        listener.onPageScrollStateChanged { state ->
            fragment.ui.refresh.isEnabled = state == ViewPager.SCROLL_STATE_IDLE
        }
    }
}
