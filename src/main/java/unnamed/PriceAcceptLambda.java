/*
 * Handles the buttons of the call-price dialog shown from MessagesFragment. invoke receives the
 * DialogFragment, and each handled kind dismisses it and returns Unit. Kind 2 logs a decline and
 * kind 1 logs that the dialog was closed. Kind 0 accepts: it logs, marks the first chat call once
 * through the app data store, logs the call request and asks the view model to call the selected
 * user.
 */
package unnamed;

import androidx.fragment.app.DialogFragment;

import app.ui.views.ViewsKt;
import app.data.prefs.AppDataStore;
import app.chat.messages.MessagesFragment;
import app.chat.messages.MessagesViewModel;
import app.social.model.User;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/** Handles the buttons of the call price dialog; {@code kind} selects the button. */
public final class PriceAcceptLambda extends Lambda implements Function1 {
    public final int kind;
    public final Object owner;

    public PriceAcceptLambda(int kind, Object owner) {
        super(1);
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final Object invoke(Object dialog) {
        int kind = this.kind;
        // Kinds 1 and 2 differ only in which event is logged and whether logging comes before or
        // after dismiss. Any kind other than 0, 1 or 2 throws a NullPointerException.
        if (kind != 0) {
            if (kind != 1) {
                if (kind == 2) {
                    MessagesFragment messagesFragment = (MessagesFragment) this.owner;
                    int index = MessagesFragment.defaultIndex;
                    messagesFragment.getSettings().logPriceDeclined();
                    ((DialogFragment) dialog).dismiss();
                    return Unit.INSTANCE;
                }
                throw null;
            }
            ((DialogFragment) dialog).dismiss();
            MessagesFragment messagesFragment2 = (MessagesFragment) this.owner;
            int index = MessagesFragment.defaultIndex;
            messagesFragment2.getSettings().logPriceDialogClosed();
            return Unit.INSTANCE;
        }
        MessagesFragment messagesFragment3 = (MessagesFragment) this.owner;
        int index = MessagesFragment.defaultIndex;
        messagesFragment3.getSettings().logPriceAccepted();
        ((DialogFragment) dialog).dismiss();
        AppDataStore appData = (AppDataStore) messagesFragment3.remoteConfig.getValue();
        // chatCallInitial works as a one-time flag. The first accept clears it and logs
        // logFirstChatCall, while later accepts go straight to logCallRequested.
        boolean value = appData.getChatCallInitial();
        if (value) {
            AppDataStore appData2 = (AppDataStore) messagesFragment3.remoteConfig.getValue();
            appData2.setChatCallInitial(false);
            messagesFragment3.getSettings().logFirstChatCall();
        }
        messagesFragment3.getSettings().logCallRequested();
        MessagesViewModel viewModel = messagesFragment3.getViewModel();
        // String concatenation prints "null" here when no user is selected.
        ViewsKt.logDebug(viewModel, viewModel.logTag, "acceptPrice: " + ((User) viewModel.selectedUser.getValue()));
        User user = viewModel.selectedUser.getValue();
        // With no selected user the call is skipped, even though logCallRequested has already run.
        if (user != null) {
            viewModel.requestFriendCall(user);
        }
        return Unit.INSTANCE;
    }
}
