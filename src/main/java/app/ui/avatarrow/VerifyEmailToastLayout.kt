/*
 * Builds the email-verification banner: a white rounded card laid out as a horizontal
 * LinearLayout, showing a 47dp envelope icon followed by one line of blue text. textBody is
 * exposed so a caller can replace the default string after inflation. It is assigned only while
 * createView runs.
 */
package app.ui.avatarrow

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.videochat.olivelite.R
import app.ui.views.createBackgroundRounded
import app.ui.views.getLatoRegularTypeface
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.dip
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.imageView
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.padding
import org.jetbrains.anko.textResource
import org.jetbrains.anko.textView
import org.jetbrains.anko.wrapContent

class VerifyEmailToastLayout: AnkoComponent<Context> {

    /**
     * EmailVerifiedToast reads this right after createView to overwrite the default
     * toast_verify_email text.
     */
    lateinit var textBody: TextView
    override fun createView(ui: AnkoContext<Context>): View {
        return ui.frameLayout {
            id = View.generateViewId()

            linearLayout {
                id = View.generateViewId()
                // Gravity on the LinearLayout centres both children vertically within the
                // fixed-height card.
                gravity = Gravity.CENTER_VERTICAL

                background = createBackgroundRounded(this, R.color.white, dip(12).toFloat())

                val avatarSize = dip(47)
                imageView {
                    id = View.generateViewId()
                    setImageResource(R.drawable.ic_verify_envelope)
                }.lparams(avatarSize, avatarSize) {
                    marginStart = dip(22)
                }

                textBody = textView {
                    id = View.generateViewId()
                    textResource = R.string.toast_verify_email
                    textColorResource = R.color.text_blue_lagoon
                    typeface = getLatoRegularTypeface(this)
                    textSize = 13.3F
                }.lparams(wrapContent, wrapContent) {
                    // The text starts 10dp padding plus 22dp, 47dp and 22dp from the card's edge,
                    // which is 101dp in.
                    marginStart = dip(22)
                }

                padding = dip(10)
            }.lparams(width = matchParent, height = dip(65)) {
                marginStart = dip(10)
                marginEnd = dip(10)
                // The outer frame wraps to 40dp top margin plus the 65dp card, which is 105dp.
                topMargin = dip(40)
            }

            layoutParams = ViewGroup.LayoutParams(matchParent, wrapContent)
        }
    }
}
