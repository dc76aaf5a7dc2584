package unnamed;

import app.ui.signup.LogStoreImpl;
import app.ui.signup.SignupFragment;

import java.util.Objects;

/**
 * Text callback on SignupFragment. Index 0 stores the email and index 1 the password. Any other
 * index throws a NullPointerException.
 */
public final class PasswordOrEmailUpdateAction extends o2.s.c.k implements o2.s.b.l {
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
            o2.s.c.j.e(s, "it");
            SignupFragment fragment = (SignupFragment) this.target;
            int version = SignupFragment.VERSION;
            LogStoreImpl viewModel = fragment.getViewModel();
            Objects.requireNonNull(viewModel);
            o2.s.c.j.e(s, "password");
            // The state is set before changeEvent fires, so anything reacting to the event reads
            // the new value.
            viewModel.passwordState.setValue(s);
            b2.a.f2.z<o2.l> changeEvent = viewModel.changeEvent;
            o2.l unit = o2.l.a;
            changeEvent.h(unit);
            return unit;
        }
        String s = (String) obj;
        o2.s.c.j.e(s, "it");
        SignupFragment fragment = (SignupFragment) this.target;
        int version = SignupFragment.VERSION;
        LogStoreImpl viewModel = fragment.getViewModel();
        Objects.requireNonNull(viewModel);
        o2.s.c.j.e(s, "email");
        // Same order as the password branch: store the value first, then signal the change.
        viewModel.emailState.setValue(s);
        b2.a.f2.z<o2.l> changeEvent = viewModel.changeEvent;
        o2.l unit = o2.l.a;
        changeEvent.h(unit);
        return unit;
    }
}
