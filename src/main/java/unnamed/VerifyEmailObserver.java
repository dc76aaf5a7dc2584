/*
 * Observes Boolean LiveData on the email verification screen, always with an EmailVerifyFragment
 * as target. Kind 0 enables or disables the verify button from each non-null value. Kind 1 opens a
 * new SomethingWrongDialog in the fragment's child FragmentManager, but only on a true value.
 */
package unnamed;

import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Observer;

import kotlin.jvm.internal.Intrinsics;

import app.email.verify.EmailVerifyFragment;
import app.ui.dialog.SomethingWrongDialog;
import app.ui.dialog2.BaseDialog;

/** Email verification observer; kind 0 = button state, 1 = error dialog. */
public final class VerifyEmailObserver<T> implements Observer {
	public final int kind;
	public final Object target;
	
	
	@Override // androidx.lifecycle.Observer
	public final void onChanged(Object obj) {
		int kind = this.kind;
		if (kind != 0) {
			if (kind == 1) {
				Boolean value = (Boolean) obj;
				// Null and false are both ignored. Each true update opens another new dialog
				// instance.
				if (value != null && value.booleanValue()) {
					BaseDialog baseDialog = new SomethingWrongDialog();
					FragmentManager childFragmentManager = ((EmailVerifyFragment) this.target).getChildFragmentManager();
					Intrinsics.checkNotNullExpressionValue(childFragmentManager, "childFragmentManager");
					baseDialog.showSafely(childFragmentManager);
				}
			} else {
				// Any kind other than 0 or 1 throws a NullPointerException.
				throw null;
			}
		} else {
			Boolean value = (Boolean) obj;
			// A null value leaves the button in its current state.
			if (value != null) {
				boolean booleanValue = value.booleanValue();
				TextView textView = ((EmailVerifyFragment) this.target).createComponent().verifyEmailButton;
				if (textView != null) {
					textView.setEnabled(booleanValue);
				} else {
					// An unset verifyEmailButton throws an UninitializedPropertyAccessException
					// instead of being skipped.
					Intrinsics.throwUninitializedPropertyAccessException("verifyEmailButton");
					throw null;
				}
			}
		}
	}
	
	public VerifyEmailObserver(int i, Object obj) {
		this.kind = i;
		this.target = obj;
	}
}
