/*
 * Passes a dialog outcome to MatchingFragment's view model: kind 0 reports a confirmation and kind
 * 1 a cancellation. Each kind then dismisses the DialogFragment it was given.
 */
package unnamed;

import app.matching.MatchingFragment;

public final class DialogDismissHandler extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public final int kind;
    public final Object owner;

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        int i = this.kind;
        if (i == 0) {
            androidx.fragment.app.DialogFragment bVar2 = (androidx.fragment.app.DialogFragment) obj;
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(bVar2, "it");
            MatchingFragment matchingFragment = (MatchingFragment) this.owner;
            boolean z = MatchingFragment.isFrontCamera;
            // The view model is notified before dismiss is called on the dialog that was passed
            // in.
            matchingFragment.getViewModel().onDialogConfirmed();
            bVar2.dismiss();
            return kotlin.Unit.INSTANCE;
        } else if (i == 1) {
            androidx.fragment.app.DialogFragment bVar3 = (androidx.fragment.app.DialogFragment) obj;
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(bVar3, "it");
            MatchingFragment matchingFragment2 = (MatchingFragment) this.owner;
            boolean z2 = MatchingFragment.isFrontCamera;
            matchingFragment2.getViewModel().onDialogCancelled();
            bVar3.dismiss();
            return kotlin.Unit.INSTANCE;
        } else {
            throw null;
        }
    }

    /**
     * owner must be a MatchingFragment; kind 0 or 1 picks confirm or cancel, and any other kind
     * throws NullPointerException when invoked.
     */
    public DialogDismissHandler(int i, Object obj) {
        super(1);
        this.kind = i;
        this.owner = obj;
    }
}
