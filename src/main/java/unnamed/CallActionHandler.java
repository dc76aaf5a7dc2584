/*
 * Runs one of three actions on the in-call view of the CallFragment held as target, fetching that
 * view through createComponent() on each call. Kinds 0 and 1 both hide the controls and kind 2
 * shows them, and each path returns Unit.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import app.call.ui.observers.CallFragment;

/** Call controls actions; kinds 0 and 1 hide the controls, kind 2 resumes the call and shows them. */
public final class CallActionHandler extends Lambda<Unit> implements Function0<Unit> {
    /**
     * Only 0, 1 and 2 are handled. The target must be a CallFragment because every branch casts it
     * to one.
     */
    public final int kind;
    public final Object target;
    
    
    @Override // kotlin.jvm.functions.Function0
    public final Unit invoke() {
        int kind = this.kind;
        if (kind != 0) {
            if (kind == 1) {
                ((CallFragment) this.target).createComponent().getInCallView().hideControls();
                return Unit.INSTANCE;
            } else if (kind == 2) {
                ((CallFragment) this.target).createComponent().getInCallView().showControls();
                return Unit.INSTANCE;
            } else {
                // Any other kind throws a NullPointerException.
                throw null;
            }
        } else {
            ((CallFragment) this.target).createComponent().getInCallView().hideControls();
            return Unit.INSTANCE;
        }
    }

    public CallActionHandler(int i, Object obj) {
        super(0);
        this.kind = i;
        this.target = obj;
    }
}
