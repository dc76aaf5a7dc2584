/*
 * Single-argument function that dismisses the DialogFragment passed to it. Both modes behave the
 * same apart from the parameter name used in the null check. The two shared static instances let
 * callers reuse one handler instead of creating a new one each time.
 */
package unnamed;

import androidx.fragment.app.DialogFragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/** Dismisses the dialog it is given. */
public final class DialogDismissHandler2 extends Lambda implements Function1 {
    public static final DialogDismissHandler2 DEFAULT_INSTANCE = new DialogDismissHandler2(0);
    public static final DialogDismissHandler2 INCORRECT_EMAIL_INSTANCE = new DialogDismissHandler2(1);
    public final int mode;
    
    
    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        int mode = this.mode;
        if (mode != 0) {
            if (mode == 1) {
                DialogFragment dialog = (DialogFragment) obj;
                // A null dialog fails here with an exception that names incorrectEmailDialog, so
                // dismiss is never reached.
                Intrinsics.checkNotNullParameter(dialog, "incorrectEmailDialog");
                dialog.dismiss();
                return Unit.INSTANCE;
            }
            // Any mode other than 0 or 1 throws a NullPointerException.
            throw null;
        }
        DialogFragment dialog = (DialogFragment) obj;
        // In mode 0 the null check reports the parameter as "it".
        Intrinsics.checkNotNullParameter(dialog, "it");
        dialog.dismiss();
        return Unit.INSTANCE;
    }

    public DialogDismissHandler2(int i) {
        super(1);
        this.mode = i;
    }
}
