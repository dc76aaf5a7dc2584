package unnamed;

import android.widget.EditText;

import androidx.lifecycle.Observer;

import app.signup.setdata.SetSignupDataFragment;

/** SetSignupDataFragment observers: kind 0 shows the stored name, kind 1 crops a captured picture. */
public final class SignupFieldObserver implements Observer<String> {
    public final int kind;
    public final Object owner;

    public SignupFieldObserver(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onChanged(String value) {
        SetSignupDataFragment fragment = (SetSignupDataFragment) this.owner;
        if (value == null) {
            return;
        }
        if (kind == 0) {
            // Written back only when it differs, so the text watcher does not loop.
            EditText input = fragment.createComponent().getNameInput();
            if (!value.equals(input.getText().toString())) {
                input.setText(value);
                // the field's filter may keep less than the value: the cursor goes to the end of what it kept
                input.setSelection(input.length());
            }
        } else if (kind == 1) {
            fragment.getViewModel().cropImage(value);
        } else {
            throw null;
        }
    }
}
