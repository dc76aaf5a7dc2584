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
 * `kind` picks the branch, and every branch expects a ResetPasswordFragment target. Kinds 1, 2 and
 * 4 react to any non-null value and ignore whether it is true or false. Any other kind throws.
 */
public final class ActionStateObserver<T> implements j2.q.m0 {
    public final int kind;
    public final Object target;

    @Override // j2.q.m0
    public final void a(Object t) {
        int i = this.kind;
        if (i != 0) {
            if (i != 1) {
                if (i != 2) {
                    if (i != 3) {
                        if (i != 4) {
                            throw null;
                        }
                        // Any non-null value, false included, shows the password-changed toast. It
                        // uses a custom layout built from the fragment's context.
                        Boolean bool = (Boolean) t;
                        if (bool != null) {
                            bool.booleanValue();
                            ResetPasswordFragment resetPasswordFragment = (ResetPasswordFragment) this.target;
                            Context requireContext = resetPasswordFragment.requireContext();
                            o2.s.c.j.d(requireContext, "requireContext()");
                            o2.s.c.j.e(requireContext, "context");
                            Toast toast = new Toast(requireContext);
                            o2.s.c.j.f(requireContext, "ctx");
                            t2.a.a.f ankoContext = new t2.a.a.f<>(requireContext, requireContext, false);
                            toast.setView(new PasswordChangedToastLayout().d(ankoContext));
                            toast.setDuration(1);
                            toast.setGravity(55, 0, 0);
                            toast.show();
                        }
                    } else {
                        // Here null counts as false: the continue button is enabled only for
                        // exactly TRUE.
                        Boolean bool = (Boolean) t;
                        TextView continueView = ((ResetPasswordFragment) this.target).createComponent().continueView;
                        if (continueView == null) {
                            o2.s.c.j.l("continueView");
                            throw null;
                        }
                        continueView.setEnabled(o2.s.c.j.a(bool, Boolean.TRUE));
                    }
                } else if (t != null) {
                    ((Boolean) t).booleanValue();
                    Fragment fragment = (ResetPasswordFragment) this.target;
                    BaseDialog dialog = new SomethingWrongDialog();
                    j2.n.b.p childFragmentManager = fragment.getChildFragmentManager();
                    o2.s.c.j.d(childFragmentManager, "childFragmentManager");
                    dialog.showSafely(childFragmentManager);
                }
            } else if (t != null) {
                ((Boolean) t).booleanValue();
                Fragment fragment = (ResetPasswordFragment) this.target;
                BaseDialog dialog = new NoUsersWithEmailDialog();
                j2.n.b.p childFragmentManager = fragment.getChildFragmentManager();
                o2.s.c.j.d(childFragmentManager, "childFragmentManager");
                dialog.showSafely(childFragmentManager);
            }
        } else if (t != null) {
            // The value cannot be null here. true shows loading and false dismisses the dialog.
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
