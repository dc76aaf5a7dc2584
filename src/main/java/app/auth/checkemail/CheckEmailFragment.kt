/*
 * Shows the check-email screen. It builds its layout once from CheckEmailUi, fills in the address
 * passed in the fragment arguments, and hands continue clicks to ContinueClickListener, which
 * reaches the tracker and logTag through this fragment.
 */
package app.auth.checkemail

import android.os.Bundle
import android.view.View
import app.analytics.AnalyticsTracker
import app.ui.base.BaseFragment
import app.ui.views.createAnkoContext
import app.ui.views.logDebug
import org.koin.android.ext.android.inject

class CheckEmailFragment : BaseFragment<CheckEmailUi>() {

	companion object {

		const val defaultCode = 0
	}

	override fun onBackPressed(): Boolean {
		accountManager.trackCheckEmailBackPressed()

		return false
	}

	val logTag = "CheckEmailFragment"

	val uiComponent by lazy { CheckEmailUi() }
	/**
	 * Built on first access and then held, so createView hands back the same View every time it is
	 * called.
	 */
	val rootView: View by lazy { uiComponent.createView(createAnkoContext()) }

	override fun createComponent() = uiComponent
	override fun createView() = rootView

	val accountManager: AnalyticsTracker by inject()

	/**
	 * Null when there are no arguments or no such key, in which case the email view keeps its
	 * empty text.
	 */
	private val email by lazy { arguments?.getString("check_email_email") }

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)

		accountManager.trackCheckEmailOpened()
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		logDebug(logTag, "onViewCreated")
		
		email?.also {
			uiComponent.emailView.text = it
		}

		uiComponent.continueButton.setOnClickListener(ContinueClickListener(this))
	}

	override fun onDestroyView() {
		super.onDestroyView()
	}
}
