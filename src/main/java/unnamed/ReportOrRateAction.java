/*
 * Actions on a DialogRateConversation. Index 1 passes the dialog to its onDialogAction callback.
 * Index 0 submits the rating if the stored coin balance covers the selected gift, and otherwise
 * opens a coin purchase dialog. The result is always Unit, and any other index throws.
 */
package unnamed;

import app.buycoins.ui.BuyCoinsFragment;
import app.call.interactors.RateConversationInteractor;
import app.chat.model2.Gift;
import app.data.repository.local.LocalProfileStore;
import app.ui.dialog.DialogRateConversation;
import app.ui.views.ViewsKt;

import java.util.ArrayList;

public final class ReportOrRateAction extends kotlin.jvm.internal.Lambda<kotlin.Unit> implements kotlin.jvm.functions.Function0<kotlin.Unit> {
    public final int actionIndex;
    public final Object target;

    public ReportOrRateAction(int actionIndex, Object target) {
        super(0);
        this.actionIndex = actionIndex;
        this.target = target;
    }

    @Override
    public final kotlin.Unit invoke() {
        int actionIndex = this.actionIndex;
        if (actionIndex != 0) {
            if (actionIndex != 1) {
                throw null;
            }
            DialogRateConversation dialog = (DialogRateConversation) this.target;
            dialog.getOnDialogAction().invoke(dialog);
            return kotlin.Unit.INSTANCE;
        }
        // The balance is read from the profile held by the LocalProfileStore behind getService.
        int coins = ((LocalProfileStore) ((DialogRateConversation) this.target).getService().getValue()).getProfile().getCoins();
        Gift gift = ((DialogRateConversation) this.target).getSelectedItem();
        // Only send the rating when the user can afford the selected gift; otherwise offer to buy coins
        if (coins >= (gift != null ? gift.getPrice() : 0)) {
            // Reason keys are added in a fixed order from the four selectable reasons. If none is
            // selected, the empty list is still sent.
            ArrayList<String> list = new ArrayList<>();
            if (((DialogRateConversation) this.target).getUi().getReasonHidingFace().getSelected()) {
                list.add("hidingFace");
            }
            if (((DialogRateConversation) this.target).getUi().getReasonOffensiveBehavior().getSelected()) {
                list.add("offensiveBehavior");
            }
            if (((DialogRateConversation) this.target).getUi().getReasonBadVideoQuality().getSelected()) {
                list.add("badVideoQuality");
            }
            if (((DialogRateConversation) this.target).getUi().getReasonBrokeVideoCall().getSelected()) {
                list.add("brokeAVideoCall");
            }
            DialogRateConversation dialog;
            // The rating is sent with the dialog's user, status code, selected gift and reasons in
            // a new standalone Job. The cancel callback runs right after the rating is started.
            ViewsKt.asyncWithDefaultsOf((RateConversationInteractor) ((DialogRateConversation) this.target).getServiceInteractor().getValue(),
                    new RateConversationInteractor.Params((dialog = (DialogRateConversation) this.target).getUser(),
                            dialog.getStatusCode(), dialog.getSelectedItem(), list),
                    kotlinx.coroutines.JobKt.Job(null));
            DialogRateConversation dialogAfter = (DialogRateConversation) this.target;
            dialogAfter.getOnDialogCancel().invoke(dialogAfter);
        } else {
            // The rating dialog stays open. The purchase dialog, created with "rate_conversation",
            // is shown in its child fragment manager.
            BuyCoinsFragment buyCoinsDialog = BuyCoinsFragment.factory.newInstance("rate_conversation");
            androidx.fragment.app.FragmentManager childFragmentManager = ((DialogRateConversation) this.target).getChildFragmentManager();
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(childFragmentManager, "childFragmentManager");
            buyCoinsDialog.showSafely(childFragmentManager);
        }
        return kotlin.Unit.INSTANCE;
    }
}
