/*
 * Dismisses the DialogFragment passed to invoke, acting as a one-argument Kotlin function; the two
 * shared instances, kinds 0 and 1, do the same thing and return Unit.
 */
package unnamed;

import androidx.fragment.app.DialogFragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class DialogDismissAction extends Lambda<Unit> implements Function1<DialogFragment, Unit> {
    final public static DialogDismissAction dismissIt = new DialogDismissAction(0);
    final public static DialogDismissAction dismissDialog = new DialogDismissAction(1);

    public final int kind;

    @Override
    public final Unit invoke(DialogFragment obj) {
        switch (kind) {
            case 0: {
                DialogFragment dialog = (DialogFragment) obj;
                dialog.dismiss();
                return Unit.INSTANCE;
            }
            case 1: {
                DialogFragment dialog = (DialogFragment) obj;
                dialog.dismiss();
                return Unit.INSTANCE;
            }
        }
        // Reached only for a kind other than 0 or 1, and throws a NullPointerException.
        throw null;
    }

    public DialogDismissAction(int i) {
        // Declares the lambda's arity as one argument.
        super(1);
        this.kind = i;
    }
}
