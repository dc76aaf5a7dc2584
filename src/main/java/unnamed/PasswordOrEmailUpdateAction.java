/*
 * Text-change callbacks on SignupFragment. Index 0 stores the new text as the email and index 1
 * stores it as the password in the signup view model's state. Each then offers Unit on changeEvent
 * to signal the edit. Any other index throws.
 */
package unnamed;

import app.ui.signup.SignupViewModel;
import app.ui.signup.SignupFragment;

import java.util.Objects;

public final class PasswordOrEmailUpdateAction extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public final int actionIndex;
    public final Object target;

    public PasswordOrEmailUpdateAction(int actionIndex, Object target) {
        super(1);
        this.actionIndex = actionIndex;
        this.target = target;
    }

    @Override
    public final Object invoke(Object obj) {
        int actionIndex = this.actionIndex;
        if (actionIndex != 0) {
            if (actionIndex != 1) {
                throw null;
            }
            String s = (String) obj;
            // Both the lambda argument and the password parameter are null-checked, so a null
            // string throws before any state changes.
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(s, "it");
            SignupFragment fragment = (SignupFragment) this.target;
            int version = SignupFragment.VERSION;
            SignupViewModel viewModel = fragment.getViewModel();
            Objects.requireNonNull(viewModel);
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(s, "password");
            viewModel.passwordState.setValue(s);
            kotlinx.coroutines.channels.SendChannel<kotlin.Unit> changeEvent = viewModel.changeEvent;
            kotlin.Unit unit = kotlin.Unit.INSTANCE;
            // offer does not suspend. When the channel cannot take the element right away it
            // returns false and the signal is lost, although passwordState is already updated.
            changeEvent.offer(unit);
            return unit;
        }
        String s = (String) obj;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(s, "it");
        SignupFragment fragment = (SignupFragment) this.target;
        int version = SignupFragment.VERSION;
        SignupViewModel viewModel = fragment.getViewModel();
        Objects.requireNonNull(viewModel);
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(s, "email");
        // The email state is set before the change signal, so anything woken by changeEvent can
        // read the new value.
        viewModel.emailState.setValue(s);
        kotlinx.coroutines.channels.SendChannel<kotlin.Unit> changeEvent = viewModel.changeEvent;
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        changeEvent.offer(unit);
        return unit;
    }
}
