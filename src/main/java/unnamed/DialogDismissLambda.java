/*
 * A one-argument Kotlin function that dismisses the DialogFragment it receives, then records the
 * dismissal through the QueensDashboardFragment owner's preferences. Kinds 0 and 1 run the same
 * steps; any other kind throws a NullPointerException.
 */
package unnamed;

import androidx.fragment.app.DialogFragment;

import app.queens.dashboard2.QueensDashboardFragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/** Dismisses the given dialog and reports it; {@code kind} selects the variant. */
public final class DialogDismissLambda extends Lambda<Unit> implements Function1<DialogFragment, Unit> {
    public final int kind;
    public final Object owner;

    public DialogDismissLambda(int kind, Object owner) {
        // Arity 1 matches the single DialogFragment parameter of invoke.
        super(1);
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final Unit invoke(DialogFragment value) {
        int kind = this.kind;
        if (kind != 0) {
            if (kind == 1) {
                DialogFragment dialog = (DialogFragment) value;
                // Dismissal comes before the log call, so the dialog is already closed even if
                // logging fails.
                dialog.dismiss();
                ((QueensDashboardFragment) this.owner).getPreferences().logQueensDialogDismissed();
                return Unit.INSTANCE;
            }
            throw null;
        }
        DialogFragment dialog2 = (DialogFragment) value;
        dialog2.dismiss();
        ((QueensDashboardFragment) this.owner).getPreferences().logQueensDialogDismissed();
        return Unit.INSTANCE;
    }
}
