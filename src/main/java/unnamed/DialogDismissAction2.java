/*
 * Dialog callbacks on a MatchingFragment. Both indexes dismiss the DialogFragment passed in, then
 * dispatch SearchResumeEvent through the fragment's back press handler. The result is always Unit,
 * and any other index throws.
 */
package unnamed;

import app.match.state.MatchEvent;
import app.matching.MatchingFragment;

public final class DialogDismissAction2 extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public final int actionIndex;
    public final Object target;

    public DialogDismissAction2(int actionIndex, Object target) {
        // Arity 1 matches the one DialogFragment argument taken by invoke.
        super(1);
        this.actionIndex = actionIndex;
        this.target = target;
    }

    @Override
    public final Object invoke(Object obj) {
        int actionIndex = this.actionIndex;
        if (actionIndex != 0) {
            if (actionIndex != 1) {
                throw null;
            }
            androidx.fragment.app.DialogFragment dialog = (androidx.fragment.app.DialogFragment) obj;
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(dialog, "it");
            // The dialog is dismissed before the event is dispatched, so it is already closing
            // when the handler receives SearchResumeEvent.
            dialog.dismiss();
            MatchingFragment matchingFragment = (MatchingFragment) this.target;
            boolean isFrontCamera = MatchingFragment.isFrontCamera;
            // Index 1 and index 0 run identical steps, so either dialog button leads to the same
            // dispatch.
            matchingFragment.getBackPressHandler().dispatch(MatchEvent.SearchResumeEvent.instance);
            return kotlin.Unit.INSTANCE;
        }
        androidx.fragment.app.DialogFragment dialog = (androidx.fragment.app.DialogFragment) obj;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(dialog, "it");
        dialog.dismiss();
        MatchingFragment matchingFragment = (MatchingFragment) this.target;
        boolean isFrontCamera = MatchingFragment.isFrontCamera;
        matchingFragment.getBackPressHandler().dispatch(MatchEvent.SearchResumeEvent.instance);
        return kotlin.Unit.INSTANCE;
    }
}
