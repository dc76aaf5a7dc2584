/*
 * Handles the continue button by recording the click and then asking the system to open the
 * default email app from the fragment's activity.
 */
package app.auth.checkemail

import android.content.Intent
import android.view.View
import app.ui.views.logErrorWithException

class ContinueClickListener(private val fragment: CheckEmailFragment) : View.OnClickListener {

	override fun onClick(v: View?) {
		fragment.accountManager.trackCheckEmailContinueClicked()

		// Opens the default email app
		val intent = with(Intent("android.intent.action.MAIN")) {
			addCategory("android.intent.category.APP_EMAIL")
		}

		// Failures, such as no app handling the intent or a fragment without an activity, are only
		// logged.
		try {
			fragment.requireActivity().startActivity(intent)
		} catch (e: Exception) {
			fragment.logErrorWithException(fragment.logTag, "continue click", e)
		}
	}
}
