/*
 * Builds the check-email layout in code with Anko: a pale gray frame holding a centered column
 * with an image, a heading, the address and a spam hint, and a full-width continue button pinned
 * to the bottom. It exposes the address view and the button so the fragment can set text and
 * attach a click handler once createView has run.
 */
package app.auth.checkemail

import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import app.ui.views.createContinueButtonBackground
import app.ui.views.getArialRoundedBoldTypeface
import com.videochat.olivelite.R
import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.backgroundColorResource
import org.jetbrains.anko.dip
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.horizontalMargin
import org.jetbrains.anko.imageView
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textResource
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent

class CheckEmailUi : AnkoComponent<Fragment> {

	/**
	 * Assigned only inside createView, so reading it earlier throws
	 * UninitializedPropertyAccessException.
	 */
	lateinit var emailView: TextView
		private set
	lateinit var continueButton: TextView
		private set

	override fun createView(ui: AnkoContext<Fragment>): View = with(ui) {
		frameLayout {
			backgroundColorResource = R.color.pale_gray

			verticalLayout {
				gravity = Gravity.CENTER_HORIZONTAL

				imageView {
					setImageResource(R.drawable.check_email_image)
				}.lparams(width = matchParent) {
					horizontalMargin = dip(25)
				}

				textView(R.string.forgot_password_text1) {
					typeface = getArialRoundedBoldTypeface()
					textSize = 20f
					textColorResource = R.color.text_color_1
				}.lparams(width = wrapContent, height = wrapContent) {
					topMargin = dip(40)
				}

				emailView = textView {
					typeface = getArialRoundedBoldTypeface()
					textSize = 20f
					textColorResource = R.color.text_color_red_1
				}.lparams(width = wrapContent, height = wrapContent)

				textView {
					gravity = Gravity.CENTER_HORIZONTAL
					typeface = getArialRoundedBoldTypeface()
					textSize = 13.3f
					textColorResource = R.color.text_color_gray_1
				}.lparams(width = wrapContent, height = wrapContent) {
					topMargin = dip(12)
				}.text = with(context) {
					val spamOnly = getString(R.string.forgot_password_check_spam_only)
					val full = getString(R.string.forgot_password_check_spam_all, spamOnly)
					// The hint is formatted with the spam phrase as its argument, and only that
					// phrase is colored red. For example, if full were "Look in spam too" and
					// spamOnly were "spam", startIndex would be 8 and endIndex 12.
					val startIndex = full.indexOf(spamOnly)
					val endIndex = startIndex + spamOnly.length
					// The span covers [startIndex, endIndex). With INCLUSIVE_EXCLUSIVE, text later
					// inserted at the start takes the color, and text inserted at the end does
					// not.
					val spannable = SpannableStringBuilder(full).apply {
						setSpan(
							ForegroundColorSpan(ContextCompat.getColor(this@with, R.color.text_color_red_1)),
							startIndex,
							endIndex,
							Spannable.SPAN_INCLUSIVE_EXCLUSIVE
						)
					}
					// Turns the mutable builder into a SpannableString before it is set as the
					// TextView text.
					SpannableString.valueOf(spannable)
				}
			}.lparams {
				width = matchParent

				topMargin = dip(17)
			}

			val buttonHeight = dip(44)
			continueButton = textView {
				gravity = Gravity.CENTER

				// Passes half the height in pixels; for example, 44dp at a 1.5 density is 66 px,
				// which gives 33.
				background = createContinueButtonBackground(buttonHeight / 2)
				typeface = getArialRoundedBoldTypeface()
				textColorResource = R.color.white
				textSize = 16.7f
				textResource = R.string.button_continue
			}.lparams(width = matchParent, height = buttonHeight, gravity = Gravity.BOTTOM) {
				horizontalMargin = dip(30)
				bottomMargin = dip(38)
			}
		}
		// Returns the root frame created by the frameLayout block.
		view
	}
}
