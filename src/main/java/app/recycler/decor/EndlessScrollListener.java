package app.recycler.decor;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.synelix.DorveLioFragment;
import app.synelix.DorveLioScrollListener;
import app.synelix.LoadDorveLioUsersCoroutine;
import app.synelix.UsersDorveLioViewModel;
import app.social.model.Gender2;

import o2.s.c.j;

/**
 * Paging hook for the liked-you list. It casts itself to DorveLioScrollListener, so only that
 * subclass can use it.
 */
public abstract class EndlessScrollListener extends RecyclerView.r {

    public LinearLayoutManager layoutManager;

    public EndlessScrollListener(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    @Override
    public void b(RecyclerView r, int dx, int dy) {
        int visibleItemCount = layoutManager.A();
        int totalItemCount = layoutManager.L();
        int firstVisibleItem = layoutManager.q1();

        DorveLioFragment fragment = ((DorveLioScrollListener) this).fragment;
        // Fires once the last visible index reaches the end. For example, 5 visible items from
        // index 15 of 20 gives 20 >= 20. Lists under 10 items never page.
        if (!fragment.isLoading && !fragment.isLastPage
                && visibleItemCount + firstVisibleItem >= totalItemCount
                && firstVisibleItem >= 0 && totalItemCount >= 10) {
            // Set before the launch so that later scroll callbacks skip while this load runs.
            fragment.isLoading = true;
            fragment.currentPage++;
            UsersDorveLioViewModel viewModel = fragment.getViewModel();
            Object value = viewModel._gender.d();
            j.c(value);
            Gender2 gender = (Gender2) value;
            // load the next page in the view model's coroutine scope
            d.s.a.c.o0(j2.i.b.e.A(viewModel), null, null,
                    new LoadDorveLioUsersCoroutine(viewModel, gender, null), 3, null);
        }
    }
}
