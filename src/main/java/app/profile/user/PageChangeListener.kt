/*
 * Stores each newly selected pager page into the shared ProfileFragment.currentPage, which the
 * fragment's auto-advance loop reads; scroll callbacks are ignored.
 */
package app.profile.user

import androidx.viewpager.widget.ViewPager

internal class PageChangeListener : ViewPager.OnPageChangeListener {
    override fun onPageSelected(position: Int) {
        ProfileFragment.currentPage = position //should be with getter
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

    }

    override fun onPageScrollStateChanged(state: Int) {

    }
}
