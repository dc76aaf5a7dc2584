/*
 * Observes Integer LiveData for a CallFragment's call screen. Mode 0 shows the value as a
 * per-minute coin cost. Mode 1 handles the remote side of the call. A non-null value hides the
 * fragment's container, shows the in-call view and attaches remote video through AgoraManager. A
 * null value makes the in-call view invisible. Any other mode throws.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.call.ui.observers.CallFragment;
import app.video.agora.AgoraManager;

import com.videochat.olivelite.R;

public final class QueenCallStateObserver<T> implements androidx.lifecycle.Observer {
    /**
     * Set at construction; only 0 and 1 are handled.
     */
    public final int mode;
    /**
     * The CallFragment whose views are updated; it is cast on every change.
     */
    public final Object target;

    public QueenCallStateObserver(int mode, Object target) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void onChanged(Object o) {
        int mode = this.mode;
        if (mode != 0) {
            if (mode != 1) {
                throw null;
            }
            Number number = (Integer) o;
            // A remote uid means the remote video can be shown; null hides the in-call view
            if (number != null) {
                int intValue = number.intValue();
                FrameLayout container = ((CallFragment) target).createComponent().layout;
                if (container == null) {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("container");
                    throw null;
                }
                // 8 is View.GONE, so the container takes no layout space, while the in-call root
                // is set to 0, View.VISIBLE.
                container.setVisibility(8);
                View rootView = ((CallFragment) target).createComponent().getInCallView().rootView;
                if (rootView == null) {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("root");
                    throw null;
                }
                rootView.setVisibility(0);
                AgoraManager agoraManager = AgoraManager.INSTANCE;
                // requireContext throws if the fragment is detached when the value arrives.
                Context context = ((CallFragment) target).requireContext();
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(context, "requireContext()");
                FrameLayout remoteContainer = ((CallFragment) target).createComponent().getInCallView().getRemoteContainer();
                if (remoteContainer == null) {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("remoteContainer");
                    throw null;
                }
                // The Integer value is passed unchanged to setupRemoteVideo, with the in-call
                // view's remote container as the host.
                agoraManager.setupRemoteVideo(context, intValue, remoteContainer);
            } else {
                View rootView = ((CallFragment) target).createComponent().getInCallView().rootView;
                if (rootView == null) {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("root");
                    throw null;
                }
                // 4 is View.INVISIBLE, so the root keeps its layout space. The container hidden in
                // the other branch is not shown again here.
                rootView.setVisibility(4);
            }
            return;
        }
        Number number = (Integer) o;
        // A null value leaves the cost text as it was.
        if (number != null) {
            int intValue = number.intValue();
            TextView coinsPerMinuteView = ((CallFragment) target).createComponent().getInCallView().getCoinsPerMinuteView();
            if (coinsPerMinuteView == null) {
                kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("coinsPerMinuteView");
                throw null;
            }
            // The number is followed directly by the queens_item_cost_min string with no separator
            // added, so a value of 30 shows as "30" immediately followed by that string.
            coinsPerMinuteView.setText(String.valueOf(intValue) + ((CallFragment) target).requireContext().getString(R.string.queens_item_cost_min));
        }
    }
}
