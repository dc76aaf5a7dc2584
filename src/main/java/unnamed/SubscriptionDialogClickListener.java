/*
 * Handles three buttons of BuySubscriptionFragment. Index 0 dismisses the fragment, and index 1
 * starts a purchase through the view model. Index 2 opens the billing terms as web content through
 * the flow router. Any other index throws.
 */
package unnamed;

import android.view.View;

import app.flow.ScreensFlow;
import app.flow.SharedFlow;
import app.flow.WebContentScreen;
import app.subscription.buy.BuySubscriptionFragment;
import app.subscription.buy.BuySubscriptionViewModel;

import com.videochat.olivelite.R;

public final class SubscriptionDialogClickListener implements View.OnClickListener {
    public final int actionIndex;
    public final Object target;

    @Override
    public final void onClick(View view) {
        int actionIndex = this.actionIndex;
        if (actionIndex != 0) {
            if (actionIndex != 1) {
                if (actionIndex != 2) {
                    throw null;
                }
                BuySubscriptionFragment fragment = (BuySubscriptionFragment) this.target;
                kotlin.reflect.KProperty[] properties = BuySubscriptionFragment.properties;
                // WebContentScreen gets two string resource ids. It is wrapped in a ScreensFlow
                // with an empty Command array, then in a SharedFlow, before launchScreen.
                fragment.getViewModel().getFlowRouter().launchScreen(new SharedFlow(new ScreensFlow(new WebContentScreen(R.string.subscription_billing_terms, R.string.web_url_billing_terms), new com.github.terrakok.cicerone.Command[0])));
                return;
            }
            BuySubscriptionFragment fragment = (BuySubscriptionFragment) this.target;
            kotlin.reflect.KProperty[] properties = BuySubscriptionFragment.properties;
            BuySubscriptionViewModel viewModel = fragment.getViewModel();
            BuySubscriptionFragment fragment1 = (BuySubscriptionFragment) this.target;
            // The referrer is read through the property delegate at properties[2]. A null referrer
            // is sent to purchase as "unknown".
            String referrer = (String) fragment1.referrer.getValue(fragment1, BuySubscriptionFragment.properties[2]);
            viewModel.purchase(referrer == null ? "unknown" : referrer);
            return;
        }
        ((BuySubscriptionFragment) this.target).dismiss();
    }

    public SubscriptionDialogClickListener(int actionIndex, Object target) {
        this.actionIndex = actionIndex;
        this.target = target;
    }
}
