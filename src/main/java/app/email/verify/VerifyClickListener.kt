/*
 * On click, reads the current email input as a string and passes it to the view model's
 * verifyEmail.
 */
package app.email.verify

import android.view.View

class VerifyClickListener(val fragment: EmailVerifyFragment) : View.OnClickListener {
    override fun onClick(view: View?) {
        val flag = EmailVerifyFragment.DEFAULT_FLAGS
        val viewModel = fragment.viewModel
        val text = fragment.createComponent().emailInputView.text
        val email = text.toString()

        viewModel.verifyEmail(email)
    }
}
