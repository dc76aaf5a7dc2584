/*
 * Callback that receives a DialogFragment and acts on the MatchingFragment held as target. Kind 0
 * dismisses the dialog first, then opens a BuyCoinsFragment created from the string
 * matching_remaining_time and registers a ResetFilterAction as its dismiss callback. Kind 1
 * restarts the view model's search and then dismisses the dialog. Both kinds reject a null dialog
 * before doing anything else.
 */
package unnamed;

import java.util.Objects;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import app.buycoins.ui.BuyCoinsFragment;
import app.matching.MatchingFragment;
import app.matching.ResetFilterAction;

/** Dialog callback; kind 0 opens the coin purchase screen, kind 1 restarts the search. */
public final class RemainingTimeDialogHandler extends Lambda implements Function1 {
    public final int kind;
    public final Object target;
    
    
    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        int kind = this.kind;
        if (kind != 0) {
            if (kind == 1) {
                DialogFragment dialog = (DialogFragment) obj;
                // The null check comes before restartSearch, so a null dialog leaves the search
                // untouched.
                Intrinsics.checkNotNullParameter(dialog, "it");
                MatchingFragment matchingFragment = (MatchingFragment) this.target;
                boolean frontCamera = MatchingFragment.isFrontCamera;
                matchingFragment.getViewModel().restartSearch();
                dialog.dismiss();
                return Unit.INSTANCE;
            }
            // Any kind other than 0 or 1 throws a NullPointerException.
            throw null;
        }
        DialogFragment dialog = (DialogFragment) obj;
        Intrinsics.checkNotNullParameter(dialog, "it");
        dialog.dismiss();
        MatchingFragment matchingFragment = (MatchingFragment) this.target;
        boolean frontCamera = MatchingFragment.isFrontCamera;
        Objects.requireNonNull(matchingFragment);
        BuyCoinsFragment buyCoinsFragment = BuyCoinsFragment.Companion.newInstance("matching_remaining_time");
        // A ResetFilterAction bound to this fragment is registered as the purchase screen's
        // dismiss callback.
        buyCoinsFragment.setDismissCallback(new ResetFilterAction(matchingFragment));
        FragmentManager childFragmentManager = matchingFragment.getChildFragmentManager();
        Intrinsics.checkNotNullExpressionValue(childFragmentManager, "childFragmentManager");
        // The purchase screen is hosted by the matching fragment's child FragmentManager, not the
        // activity's.
        buyCoinsFragment.showSafely(childFragmentManager);
        return Unit.INSTANCE;
    }

    public RemainingTimeDialogHandler(int i, Object obj) {
        super(1);
        this.kind = i;
        this.target = obj;
    }
}
