/*
 * Turns a click into a tab object and hands it to a Function1 callback. The kind fixed at
 * construction picks which of three tabs is created, so one class can serve several buttons.
 */
package unnamed;

import android.view.View;

import app.mainflow.HistoryTab;
import app.mainflow.InboxTab;
import app.mainflow.MatchingTab;

import kotlin.jvm.functions.Function1;

/** Passes the tab picked in the bottom selector to the callback; {@code kind} selects the tab. */
public final class ActionClickListener implements View.OnClickListener {
    /**
     * Valid values are 0 (MatchingTab), 1 (HistoryTab built with false) and 2 (InboxTab). Any
     * other value makes onClick throw a NullPointerException.
     */
    public final int kind;
    /**
     * Must be a Function1 that accepts the tab; the cast is only checked on the first click.
     */
    public final Object action;

    public ActionClickListener(int kind, Object action) {
        this.kind = kind;
        this.action = action;
    }

    @Override
    public final void onClick(View view) {
        int kind = this.kind;
        if (kind == 0) {
            ((Function1) this.action).invoke(new MatchingTab());
        } else if (kind == 1) {
            ((Function1) this.action).invoke(new HistoryTab(false));
        } else if (kind == 2) {
            ((Function1) this.action).invoke(new InboxTab());
        } else {
            throw null;
        }
    }
}
