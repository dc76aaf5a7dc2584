/*
 * Handles a tap on one of the match offer buttons: it logs which button was pressed, emits the
 * answer to the view model's matchAnswer (TRUE for accept, FALSE for skip), then hides the offer
 * panel. The kind and target are fixed at construction, so one class serves both buttons.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import app.matching.MatchingFragment;
import app.ui.views.ViewsKt;

/** Answers a match offer; kind 0 = skip, 1 = accept. */
public final class AcceptSkipClickHandler extends Lambda implements Function0 {
    /**
     * Chooses the branch in invoke; both valid kinds cast target to MatchingFragment, so any other
     * target type fails with a ClassCastException.
     */
    public final int kind;
    public final Object target;
    
    
    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        int kind = this.kind;
        if (kind != 0) {
            if (kind == 1) {
                MatchingFragment matchingFragment = (MatchingFragment) this.target;
                ViewsKt.logDebug(matchingFragment, matchingFragment.tag, "ACCEPT_BUTTON_CLICK");
                ((MatchingFragment) this.target).getViewModel().matchAnswer.emit(Boolean.TRUE);
                ((MatchingFragment) this.target).getUi().getMatchOfferUi().setShown(false);
                return Unit.INSTANCE;
            }
            // Any kind other than 0 or 1 reaches this throw, which raises a NullPointerException.
            throw null;
        }
        MatchingFragment matchingFragment = (MatchingFragment) this.target;
        ViewsKt.logDebug(matchingFragment, matchingFragment.tag, "SKIP_BUTTON_CLICK");
        ((MatchingFragment) this.target).getViewModel().matchAnswer.emit(Boolean.FALSE);
        ((MatchingFragment) this.target).getUi().getMatchOfferUi().setShown(false);
        return Unit.INSTANCE;
    }

    public AcceptSkipClickHandler(int i, Object obj) {
        super(0);
        this.kind = i;
        this.target = obj;
    }
}
