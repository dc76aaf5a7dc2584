/*
 * Span whose click runs the given action; LoginFragment passes its terms-page action.
 */
package app.login

import android.text.style.ClickableSpan
import android.view.View

class TermsClickableSpan(private val action: () -> Unit) : ClickableSpan() {
    override fun onClick(widget: View) {
        action()
    }
}
