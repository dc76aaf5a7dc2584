/*
 * Zero-argument actions on a MatchingFragment. Indexes 0 and 1 open the same sheet with different
 * tag strings. Index 2 routes to the SetAvatar screen through the view model's flow router. Each
 * returns Unit, and any other index throws.
 */
package unnamed;

import app.flow.ScreensFlow;
import app.flow.SetAvatar;
import app.flow.SharedFlow;
import app.matching.MatchingFragment;

public final class GiftButtonAction2 extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
    public final int actionIndex;
    public final Object target;

    public GiftButtonAction2(int actionIndex, Object target) {
        super(0);
        this.actionIndex = actionIndex;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        int actionIndex = this.actionIndex;
        if (actionIndex != 0) {
            if (actionIndex != 1) {
                if (actionIndex != 2) {
                    throw null;
                }
                MatchingFragment matchingFragment = (MatchingFragment) this.target;
                boolean isFrontCamera = MatchingFragment.isFrontCamera;
                // SetAvatar is wrapped in a ScreensFlow with an empty Command array, then in a
                // SharedFlow, before launchScreen.
                matchingFragment.getViewModel().getFlowRouter().launchScreen(new SharedFlow(new ScreensFlow(new SetAvatar(), new com.github.terrakok.cicerone.Command[0])));
                return kotlin.Unit.INSTANCE;
            }
            // The string passed to showSheet is the only difference between indexes 0 and 1.
            MatchingFragment.showSheet((MatchingFragment) this.target, "matching_gift_purchase_btn");
            return kotlin.Unit.INSTANCE;
        }
        MatchingFragment.showSheet((MatchingFragment) this.target, "matching_gift_balance_btn");
        return kotlin.Unit.INSTANCE;
    }
}
