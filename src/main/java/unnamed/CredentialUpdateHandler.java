/*
 * Forwards text from the reset-password fields to the fragment's ResetPasswordViewModel. Kind 0
 * writes emailText and kind 1 writes passwordText, and both then call validationJob.h with Unit.
 */
package unnamed;

import app.start.resetpassword.ResetPasswordFragment;
import app.start.resetpassword.ResetPasswordViewModel;

import java.util.Objects;

public final class CredentialUpdateHandler extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    /**
     * 0 sends the string to emailText and 1 sends it to passwordText; any other value throws
     * NullPointerException.
     */
    public final int kind;
    public final Object owner;

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        int i = this.kind;
        if (i == 0) {
            String str2 = (String) obj;
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(str2, "it");
            ResetPasswordFragment resetPasswordFragment = (ResetPasswordFragment) this.owner;
            int i2 = ResetPasswordFragment.DEFAULT_FLAG;
            ResetPasswordViewModel viewModel = resetPasswordFragment.getViewModel();
            // requireNonNull throws NullPointerException if getViewModel returns null, and it does
            // so before any field is written.
            Objects.requireNonNull(viewModel);
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(str2, "email");
            // The string is stored exactly as received, an empty one included; nothing here trims
            // it or checks its format.
            viewModel.emailText.k(str2);
            viewModel.validationJob.h(kotlin.Unit.INSTANCE);
            return kotlin.Unit.INSTANCE;
        } else if (i == 1) {
            String str3 = (String) obj;
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(str3, "it");
            ResetPasswordFragment resetPasswordFragment2 = (ResetPasswordFragment) this.owner;
            int i3 = ResetPasswordFragment.DEFAULT_FLAG;
            ResetPasswordViewModel viewModel2 = resetPasswordFragment2.getViewModel();
            Objects.requireNonNull(viewModel2);
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(str3, "password");
            viewModel2.passwordText.k(str3);
            viewModel2.validationJob.h(kotlin.Unit.INSTANCE);
            return kotlin.Unit.INSTANCE;
        } else {
            throw null;
        }
    }

    /**
     * owner must be a ResetPasswordFragment, because every kind casts it to one.
     */
    public CredentialUpdateHandler(int i, Object obj) {
        super(1);
        this.kind = i;
        this.owner = obj;
    }
}
