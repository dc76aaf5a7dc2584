/*
 * Click listener for one entry of a message's popup menu. It dismisses the PopupWindow, then
 * passes a MessageAction wrapping the InstantMessage to the Function1 callback. Kind 0 sends Copy,
 * 1 Resend and 2 Delete; other kinds throw a NullPointerException.
 */
package unnamed;

import android.view.View;
import android.widget.PopupWindow;

import app.chat.model2.InstantMessage;
import app.chat.message.adapter.MessageAction;

import kotlin.jvm.functions.Function1;

/** Closes the message popup and reports the picked action; {@code kind} selects the action. */
public final class PopupActionClickListener implements View.OnClickListener {
    public final Object callback;
    public final int kind;
    public final Object popup;
    /**
     * Must be the InstantMessage the action targets, because it is cast on each click.
     */
    public final Object text;

    public PopupActionClickListener(int kind, Object popup, Object callback, Object text) {
        this.kind = kind;
        this.popup = popup;
        this.callback = callback;
        this.text = text;
    }

    @Override
    public final void onClick(View view) {
        int kind = this.kind;
        // Dismissing before the callback closes the popup even if the callback throws or opens new
        // UI.
        if (kind == 0) {
            ((PopupWindow) this.popup).dismiss();
            ((Function1) this.callback).invoke(new MessageAction.Copy((InstantMessage) this.text));
        } else if (kind == 1) {
            ((PopupWindow) this.popup).dismiss();
            ((Function1) this.callback).invoke(new MessageAction.Resend((InstantMessage) this.text));
        } else if (kind == 2) {
            ((PopupWindow) this.popup).dismiss();
            ((Function1) this.callback).invoke(new MessageAction.Delete((InstantMessage) this.text));
        } else {
            throw null;
        }
    }
}
