/*
 * Reacts to boolean LiveData updates on the sign-up screen, with the constructor's kind choosing
 * one of four reactions and target cast to SignupFragment in every branch. The toast and the error
 * dialog are shown through the fragment's child FragmentManager, so the fragment hosts them. Kinds
 * 0, 1 and 2 ignore null updates, while kind 3 treats null as false.
 */
package unnamed;

import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.Objects;

import kotlin.jvm.internal.Intrinsics;

import app.ui.base.BaseFragment;
import app.ui.dialog.SomethingWrongDialog;
import app.ui.dialog2.BaseDialog;
import app.ui.signup.SignupFragment;
import app.ui.signup.SignupSubmitAction;
import app.ui.toast.AlreadyRegisteredToast;
import ui.popups.toasts.HideThenRun;

/**
 * Sign-up screen observer; kind 0 = progress, 1 = already registered,
 * 2 = error dialog, 3 = continue button state.
 */
public final class BooleanStateObserver<T> implements androidx.lifecycle.Observer {
	public final int kind;
	public final Object target;
	
	
	@Override // androidx.lifecycle.Observer
	public final void onChanged(Object obj) {
		int kind = this.kind;
		if (kind != 0) {
			if (kind == 1) {
				Boolean value = (Boolean) obj;
				// Only null is filtered out. The Boolean's value is never tested, so a false
				// update shows the toast just as a true one does.
				if (value != null) {
					value.booleanValue();
					SignupFragment signupFragment = (SignupFragment) this.target;
					int requestCode = SignupFragment.REQUEST_CODE;
					FragmentManager childFragmentManager = signupFragment.getChildFragmentManager();
					Intrinsics.checkNotNullExpressionValue(childFragmentManager, "childFragmentManager");
					SignupSubmitAction submitAction = new SignupSubmitAction(signupFragment);
					Intrinsics.checkNotNullParameter(childFragmentManager, "fragmentManager");
					Intrinsics.checkNotNullParameter(submitAction, "clickListener");
					AlreadyRegisteredToast alreadyRegisteredToast = new AlreadyRegisteredToast();
					HideThenRun callback = new HideThenRun(submitAction);
					Intrinsics.checkNotNullParameter(callback, "callback");
					// The toast's click callback is a HideThenRun wrapping a SignupSubmitAction
					// bound to this fragment.
					alreadyRegisteredToast.setOnClick(callback);
					alreadyRegisteredToast.showIn(childFragmentManager);
				}
			} else if (kind == 2) {
				Boolean value = (Boolean) obj;
				// As in kind 1, any non-null value, true or false, opens a new
				// SomethingWrongDialog.
				if (value != null) {
					value.booleanValue();
					Fragment signupFragment = (SignupFragment) this.target;
					int requestCode = SignupFragment.REQUEST_CODE;
					Objects.requireNonNull(signupFragment);
					BaseDialog baseDialog = new SomethingWrongDialog();
					FragmentManager childFragmentManager = signupFragment.getChildFragmentManager();
					Intrinsics.checkNotNullExpressionValue(childFragmentManager, "childFragmentManager");
					baseDialog.showSafely(childFragmentManager);
				}
			} else if (kind == 3) {
				Boolean value = (Boolean) obj;
				TextView textView = ((SignupFragment) this.target).ui().continueView;
				if (textView != null) {
					// areEqual against TRUE maps both null and false to disabled, so the button is
					// enabled only on an explicit true.
					textView.setEnabled(Intrinsics.areEqual(value, Boolean.TRUE));
				} else {
					// A null continueView means the view was never set up, and this throws an
					// UninitializedPropertyAccessException instead of updating the button.
					Intrinsics.throwUninitializedPropertyAccessException("continueView");
					throw null;
				}
			} else {
				// Kinds outside 0 to 3 throw a NullPointerException here.
				throw null;
			}
		} else {
			Boolean value = (Boolean) obj;
			if (value != null) {
				// True calls showLoading and false calls dismissDialog, while null leaves the
				// screen unchanged.
				if (value.booleanValue()) {
					BaseFragment fragment = (SignupFragment) this.target;
					int requestCode = SignupFragment.REQUEST_CODE;
					fragment.showLoading();
				} else {
					BaseFragment fragment = (SignupFragment) this.target;
					int requestCode = SignupFragment.REQUEST_CODE;
					fragment.dismissDialog();
				}
			}
		}
	}
	
	public BooleanStateObserver(int i, Object obj) {
		this.kind = i;
		this.target = obj;
	}
}
