/*
 * Zero-argument callbacks for the chat screen's gift controls; each tracks an analytics event on
 * the host MessagesFragment before acting, then returns Unit. Kinds 0 and 1 open the same bottom
 * sheet and differ only in the event and the source tag they pass. Kind 2 goes back, and kind 3
 * closes the gift panel.
 */
package unnamed;

import androidx.fragment.app.FragmentActivity;

import app.chat.gift.PanelState;
import app.chat.messages.MessagesFragment;

import app.util.DpUtil;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class GiftActions extends Lambda implements Function0 {
    public final int kind;

    public final Object host;

    @Override
    public final Object invoke() {
        Object obj;
        switch (kind) {
            case 0: {
                MessagesFragment fragment = (MessagesFragment) host;
                int defaultIndex = MessagesFragment.defaultIndex;
                fragment.getSettings().trackGiftPurchaseClick();
                // The string names the purchase button as the source; kind 1 passes the balance
                // button's tag to the same call instead.
                MessagesFragment.showBottomSheet(fragment, "chat_gift_purchase_btn");
                obj = Unit.INSTANCE;
            }
            break;
            case 1: {
                MessagesFragment fragment = (MessagesFragment) host;
                int defaultIndex = MessagesFragment.defaultIndex;
                fragment.getSettings().trackGiftBalanceClick();
                MessagesFragment.showBottomSheet(fragment, "chat_gift_balance_btn");
                obj = Unit.INSTANCE;
            }
            break;
            case 2: {
                MessagesFragment fragment = (MessagesFragment) host;
                int defaultIndex = MessagesFragment.defaultIndex;
                fragment.getSettings().trackBackClick();
                fragment.requireActivity().onBackPressed();
                obj = Unit.INSTANCE;
            }
            break;
            case 3: {
                MessagesFragment fragment = (MessagesFragment) host;
                int defaultIndex = MessagesFragment.defaultIndex;
                fragment.getSettings().trackGiftPanelClose();
                DpUtil dpUtil = DpUtil.INSTANCE;
                FragmentActivity c = fragment.requireActivity();
                // Hides the keyboard through the hosting activity, then sets the panel state to
                // the Loading singleton, which is where a closed panel is left.
                DpUtil.hideKeyboard(c);
                PanelState.Loading loading =
                        PanelState.Loading.INSTANCE;
                fragment.setState(loading);
                obj = Unit.INSTANCE;
            }
            break;
            default:
                // Any kind other than 0 to 3 throws a NullPointerException.
                throw null;
        }

        return obj;
    }

    public GiftActions(int index, Object context) {
        // Arity 0: invoke takes no arguments.
        super(0);
        this.kind = index;
        this.host = context;
    }
}
