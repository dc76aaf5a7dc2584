/*
 * YoYo animation callback that sets the visibility of the send or attach button of the
 * InputTextLayout owner when called. Kind 0 hides send, 1 shows attach, 2 shows send and 3 hides
 * attach. Any other kind throws a NullPointerException.
 */
package unnamed;

import android.animation.Animator;

import app.ui.views.ViewsKt;
import app.chat.messages.InputTextLayout;
import com.daimajia.androidanimations.library.YoYo;

/** Shows or hides one of the input layout's buttons when an animation ends; {@code kind} selects which. */
public final class ViewVisibilityAnimatorCallback implements YoYo.AnimatorCallback {
    public final int kind;
    public final Object owner;

    public ViewVisibilityAnimatorCallback(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void call(Animator animator) {
        int kind = this.kind;
        if (kind == 0) {
            ViewsKt.setVisible(((InputTextLayout) this.owner).getSendButton(), false);
        } else if (kind == 1) {
            ViewsKt.setVisible(((InputTextLayout) this.owner).getAttachButton(), true);
        } else if (kind == 2) {
            ViewsKt.setVisible(((InputTextLayout) this.owner).getSendButton(), true);
        } else if (kind == 3) {
            ViewsKt.setVisible(((InputTextLayout) this.owner).getAttachButton(), false);
        } else {
            throw null;
        }
    }
}
