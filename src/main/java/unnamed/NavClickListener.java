/*
 * Handles clicks on the matching screen's controls, with kind choosing the action run against the
 * owning MatchingFragment.
 */
package unnamed;

import android.view.View;

import app.matching.MatchingFragment;

public final class NavClickListener implements View.OnClickListener {
    public final Object owner;
    public final int kind;


    public NavClickListener(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override 
    public final void onClick(View view) {
        switch(this.kind) {
        case 0:
        MatchingFragment.openTab((MatchingFragment) this.owner, "discover_tab");
        break;
        case 1:
        ((MatchingFragment) this.owner).getUserSession().trackFilterClick();
        MatchingFragment.showSheet((MatchingFragment) this.owner, "matching_filter_coins_btn");
        break;
        case 2:
        ((MatchingFragment) this.owner).getUserSession().trackStartClick();
        MatchingFragment.showDialogWithDefaults((MatchingFragment) this.owner, "matching_start_screen_btn", null, null, 6);
        break;
        default:
        throw null;
    }
}
}
