/*
 * Click listener that passes one fixed GenderFilter value to the GenderFilterSelector held as
 * target, so three instances built with kinds 0, 1 and 2 can drive three filter buttons.
 */
package unnamed;

import android.view.View;

import app.chat.matching.GenderFilter;
import app.ui.base.GenderFilterSelector;

/** Selects a gender filter; kind 0 = all, 1 = boys, 2 = girls. */
public final class GenderFilterClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;
    
    
    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int kind = this.kind;
        if (kind != 0) {
            if (kind != 1) {
                if (kind != 2) {
                    // Kinds outside 0 to 2 throw a NullPointerException. Since 0 and 1 are tested
                    // first, only kind 2 reaches the GIRLS call.
                    throw null;
                }
                ((GenderFilterSelector) this.target).selectGender(GenderFilter.GIRLS);
                return;
            }
            ((GenderFilterSelector) this.target).selectGender(GenderFilter.BOYS);
            return;
        }
        ((GenderFilterSelector) this.target).selectGender(GenderFilter.ALL);
    }

    public GenderFilterClickListener(int i, Object obj) {
        this.kind = i;
        this.target = obj;
    }
}
