package app.ui.history

import androidx.lifecycle.Observer
import androidx.paging.PagedList
import app.chat.matching.MatchingItem
import app.ui.views.logDebug
import com.google.android.material.appbar.AppBarLayout

class MatchedUsersObserver(private val fragment: HistoryFragment) : Observer<PagedList<MatchingItem>?> {
    override fun onChanged(usersPageList: PagedList<MatchingItem>?) {
        fragment.logDebug(fragment.logTag, "setupMatchedUsersList usersPageLiveData")
        with(fragment.viewHolder) {
            with(collapsingToolbarLayout) {
                layoutParams = (collapsingToolbarLayout.layoutParams as AppBarLayout.LayoutParams).apply {
                    scrollFlags =
                        if (usersPageList?.size == 0) {
                            0
                        }
                        else {
                            AppBarLayout.LayoutParams.SCROLL_FLAG_SNAP or
                                AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL or
                                AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED
                        }
                }
            }
        }
        fragment.matchedUsersAdapter.submitList(usersPageList)
    }
}
