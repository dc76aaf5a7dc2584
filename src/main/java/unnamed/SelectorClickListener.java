/*
 * Turns a click into one PopupEvent singleton rendered on the Action held in selector. kind picks
 * the event: ReportClick, BackPress, ImageClick, CloseClick, RetryClick, ProfileClick or
 * ShowDismiss for kinds 0 to 6.
 */
package unnamed;

import android.view.View;

import app.ui.base.Action;
import app.fenmevia.action.PopupEvent;

public final class SelectorClickListener implements View.OnClickListener {
    public final int kind;
    public final Object selector;

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // The clicked view is ignored; only kind decides the event, and the same singleton
        // instance is rendered on every click.
        int i = this.kind;
        if (i == 0) {
            ((Action) this.selector).render(PopupEvent.ReportClick.INSTANCE);
        } else if (i == 1) {
            ((Action) this.selector).render(PopupEvent.BackPress.INSTANCE);
        } else if (i == 2) {
            ((Action) this.selector).render(PopupEvent.ImageClick.INSTANCE);
        } else if (i == 3) {
            ((Action) this.selector).render(PopupEvent.CloseClick.INSTANCE);
        } else if (i == 4) {
            ((Action) this.selector).render(PopupEvent.RetryClick.INSTANCE);
        } else if (i == 5) {
            ((Action) this.selector).render(PopupEvent.ProfileClick.INSTANCE);
        } else if (i == 6) {
            ((Action) this.selector).render(PopupEvent.ShowDismiss.INSTANCE);
        } else {
            // A kind outside 0 to 6 throws NullPointerException when a click arrives, not when the
            // listener is constructed.
            throw null;
        }
    }

    public SelectorClickListener(int i, Object obj) {
        this.kind = i;
        this.selector = obj;
    }
}
