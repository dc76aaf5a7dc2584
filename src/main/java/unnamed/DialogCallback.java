package unnamed;

import androidx.fragment.app.DialogFragment;

import app.call.ui.observers.CallFragment;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/** End action of the call's low-balance dialog (kind 1): the dialog closes and the call ends. */
public final class DialogCallback implements Function1<DialogFragment, Unit> {
    public final int kind;
    public final Object target;

    public DialogCallback(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public Unit invoke(DialogFragment dialog) {
        if (kind != 1) {
            throw new IllegalArgumentException("kind " + kind);
        }
        dialog.dismiss();
        ((CallFragment) target).getCallViewModel().endCall();
        return Unit.INSTANCE;
    }
}
