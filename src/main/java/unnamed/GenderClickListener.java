/*
 * Each click renders one LikedYouGender filter on the host Action: kind 0 gives ALL, 1 gives MALE
 * and 2 gives FEMALE, and any other kind throws a NullPointerException when clicked.
 */
package unnamed;

import android.view.View;

import app.social.model.LikedYouGender;
import app.ui.base.Action;

public final class GenderClickListener implements View.OnClickListener {
    public final int kind;

    /**
     * Must be an Action, since every branch casts it.
     */
    public final Object host;

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0: {
                ((Action) host).render(LikedYouGender.ALL);
            }
            break;
            case 1: {
                ((Action) host).render(LikedYouGender.MALE);
            }
            break;
            case 2: {
                ((Action) host).render(LikedYouGender.FEMALE);
            }
            break;
            default:
                throw null;
        }
    }

    public GenderClickListener(int i, Object obj) {
        this.kind = i;
        this.host = obj;
    }
}
