/*
 * Handles clicks on the incoming-call view of the CallFragment held as target. Kind 0 forwards the
 * tap to the video view model's onVideoClick. Kind 1 logs the click, calls closeIncomingCall and
 * then triggers the activity's back press, in that order.
 */
package unnamed;

import android.view.View;

import app.call.ui.observers.CallFragment;
import app.ui.views.ViewsKt;

/** Incoming call view clicks; kind 0 = video view, 1 = close view. */
public final class IncomingCallClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;
    
    
    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int kind = this.kind;
        if (kind != 0) {
            if (kind == 1) {
                CallFragment callFragment = (CallFragment) this.target;
                ViewsKt.logDebug(callFragment, callFragment.getLogTag(), "incomingCallView closeView click");
                ((CallFragment) this.target).getVideoViewModel().closeIncomingCall();
                ((CallFragment) this.target).requireActivity().onBackPressed();
                return;
            }
            // Any kind other than 0 or 1 throws a NullPointerException.
            throw null;
        }
        CallFragment callFragment = (CallFragment) this.target;
        callFragment.getVideoViewModel().onVideoClick();
    }

    public IncomingCallClickListener(int i, Object obj) {
        this.kind = i;
        this.target = obj;
    }
}
