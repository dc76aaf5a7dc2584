package unnamed;

import app.ui.dialog.NoInternetDialog;
import app.chat.messages.DismissDialogAction;
import app.chat.messages.MessagesFragment;
import app.chat.messages.MessagesViewModel;
import app.chat.messages.StartVideoCallCoroutine;
import app.chat.messages.UiSetupAction;

public final class ProfileDialogAction extends o2.s.c.k implements o2.s.b.a {
    public final int kind;
    public final Object target;

    @Override // o2.s.b.a
    public final Object invoke() {
        // Both kinds act on the owner fragment of UiSetupAction. Kind 0 shows NoInternetDialog
        // with a dismiss callback, and kind 1 starts a video call through StartVideoCallCoroutine.
        // Any other kind throws.
        int i = this.kind;
        if (i != 0) {
            if (i == 1) {
                MessagesFragment messagesFragment = ((UiSetupAction) this.target).owner;
                int index = MessagesFragment.defaultIndex;
                MessagesViewModel viewModel = messagesFragment.getViewModel();
                d.s.a.c.o0(j2.i.b.e.A(viewModel), null, null, new StartVideoCallCoroutine(viewModel, null), 3, null);
                return o2.l.a;
            }
            throw null;
        }
        NoInternetDialog noInternetDialog = new NoInternetDialog();
        noInternetDialog.setCallback(DismissDialogAction.INSTANCE);
        j2.n.b.p childFragmentManager = ((UiSetupAction) this.target).owner.getChildFragmentManager();
        o2.s.c.j.d(childFragmentManager, "childFragmentManager");
        noInternetDialog.showSafely(childFragmentManager);
        return o2.l.a;
    }

    public ProfileDialogAction(int i, Object obj) {
        super(0);
        this.kind = i;
        this.target = obj;
    }
}
