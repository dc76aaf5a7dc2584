/*
 * Copies each non-null email value from the observed LiveData into the fragment's email input;
 * null values are ignored.
 */
package app.email.verify

import androidx.lifecycle.Observer

class EmailObserver<T>(val fragment: EmailVerifyFragment) : Observer<String?> {
    override fun onChanged(t: String?) {
        run {
            t?.let {
                with(fragment.createComponent()) {
                    emailInputView.apply {
                        setText(it)
                    }
                }
            }


        }
    }
}
