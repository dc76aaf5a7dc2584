/*
 * Handles taps for a RoomLayout's gifts panel, with kind choosing the branch. Kind 0 slides the
 * panel in when it is hidden, kind 1 calls hideGifts, and any other kind throws.
 */
package unnamed;

import android.view.View;
import android.widget.FrameLayout;

import app.live.room.ui.RoomLayout;
import app.live.room.ui.ShowCallback;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

public final class GiftsPanelClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.kind;
        if (i == 0) {
            RoomLayout roomLayout = (RoomLayout) this.target;
            FrameLayout frameLayout = roomLayout.giftsContainer;
            if (frameLayout == null) {
                kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("giftsContainer");
                throw null;
            } else if (frameLayout.getVisibility() == 8) {
                // The visibility test reads giftsContainer, but the 200 ms slide-up plays on
                // giftsBGContainer, and ShowCallback receives the layout when the animation
                // starts.
                YoYo.AnimationComposer duration = YoYo.with(Techniques.SlideInUp).duration(200L);
                YoYo.AnimationComposer onStart = duration.onStart(new ShowCallback(roomLayout));
                FrameLayout frameLayout2 = roomLayout.giftsBGContainer;
                if (frameLayout2 != null) {
                    onStart.playOn(frameLayout2);
                } else {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("giftsBGContainer");
                    throw null;
                }
            }
        } else if (i == 1) {
            ((RoomLayout) this.target).hideGifts();
        } else {
            throw null;
        }
    }

    /**
     * target must be a RoomLayout; it is cast only when a click arrives.
     */
    public GiftsPanelClickListener(int i, Object obj) {
        this.kind = i;
        this.target = obj;
    }
}
