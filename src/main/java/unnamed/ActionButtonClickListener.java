/*
 * Handles clicks for a DeactivateFragment's two buttons, with kind choosing the branch. Kind 0
 * records a logout click, routes to Start and then clears the session. Kind 1 records a reactivate
 * click and starts reactivation in the view model's coroutine scope.
 */
package unnamed;

import android.view.View;

import app.analytics.AnalyticsTracker;
import app.flow.Start;
import app.auth.deactivate.AccountDeactivatedViewModel;
import app.auth.deactivate.DeactivateFragment;
import app.auth.deactivate.ReactivateAccountCoroutineKt;

public final class ActionButtonClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.kind;
        if (i == 0) {
            ((AnalyticsTracker) ((DeactivateFragment) this.target).accountManagerLazy.getValue()).trackLogoutClick();
            AccountDeactivatedViewModel viewModel = DeactivateFragment.getViewModel((DeactivateFragment) this.target);
            viewModel.getRouter().navigate(new Start());
            viewModel.getSession().clear();
        } else if (i == 1) {
            ((AnalyticsTracker) ((DeactivateFragment) this.target).accountManagerLazy.getValue()).trackReactivateClick();
            AccountDeactivatedViewModel viewModel2 = DeactivateFragment.getViewModel((DeactivateFragment) this.target);
            // The coroutine runs in viewModelScope, so onClick returns at once and the work is
            // cancelled if the view model is cleared.
            kotlinx.coroutines.BuildersKt.launch(androidx.lifecycle.ViewModelKt.getViewModelScope(viewModel2), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, (scope, cont) -> ReactivateAccountCoroutineKt.reactivate(viewModel2, cont));
        } else {
            throw null;
        }
    }

    /**
     * The target is cast only inside onClick, so a wrong type, or a kind other than 0 or 1, fails
     * on the first click rather than here.
     */
    public ActionButtonClickListener(int i, Object obj) {
        this.kind = i;
        this.target = obj;
    }
}
