/*
 * Passes the text of the email field to the fragment's view model after every edit; the before and
 * on-change callbacks do nothing.
 */
package app.email.verify

import android.text.Editable
import android.text.TextWatcher

class EmailTextWatcher(private val fragment: EmailVerifyFragment) : TextWatcher {
    override fun afterTextChanged(s: Editable?) = fragment.viewModel.onEmailChanged(s.toString())

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
}
