/*
 * Handles two buttons of QueensTabsFragment. Index 0 tracks a back click and runs the activity's
 * back navigation. Index 1 tracks a balance click and opens a BuyCoinsFragment dialog. Any other
 * index throws.
 */
package unnamed;

import android.view.View;

import androidx.fragment.app.Fragment;

import app.buycoins.ui.BuyCoinsFragment;
import app.queens.dashboard.QueensTabsFragment;

import java.util.Objects;

public final class QueensBalanceClickListener implements View.OnClickListener {
    public final int actionIndex;
    public final Object target;

    @Override
    public final void onClick(View view) {
        int actionIndex = this.actionIndex;
        if (actionIndex != 0) {
            if (actionIndex != 1) {
                throw null;
            }
            QueensTabsFragment.getAnalytics((QueensTabsFragment) this.target).trackBalanceClick();
            Fragment fragment = (QueensTabsFragment) this.target;
            Objects.requireNonNull(fragment);
            // The dialog is created through the factory with the "queens_balance_btn" string.
            BuyCoinsFragment buyCoinsDialog = BuyCoinsFragment.factory.newInstance("queens_balance_btn");
            androidx.fragment.app.FragmentManager childFragmentManager = fragment.getChildFragmentManager();
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(childFragmentManager, "childFragmentManager");
            // The dialog goes into the child fragment manager, so it belongs to this fragment
            // rather than to the activity, and it is shown through showSafely.
            buyCoinsDialog.showSafely(childFragmentManager);
            return;
        }
        QueensTabsFragment.getAnalytics((QueensTabsFragment) this.target).trackBackClick();
        ((QueensTabsFragment) this.target).requireActivity().onBackPressed();
    }

    public QueensBalanceClickListener(int actionIndex, Object target) {
        this.actionIndex = actionIndex;
        this.target = target;
    }
}
