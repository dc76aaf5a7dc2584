/*
 * Handles two buttons of ForgotPasswordFragment. Index 0 tracks a back press and runs the
 * activity's back navigation. Index 1 reads the email field, tracks the recovery submit and asks
 * the view model to recover the password. Any other index throws.
 */
package unnamed;

import android.view.View;

import app.analytics.AnalyticsTracker;
import app.screens.start.recovery.forgotpassword.ForgotPasswordFragment;
import app.screens.start.recovery.forgotpassword.ForgotPasswordModel;

import java.util.Objects;

public final class EmailSubmitClickListener implements View.OnClickListener {
    public final int actionIndex;
    public final Object target;

    @Override
    public final void onClick(View view) {
        int actionIndex = this.actionIndex;
        if (actionIndex != 0) {
            if (actionIndex != 1) {
                throw null;
            }
            ForgotPasswordFragment fragment = (ForgotPasswordFragment) this.target;
            int initialIndex = ForgotPasswordFragment.INITIAL_INDEX;
            ForgotPasswordModel model = fragment.getViewModel();
            // The text is read at click time, so whatever the input holds then is submitted,
            // including an empty string.
            String email = ((ForgotPasswordFragment) this.target).createComponent().getEmailInput().getText().toString();
            Objects.requireNonNull(model);
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(email, "email");
            ((AnalyticsTracker) model.accountStore.getValue()).trackRecoverySubmit();
            model.recoverPassword(email);
            return;
        }
        ((AnalyticsTracker) ((ForgotPasswordFragment) this.target).accountInfo.getValue()).trackBackPress();
        ((ForgotPasswordFragment) this.target).requireActivity().onBackPressed();
    }

    public EmailSubmitClickListener(int actionIndex, Object target) {
        this.actionIndex = actionIndex;
        this.target = target;
    }
}
