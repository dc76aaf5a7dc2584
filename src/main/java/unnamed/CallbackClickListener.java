/*
 * Turns a click on a user row into a UserEvent rendered by an Action callback. Index 0 sends a
 * user click, 1 a block click and 2 an unblock click, each wrapping the User held in extra. A null
 * callback makes the click do nothing, and any other index throws.
 */
package unnamed;

import android.view.View;

import app.blocked.row.UserEvent;
import app.social.model.User;
import app.ui.base.Action;

public final class CallbackClickListener implements View.OnClickListener {
    public final int actionIndex;
    /**
     * The Action to notify. Null is allowed and simply skips the event.
     */
    public final Object target;
    /**
     * Cast to User when the event is built, so it must hold a User, or null, for all three
     * indexes.
     */
    public final Object extra;

    @Override
    public final void onClick(View view) {
        int actionIndex = this.actionIndex;
        if (actionIndex != 0) {
            if (actionIndex != 1) {
                if (actionIndex != 2) {
                    throw null;
                }
                Action callback = (Action) this.target;
                if (callback != null) {
                    callback.render(new UserEvent.UnblockUserClickEvent((User) extra));
                }
                return;
            }
            Action callback = (Action) this.target;
            if (callback != null) {
                callback.render(new UserEvent.BlockUserClickEvent((User) extra));
            }
            return;
        }
        Action callback = (Action) this.target;
        if (callback != null) {
            callback.render(new UserEvent.UserClickEvent((User) extra));
        }
    }

    public CallbackClickListener(int actionIndex, Object target, Object extra) {
        this.actionIndex = actionIndex;
        this.target = target;
        this.extra = extra;
    }
}
