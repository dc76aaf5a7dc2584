/*
 * Click handler for the reset-password screen, with the ResetPasswordFragment as host. Kind 0
 * hides the keyboard and goes back. Kind 1 submits the new password together with the reset token
 * held by the fragment, or shows an error dialog when no token is present. Any other kind throws a
 * NullPointerException.
 */
package unnamed;

import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelKt;

import app.analytics.AnalyticsTracker;
import app.start.resetpassword.ResetPasswordFragment;
import app.start.resetpassword.ResetPasswordLoginCoroutine;
import app.start.resetpassword.ResetPasswordViewModel;
import app.ui.dialog.SomethingWrongDialog;
import app.ui.dialog2.BaseDialog;

import app.util.DpUtil;

import kotlin.jvm.internal.Intrinsics;

public final class PasswordClickListener implements View.OnClickListener {
    public final int kind;

    public final Object host;

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0: {
                DpUtil dpUtil = DpUtil.INSTANCE;
                FragmentActivity c = ((ResetPasswordFragment) host).requireActivity();
                DpUtil.hideKeyboard(c);
                ((ResetPasswordFragment) host).requireActivity().onBackPressed();
            }
            break;
            case 1: {
                ((AnalyticsTracker) ((ResetPasswordFragment) host).analytics.getValue()).trackResetPasswordClick();
                String token = (String) ((ResetPasswordFragment) host)
                        .resetToken
                        .getValue();
                // A null token means the reset cannot go on, so SomethingWrongDialog is shown in
                // the fragment's child manager and no request starts.
                if (token != null) {
                    ResetPasswordViewModel viewModel = ((ResetPasswordFragment) host).getViewModel();
                    EditText passInput = ((ResetPasswordFragment) host)
                            .createComponent()
                            .passInputView;
                    // passInputView must be set by now; if it is null, Kotlin's
                    // uninitialized-property exception is thrown and nothing is launched.
                    if (passInput != null) {
                        // The password is taken as typed at the moment of the click, with no
                        // trimming or empty check here.
                        String password = passInput.getText().toString();
                        // The request runs as a coroutine in the view model's scope, started at
                        // once on an empty context, so it is cancelled if the view model is
                        // cleared.
                        kotlinx.coroutines.BuildersKt.launch(ViewModelKt.getViewModelScope(viewModel), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new ResetPasswordLoginCoroutine(viewModel, token, password, null));
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("passInputView");
                        throw null;
                    }
                } else {
                    Fragment fragment = ((ResetPasswordFragment) host);
                    BaseDialog dialog = new SomethingWrongDialog();
                    FragmentManager fragmentManager = fragment.getChildFragmentManager();
                    dialog.showSafely(fragmentManager);
                }
            }
            break;
            default:
                throw null;
        }
    }

    public PasswordClickListener(int i, Object obj) {
        this.kind = i;
        this.host = obj;
    }
}
