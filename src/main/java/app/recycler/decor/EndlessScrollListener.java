/*
 * Starts loading the next page of a "liked you" list when the user scrolls to the end of a
 * RecyclerView. On each scroll event it reads the visible and total item counts from the layout
 * manager and checks loading and end-of-list flags kept on the fragment. When every check passes,
 * it sets the loading flag, advances the page number and asks the fragment's view model to load
 * users for the selected gender. Nothing here clears the loading flag.
 */
package app.recycler.decor;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.synelix.LikedYouFragment;
import app.synelix.LikedYouScrollListener;
import app.synelix.UsersLikedYouViewModel;
import app.social.model.LikedYouGender;

import kotlin.jvm.internal.Intrinsics;

public abstract class EndlessScrollListener extends RecyclerView.OnScrollListener {

    /**
     * Supplies the child count, item count and first visible position read on each scroll.
     */
    public LinearLayoutManager layoutManager;

    public EndlessScrollListener(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    @Override
    public void onScrolled(RecyclerView r, int dx, int dy) {
        // For example 5 visible items from position 15 out of 20 total gives 15 + 5 >= 20, so the
        // next page is requested.
        int visibleItemCount = layoutManager.getChildCount();
        int totalItemCount = layoutManager.getItemCount();
        int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();

        // The cast means this code runs only for a LikedYouScrollListener instance; any other
        // subclass would throw a ClassCastException here.
        LikedYouFragment fragment = ((LikedYouScrollListener) this).fragment;
        // firstVisibleItem >= 0 skips the NO_POSITION value the layout manager returns when
        // nothing is shown, and totalItemCount >= 10 keeps lists shorter than ten items from
        // paging.
        if (!fragment.getLoadingMore() && !fragment.getReachedEnd()
                && visibleItemCount + firstVisibleItem >= totalItemCount
                && firstVisibleItem >= 0 && totalItemCount >= 10) {
            // The flag is set before the request so further scroll events during the load fail the
            // first check and do not request the same page again.
            fragment.setLoadingMore(true);
            fragment.setCurrentPage(fragment.getCurrentPage() + 1);
            UsersLikedYouViewModel viewModel = fragment.getViewModel();
            LikedYouGender gender = viewModel.getSelectedGender().getValue();
            // Throws if no gender is selected, so loading never starts without one.
            Intrinsics.checkNotNull(gender);
            // load the next page in the view model's coroutine scope
            viewModel.loadLikedYouUsers(gender);
        }
    }
}
