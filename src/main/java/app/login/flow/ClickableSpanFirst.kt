/*
 * A text span that runs the supplied lambda whenever the span is clicked.
 */
package app.login.flow

import android.text.style.ClickableSpan
import android.view.View

class ClickableSpanFirst(private val action: () -> Unit) : ClickableSpan() {

    override fun onClick(widget: View) {
        action()
    }
}
