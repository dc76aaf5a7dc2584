/*
 * Callbacks run from the chat screen, with the MessagesFragment as host and a Conversation as the
 * second value. Kind 0 offers a subscription for read receipts, and kind 1 opens the overflow menu
 * anchored to the more button. Each returns Unit, and any other kind throws a
 * NullPointerException.
 */
package unnamed;

import app.analytics.AnalyticsTracker;
import android.view.View;

import androidx.appcompat.widget.PopupMenu;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.videochat.olivelite.R;

import app.chat.messages.MessageMenuClickListener;
import app.chat.messages.MessagesFragment;
import app.chat.model2.Conversation;
import app.premium.shared.flow.feature.PremiumFeature;
import app.subscription.buy.BuySubscriptionFragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class MessageMenuAction extends Lambda implements Function0 {
    public final int kind;

    public final Object host;
    /**
     * Holds the Conversation despite its name; both branches cast it.
     */
    public final Object message;

    @Override
    public final Object invoke() {
        Object currentIndex;
        switch (kind) {
            case 0: {
                // The sheet is created for the MESSAGE_STATUS premium feature, with the
                // conversation's user and a source tag, then shown through the fragment's child
                // fragment manager.
                BuySubscriptionFragment sheet = BuySubscriptionFragment.Companion
                        .newInstance(
                                PremiumFeature.MESSAGE_STATUS,
                                ((Conversation) this.message).getUser(),
                                "chat_read_receipts"
                        );

                FragmentManager fragmentManager = ((MessagesFragment) host)
                        .getChildFragmentManager();
                sheet.showSafely(fragmentManager);
                currentIndex = Unit.INSTANCE;
            }
            break;
            case 1: {
                MessagesFragment fragment = (MessagesFragment) host;
                int defaultIndex = MessagesFragment.defaultIndex;
                AnalyticsTracker settings = fragment.getSettings();
                settings.trackMoreMenuClick();
                Conversation message = ((Conversation) this.message);
                FragmentActivity requiredActivity = fragment.requireActivity();
                View moreButton = fragment.createComponent().moreButtonView;
                // moreButtonView must already be set when the menu opens; a null value raises
                // Kotlin's uninitialized-property exception naming that field.
                if (moreButton != null) {
                    PopupMenu popup = new PopupMenu(requiredActivity, moreButton);
                    // The item listener receives the fragment and the conversation captured at the
                    // click; the listener and the menu resource are both set before show() puts
                    // the popup on screen.
                    popup.setOnMenuItemClickListener(new MessageMenuClickListener(
                            fragment,
                            message
                    ));
                    popup.inflate(R.menu.messages_options);
                    popup.show();
                    currentIndex = Unit.INSTANCE;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("moreButtonView");
                    throw null;
                }
            }
            break;
            default:
                throw null;
        }

        return currentIndex;
    }

    public MessageMenuAction(int index, Object context, Object message) {
        super(0);
        this.kind = index;
        this.host = context;
        this.message = message;
    }
}
