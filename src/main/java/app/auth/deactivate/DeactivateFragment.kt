/*
 * Shows the account-deactivated screen and follows the view model's state. Idle shows the days
 * left before deletion, LoadingState shows a BlankDialog, and ErrorState removes it and shows a
 * toast. Both buttons use ActionButtonClickListener, with codes 0 and 1. A learn-more line carries
 * a clickable privacy-policy link that asks the view model's router to launch a web content
 * screen.
 */
package app.auth.deactivate

import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import app.analytics.AnalyticsTracker
import app.flow.SharedFlow as NavigationCommand
import app.flow.ScreensFlow as ScreenRequest
import app.flow.WebContentScreen
import app.ui.base.BaseFragment
import app.ui.dialog.BlankDialog
import app.ui.views.createAnkoContext
import com.videochat.olivelite.R
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

class DeactivateFragment : BaseFragment<AccountDeactivatedUi>() {

	companion object {

		const val defaultCode = 0

		@Suppress("NOTHING_TO_INLINE")
		private fun DeactivateFragment.dismissDialogIfShown() {
			// Acts only when the dialog is attached to this fragment's child manager, found by its
			// tag.
			if (childFragmentManager.findFragmentByTag(dialogRouter.tag) != null) {
				if (!dialogRouter.isVisible) {
					dialogRouter.dismiss()
				}
			}
		}
	}

	val uiComponent by lazy { AccountDeactivatedUi() }
	override fun createComponent() = uiComponent

	private val viewModel: AccountDeactivatedViewModel by viewModel()
	/**
	 * A single dialog instance is created lazily and reused for every loading state.
	 */
	private val dialogRouter by lazy { BlankDialog() }

	private val accountManager: AnalyticsTracker by inject()

	private val stateObserver = Observer<DeactivatedState> { state ->
		when (state) {
			is DeactivatedState.Idle -> {
				val days = state.dayCountToDelete
				// A count of zero leaves any shown dialog in place.
				if (days > 0) {
					dismissDialogIfShown()
				}

				// Picks the plural suffix: 1 gives "", while 0 or 3 give "s".
				val pluralSuffix = when (days) {
					1 -> ""
					else -> "s"
				}
				uiComponent.subtitleText.text = getString(R.string.account_deactivated_days_pattern, days, pluralSuffix)
			}

			is DeactivatedState.LoadingState -> {
				dialogRouter.showSafely(childFragmentManager)
			}

			is DeactivatedState.ErrorState -> {
				dismissDialogIfShown()
				showToast("Reactivation account error!")
			}
		}
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		accountManager.trackAccountDeactivatedOpened()
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)

		with(viewModel) {
			// Bound to viewLifecycleOwner, so updates stop when the view is destroyed and start
			// again for a new view.
			state.observe(viewLifecycleOwner, stateObserver)
		}

		uiComponent.closeButton.setOnClickListener(ActionButtonClickListener(0, this))
		uiComponent.reactivateButton.setOnClickListener(ActionButtonClickListener(1, this))

		with(uiComponent) {
			val onPrivacyClick: () -> Unit = {
				viewModel.router.launchScreen(
					NavigationCommand(
						ScreenRequest(WebContentScreen(R.string.account_deactivated_privacy_policy, R.string.web_url_privacy))
					)
				)
			}

			val privacyText = containerView.context.getString(R.string.account_deactivated_privacy_policy)
			val fullText = containerView.context.getString(R.string.account_deactivated_learn_more, privacyText)
			val colorOfPrivacyText = ContextCompat.getColor(containerView.context, R.color.colorPrimaryLight)
			// Both spans cover the privacy phrase inside the formatted text. For example, a
			// 14-character phrase found at index 20 gives an end of 34.
			val start = fullText.indexOf(privacyText)
			val end = fullText.indexOf(privacyText) + privacyText.length

			val spannable = SpannableStringBuilder(fullText).apply {
				setSpan(PrivacyLinkSpan(onPrivacyClick), start, end, 0)
				setSpan(ForegroundColorSpan(colorOfPrivacyText), start, end, 0)
			}

			with(learnMoreText) {
				// Without LinkMovementMethod, the TextView would not pass taps on to the
				// ClickableSpan.
				movementMethod = LinkMovementMethod.getInstance()
				setText(spannable, TextView.BufferType.SPANNABLE)
			}
		}
	}

	override fun onDestroyView() {
		super.onDestroyView()
	}
}
