/*
 * Forwards a click to one of the two actions held by an EmojiFooterUi: index 0 runs primaryAction
 * and index 1 runs secondaryAction. Any other index throws.
 */
package unnamed;

import android.view.View;

import app.chat.gift.EmojiFooterUi;

public final class DialogCallbackClickListener implements View.OnClickListener {
    public final int actionIndex;
    /**
     * Must be an EmojiFooterUi, since it is cast on every click.
     */
    public final Object target;

    public DialogCallbackClickListener(int actionIndex, Object target) {
        this.actionIndex = actionIndex;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        int actionIndex = this.actionIndex;
        if (actionIndex != 0) {
            if (actionIndex != 1) {
                throw null;
            }
            ((EmojiFooterUi) target).secondaryAction.invoke();
            return;
        }
        ((EmojiFooterUi) target).primaryAction.invoke();
    }
}
