/*
 * Backs two actions for a MessagesFragment, which it reaches through the owner of a UiSetupAction.
 * Kind 0 shows a no-internet dialog and kind 1 starts a video call. Both return Unit as a Kotlin
 * Function0, and any other kind throws.
 */
package unnamed;

import app.ui.dialog.NoInternetDialog;
import app.chat.messages.DismissDialogActionKt;
import app.chat.messages.MessagesFragment;
import app.chat.messages.MessagesViewModel;
import app.chat.messages.StartVideoCallCoroutineKt;
import app.chat.messages.UiSetupAction;

public final class ProfileDialogAction extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
    public final int kind;
    public final Object target;

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        int i = this.kind;
        if (i != 0) {
            if (i == 1) {
                MessagesFragment messagesFragment = ((UiSetupAction) this.target).owner;
                int index = MessagesFragment.defaultIndex;
                MessagesViewModel viewModel = messagesFragment.getViewModel();
                // The call starts in the view model's coroutine scope, so invoke returns before
                // the call finishes, and the job is cancelled if the view model is cleared.
                kotlinx.coroutines.BuildersKt.launch(androidx.lifecycle.ViewModelKt.getViewModelScope(viewModel), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, (scope, cont) -> StartVideoCallCoroutineKt.startVideoCall(viewModel, scope, cont));
                return kotlin.Unit.INSTANCE;
            }
            throw null;
        }
        NoInternetDialog noInternetDialog = new NoInternetDialog();
        // The callback from getDismissDialogAction is attached before the dialog is shown, and the
        // dialog lives in the owner fragment's child FragmentManager.
        noInternetDialog.setCallback(DismissDialogActionKt.getDismissDialogAction());
        androidx.fragment.app.FragmentManager childFragmentManager = ((UiSetupAction) this.target).owner.getChildFragmentManager();
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(childFragmentManager, "childFragmentManager");
        noInternetDialog.showSafely(childFragmentManager);
        return kotlin.Unit.INSTANCE;
    }

    public ProfileDialogAction(int i, Object obj) {
        super(0);
        this.kind = i;
        this.target = obj;
    }
}
