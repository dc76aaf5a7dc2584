/*
 * Reacts to LiveData values for a ResetPasswordFragment, with kind choosing one of five handlers.
 * Kind 0 shows or dismisses a loading state, kinds 1 and 2 open the no-users-with-email and
 * something-wrong dialogs, kind 3 enables the continue button, and kind 4 shows a password-changed
 * toast. Every kind except 3 ignores a null value. Kinds 1, 2 and 4 act on any non-null value,
 * false included.
 */
package unnamed;

import android.content.Context;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import app.ui.dialog.NoUsersWithEmailDialog;
import app.ui.dialog.SomethingWrongDialog;
import app.ui.dialog2.BaseDialog;
import app.ui.avatarrow.PasswordChangedToastLayout;
import app.start.resetpassword.ResetPasswordFragment;

/**
 * kind and target are fixed at construction, and target is cast to ResetPasswordFragment anew on
 * each value, so a mismatched target fails only when the first value arrives.
 */
public final class ActionStateObserver<T> implements androidx.lifecycle.Observer {
    public final int kind;
    public final Object target;

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object t) {
        int i = this.kind;
        if (i != 0) {
            if (i != 1) {
                if (i != 2) {
                    if (i != 3) {
                        if (i != 4) {
                            // Any kind outside 0 to 4 throws a NullPointerException here.
                            throw null;
                        }
                        Boolean bool = (Boolean) t;
                        if (bool != null) {
                            // The unboxed value is dropped, so false shows the toast just as true
                            // does.
                            bool.booleanValue();
                            ResetPasswordFragment resetPasswordFragment = (ResetPasswordFragment) this.target;
                            Context requireContext = resetPasswordFragment.requireContext();
                            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(requireContext, "requireContext()");
                            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(requireContext, "context");
                            Toast toast = new Toast(requireContext);
                            kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(requireContext, "ctx");
                            // The toast's own view is built with the Anko layout DSL against the
                            // fragment's context and passed to setView.
                            org.jetbrains.anko.AnkoContextImpl ankoContext = new org.jetbrains.anko.AnkoContextImpl<>(requireContext, requireContext, false);
                            toast.setView(new PasswordChangedToastLayout().createView(ankoContext));
                            toast.setDuration(1);
                            toast.setGravity(55, 0, 0);
                            toast.show();
                        }
                    } else {
                        Boolean bool = (Boolean) t;
                        TextView continueView = ((ResetPasswordFragment) this.target).createComponent().continueView;
                        // continueView is a late-initialised property, so reading it before the
                        // component's view is built throws UninitializedPropertyAccessException.
                        if (continueView == null) {
                            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("continueView");
                            throw null;
                        }
                        // Comparing with Boolean.TRUE means both false and null disable the
                        // button.
                        continueView.setEnabled(kotlin.jvm.internal.Intrinsics.areEqual(bool, Boolean.TRUE));
                    }
                } else if (t != null) {
                    ((Boolean) t).booleanValue();
                    Fragment fragment = (ResetPasswordFragment) this.target;
                    BaseDialog dialog = new SomethingWrongDialog();
                    androidx.fragment.app.FragmentManager childFragmentManager = fragment.getChildFragmentManager();
                    kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(childFragmentManager, "childFragmentManager");
                    // The dialog is added to the fragment's child FragmentManager, so it belongs
                    // to this fragment rather than to the activity.
                    dialog.showSafely(childFragmentManager);
                }
            } else if (t != null) {
                ((Boolean) t).booleanValue();
                Fragment fragment = (ResetPasswordFragment) this.target;
                BaseDialog dialog = new NoUsersWithEmailDialog();
                androidx.fragment.app.FragmentManager childFragmentManager = fragment.getChildFragmentManager();
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(childFragmentManager, "childFragmentManager");
                dialog.showSafely(childFragmentManager);
            }
        } else if (t != null) {
            if ((Boolean) t) {
                ((ResetPasswordFragment) this.target).showLoading();
            } else {
                ((ResetPasswordFragment) this.target).dismissDialog();
            }
        }
    }

    public ActionStateObserver(int i, Object obj) {
        this.kind = i;
        this.target = obj;
    }
}
