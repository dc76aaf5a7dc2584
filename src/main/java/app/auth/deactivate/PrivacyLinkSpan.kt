/*
 * Makes a text range clickable, running the given lambda on each tap.
 */
package app.auth.deactivate

import android.text.style.ClickableSpan
import android.view.View

class PrivacyLinkSpan(private val action: () -> Unit) : ClickableSpan() {

	override fun onClick(widget: View) {
		action()
	}
}
