/*
 * Reacts to Boolean LiveData emissions for ForgotPasswordFragment, which is the owner in every
 * kind. Kind 0 shows or dismisses the loading indicator, and kind 1 enables or disables the
 * continue view. Kinds 2 and 3 each show a dialog on the fragment's child FragmentManager. A null
 * emission is ignored in every kind, and an unknown kind throws NullPointerException.
 */
package unnamed;

import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.ui.base.BaseFragment;
import app.ui.dialog.NoUsersWithEmailDialog;
import app.ui.dialog.SomethingWrongDialog;
import app.ui.dialog2.BaseDialog;
import app.screens.start.recovery.forgotpassword.ForgotPasswordFragment;

import java.util.Objects;

public final class LiveDataBooleanObserver<T> implements androidx.lifecycle.Observer {
    public final int kind;
    public final Object owner;

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object obj) {
        int i = this.kind;
        if (i == 0) {
            Boolean bool2 = (Boolean) obj;
            // Null is skipped, so only an explicit true or false changes the loading state.
            if (bool2 != null) {
                if (bool2.booleanValue()) {
                    BaseFragment fragment = (ForgotPasswordFragment) this.owner;
                    int i2 = ForgotPasswordFragment.INITIAL_INDEX;
                    // true calls showLoading and false calls dismissDialog, both reached through
                    // the BaseFragment type.
                    fragment.showLoading();
                } else {
                    BaseFragment fragment = (ForgotPasswordFragment) this.owner;
                    int i2 = ForgotPasswordFragment.INITIAL_INDEX;
                    fragment.dismissDialog();
                }
            }
        } else if (i == 1) {
            Boolean bool3 = (Boolean) obj;
            if (bool3 != null) {
                boolean enabled = bool3.booleanValue();
                // continueView comes from the component returned by createComponent, and its
                // lateinit field is checked before setEnabled copies the emitted value.
                TextView continueView = ((ForgotPasswordFragment) this.owner).createComponent().continueView;
                if (continueView == null) {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("continueView");
                    throw null;
                }
                continueView.setEnabled(enabled);
            }
        } else if (i == 2) {
            Boolean bool4 = (Boolean) obj;
            if (bool4 != null) {
                // The boolean is read but not used to decide anything: any non-null emission,
                // false included, shows NoUsersWithEmailDialog.
                bool4.booleanValue();
                Fragment fragment = (ForgotPasswordFragment) this.owner;
                int i2 = ForgotPasswordFragment.INITIAL_INDEX;
                Objects.requireNonNull(fragment);
                BaseDialog noUsersWithEmailDialog = new NoUsersWithEmailDialog();
                androidx.fragment.app.FragmentManager childFragmentManager = fragment.getChildFragmentManager();
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(childFragmentManager, "childFragmentManager");
                // showSafely receives the child FragmentManager, so the dialog is attached under
                // this fragment rather than its activity.
                noUsersWithEmailDialog.showSafely(childFragmentManager);
            }
        } else if (i == 3) {
            Boolean bool5 = (Boolean) obj;
            if (bool5 != null) {
                // As in kind 2, any non-null value, true or false, shows SomethingWrongDialog.
                bool5.booleanValue();
                Fragment fragment2 = (ForgotPasswordFragment) this.owner;
                int i3 = ForgotPasswordFragment.INITIAL_INDEX;
                Objects.requireNonNull(fragment2);
                BaseDialog somethingWrongDialog = new SomethingWrongDialog();
                androidx.fragment.app.FragmentManager childFragmentManager2 = fragment2.getChildFragmentManager();
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(childFragmentManager2, "childFragmentManager");
                somethingWrongDialog.showSafely(childFragmentManager2);
            }
        } else {
            throw null;
        }
    }

    public LiveDataBooleanObserver(int i, Object obj) {
        this.kind = i;
        this.owner = obj;
    }
}
