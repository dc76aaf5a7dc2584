/*
 * Handles clicks on a CallFragment's in-call controls. Index 0 logs, tracks leaving and ends the
 * call through the call view model. Index 1 tracks the gifts tap and slides the gifts panel up if
 * it is hidden. Index 2 hides the gifts. Any other index throws.
 */
package unnamed;

import android.view.View;
import android.widget.FrameLayout;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

import app.call.incall.InCallView;
import app.call.incall.ShowGiftsOnEnd;
import app.call.ui.observers.CallFragment;
import app.ui.views.ViewsKt;

public final class InCallClickListener implements View.OnClickListener {
    public final int actionIndex;
    public final Object target;

    @Override
    public final void onClick(View view) {
        int actionIndex = this.actionIndex;
        if (actionIndex != 0) {
            if (actionIndex != 1) {
                if (actionIndex != 2) {
                    throw null;
                }
                ((CallFragment) this.target).createComponent().getInCallView().hideGifts();
                return;
            }
            ((CallFragment) this.target).getAnalyticsTracker().tapVideoCallGifts();
            InCallView inCallView = ((CallFragment) this.target).createComponent().getInCallView();
            FrameLayout giftsContainer = inCallView.giftsContainer;
            // giftsContainer is a late-initialized InCallView property. Reading it before it is
            // set throws UninitializedPropertyAccessException instead of going on with null.
            if (giftsContainer == null) {
                kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("giftsContainer");
                throw null;
            }
            // Slide the gifts panel in only when it is currently hidden
            if (giftsContainer.getVisibility() == 8) {
                // 8 is View.GONE, so a panel that is INVISIBLE (4) or VISIBLE is not animated. The
                // 200 ms SlideInUp plays on giftsBGContainer, and ShowGiftsOnEnd is attached
                // through onStart, so it runs as the animation begins.
                YoYo.AnimationComposer composer = YoYo.with(Techniques.SlideInUp).duration(200L).onStart(new ShowGiftsOnEnd(inCallView));
                FrameLayout giftsBGContainer = inCallView.giftsBGContainer;
                if (giftsBGContainer == null) {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("giftsBGContainer");
                    throw null;
                }
                composer.playOn(giftsBGContainer);
            }
            return;
        }
        CallFragment fragment = (CallFragment) this.target;
        // Steps run in a fixed order: the debug log with the fragment's tag, then analytics, then
        // endCall on the view model.
        ViewsKt.logDebug(fragment, fragment.getLogTag(), "inCallView endCallView click");
        ((CallFragment) this.target).getAnalyticsTracker().tapVideoCallLeave();
        ((CallFragment) this.target).getCallViewModel().endCall();
    }

    public InCallClickListener(int actionIndex, Object target) {
        this.actionIndex = actionIndex;
        this.target = target;
    }
}
