package unnamed;

import app.match.state.MatchEvent;
import app.matching.MatchingFragment;

/**
 * Both indexes behave the same: dismiss the dialog, then dispatch a search-resume event. Any other
 * index throws a NullPointerException.
 */
public final class DialogDismissAction2 extends o2.s.c.k implements o2.s.b.l {
    public final int actionIndex;
    public final Object target;

    public DialogDismissAction2(int actionIndex, Object target) {
        super(1);
        this.actionIndex = actionIndex;
        this.target = target;
    }

    @Override
    public final Object invoke(Object obj) {
        int actionIndex = this.actionIndex;
        if (actionIndex != 0) {
            if (actionIndex != 1) {
                throw null;
            }
            j2.n.b.b dialog = (j2.n.b.b) obj;
            o2.s.c.j.e(dialog, "it");
            // The dialog is gone before the resume event is dispatched.
            dialog.dismiss();
            MatchingFragment matchingFragment = (MatchingFragment) this.target;
            boolean isFrontCamera = MatchingFragment.isFrontCamera;
            matchingFragment.getBackPressHandler().dispatch(MatchEvent.SearchResumeEvent.instance);
            return o2.l.a;
        }
        j2.n.b.b dialog = (j2.n.b.b) obj;
        o2.s.c.j.e(dialog, "it");
        dialog.dismiss();
        MatchingFragment matchingFragment = (MatchingFragment) this.target;
        boolean isFrontCamera = MatchingFragment.isFrontCamera;
        matchingFragment.getBackPressHandler().dispatch(MatchEvent.SearchResumeEvent.instance);
        return o2.l.a;
    }
}
