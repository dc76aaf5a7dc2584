/*
 * LiveData observers for the call screen, with the CallFragment as host. Kind 0 reacts to a
 * not-enough-coins signal and kind 1 to whether hanging up is allowed. Both ignore null values.
 */
package unnamed;

import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Observer;

import app.analytics.AnalyticsTracker;
import app.call.ui.observers.CallFragment;
import app.ui.dialog.DialogCoinsNotEnoughForCall;

public final class LiveDataValueObserver implements Observer {
    public final int kind;

    public final Object host;

    @Override
    public final void onChanged(Object obj) {

        switch (kind) {
            case 0:
                Boolean bool = (Boolean) obj;

                // Any non-null value, true or false, shows the dialog; the boolean is read and
                // then discarded.
                if (bool != null) {
                    bool.booleanValue();

                    CallFragment callFragment = (CallFragment) host;
                    DialogCoinsNotEnoughForCall dialog = new DialogCoinsNotEnoughForCall();
                    // The dialog's countdown-end callback is built with kind 1 and the same
                    // fragment, and it is set before the dialog is shown.
                    dialog.setOnCountdownEnd(new DialogCallback(1, callFragment));

                    FragmentManager fragmentManager = callFragment.getChildFragmentManager();
                    dialog.showSafely(fragmentManager);

                    callFragment.getAnalyticsTracker().trackNotEnoughCoinsShown();
                }
                break;
            case 1:
                Boolean bool2 = (Boolean) obj;
                if (bool2 != null) {
                    boolean a = bool2;
                    ((CallFragment) this.host).createComponent().getInCallView().getHangUpButton().setEnabled(a);
                    // A disabled hang-up button is also dimmed to half opacity, and enabling it
                    // restores full opacity.
                    if (a) {
                        ((CallFragment) this.host).createComponent().getInCallView().getHangUpButton().setAlpha(1.0f);
                    } else {
                        ((CallFragment) this.host).createComponent().getInCallView().getHangUpButton().setAlpha(0.5f);
                    }
                }
                break;
            default:
                throw null;
        }
    }

    public LiveDataValueObserver(int i, Object obj) {
        this.kind = i;
        this.host = obj;
    }
}
