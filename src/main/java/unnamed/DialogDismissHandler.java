package unnamed;

import app.screens.main.matching.MatchingFragment;

/**
 * Kind 0 confirms and kind 1 cancels. In both, the view model is told first, and then this handler
 * dismisses the dialog it was given.
 */
public final class DialogDismissHandler extends o2.s.c.k implements o2.s.b.l {
    public final int kind;
    public final Object owner;

    @Override // o2.s.b.l
    public final Object invoke(Object obj) {
        int i = this.kind;
        if (i == 0) {
            j2.n.b.b bVar2 = (j2.n.b.b) obj;
            o2.s.c.j.e(bVar2, "it");
            MatchingFragment matchingFragment = (MatchingFragment) this.owner;
            boolean z = MatchingFragment.isFrontCamera;
            matchingFragment.getViewModel().onDialogConfirmed();
            bVar2.dismiss();
            return o2.l.a;
        } else if (i == 1) {
            j2.n.b.b bVar3 = (j2.n.b.b) obj;
            o2.s.c.j.e(bVar3, "it");
            MatchingFragment matchingFragment2 = (MatchingFragment) this.owner;
            boolean z2 = MatchingFragment.isFrontCamera;
            matchingFragment2.getViewModel().onDialogCancelled();
            bVar3.dismiss();
            return o2.l.a;
        } else {
            throw null;
        }
    }

    public DialogDismissHandler(int i, Object obj) {
        super(1);
        this.kind = i;
        this.owner = obj;
    }
}
