/*
 * Observes LiveData values for the login screen and reacts by showing or hiding the loading state,
 * showing error dialogs or enabling the continue button. Kind picks the reaction, and owner is the
 * LoginFragment.
 */
package unnamed;

import android.widget.TextView;

import app.ui.dialog.NoUsersWithEmailDialog;
import app.ui.dialog.SomethingWrongDialog;
import app.ui.dialog2.BaseDialog;
import app.login.flow.LoginFragment;

import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Observer;

public final class StateObserver<T> implements Observer {
    public final int kind;
    public final Object owner;


    public StateObserver(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override public final void onChanged(Object obj) {
        switch(this.kind) {
        case 0: {
        Boolean value = (Boolean) obj;
        // Null is ignored; false calls showLoading and true calls dismissDialog.
        if (value != null) {
            if (!value.booleanValue()) {
                ((LoginFragment) this.owner).showLoading();
                return;
            }
            ((LoginFragment) this.owner).dismissDialog();
            return;
        }
        return;
        }
        case 1: {
        Boolean value = (Boolean) obj;
        // Shows the dialog for any non-null value, true or false; null shows nothing.
        if (value != null) {
            value.booleanValue();
            BaseDialog dialog = new SomethingWrongDialog();
            FragmentManager childFragmentManager = ((LoginFragment) this.owner).getChildFragmentManager();
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(childFragmentManager, "childFragmentManager");
            dialog.showSafely(childFragmentManager);
            return;
        }
        return;
        }
        case 2: {
        Boolean value = (Boolean) obj;
        // Same rule as kind 1, here showing the no-users-with-email dialog in the child fragment
        // manager.
        if (value != null) {
            value.booleanValue();
            BaseDialog dialog = new NoUsersWithEmailDialog();
            FragmentManager childFragmentManager = ((LoginFragment) this.owner).getChildFragmentManager();
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(childFragmentManager, "childFragmentManager");
            dialog.showSafely(childFragmentManager);
            return;
        }
        return;
        }
        case 3: {
        Boolean enabled = (Boolean) obj;
        TextView textView = ((LoginFragment) this.owner).createComponent().continueButton;
        // If continueButton was never set, this throws UninitializedPropertyAccessException
        // instead of updating the button.
        if (textView != null) {
            // areEqual with TRUE turns null into disabled, so only an explicit true enables the
            // button.
            textView.setEnabled(kotlin.jvm.internal.Intrinsics.areEqual(enabled, Boolean.TRUE));
            return;
        }
        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("continueView");
        throw null;
        }
        default:
        throw null;
    }
}
}
