/*
 * Builds the deactivated-account screen in code with the Anko DSL. A relative layout holds a
 * top-anchored column of title, image and explanatory texts, a 256dp frame pinned to the bottom
 * with the reactivate button, and a close icon drawn over that frame. createView stores the views
 * callers need in lateinit fields, so those fields can be read only after it has run. No click
 * handlers or subtitle text are set here, so whoever uses the fields supplies them.
 */
package app.auth.deactivate

import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.widget.TextView
import app.ui.views.createBackgroundSelector
import app.ui.views.getArialRoundedBoldTypeface
import app.ui.views.getLatoBoldTypeface
import com.videochat.olivelite.R
import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.alignParentBottom
import org.jetbrains.anko.backgroundColorResource
import org.jetbrains.anko.button
import org.jetbrains.anko.centerHorizontally
import org.jetbrains.anko.dip
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.imageView
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent

class AccountDeactivatedUi : AnkoComponent<Any> {
    /**
     * Set in the trailing also block to ui.view, which is the root that createView adds to the
     * context and returns.
     */
    lateinit var containerView: View
    /**
     * Gets no text here, so it stays blank until the caller fills it.
     */
    lateinit var subtitleText: TextView
    lateinit var learnMoreText: TextView
    lateinit var closeButton: View
    lateinit var reactivateButton: View

    override fun createView(ui: AnkoContext<Any>): View = ui.relativeLayout {
        id = View.generateViewId()
        backgroundColorResource = R.color.colorPrimaryDark

        // Only the width is given, so the column sits at the top of the parent and each child is
        // centered by gravity.
        verticalLayout {
            id = View.generateViewId()
            gravity = Gravity.CENTER

            textView {
                id = View.generateViewId()
                textColor = Color.WHITE
                typeface = getArialRoundedBoldTypeface()
                textSize = 20f
                gravity = Gravity.CENTER
                setText(R.string.account_deactivated_title)
            }.lparams(wrapContent, wrapContent) {
                // The vertical gaps down the column are 52, 30, 45, 13, 32 and 39 dp, each one the
                // top margin of the next child.
                topMargin = dip(52)
            }

            imageView(R.drawable.img_account_renamed) {
                id = View.generateViewId()
            }.lparams(wrapContent, wrapContent) {
                topMargin = dip(30)
            }

            subtitleText = textView {
                id = View.generateViewId()
                textColorResource = R.color.account_deactivated_text
                typeface = getLatoBoldTypeface()
                textSize = 16f
                gravity = Gravity.CENTER
            }.lparams(wrapContent, wrapContent) {
                topMargin = dip(45)
            }

            textView {
                id = View.generateViewId()
                textColorResource = R.color.account_deactivated_text
                typeface = getLatoBoldTypeface()
                textSize = 16f
                gravity = Gravity.CENTER
                setText(R.string.account_deactivated_text_2)
            }.lparams(wrapContent, wrapContent) {
                topMargin = dip(13)
            }

            textView {
                id = View.generateViewId()
                textColorResource = R.color.account_deactivated_text
                typeface = getLatoBoldTypeface()
                textSize = 16f
                gravity = Gravity.CENTER
                setText(R.string.account_deactivated_text_3)
            }.lparams(wrapContent, wrapContent) {
                topMargin = dip(32)
            }

            learnMoreText = textView {
                id = View.generateViewId()
                textColorResource = R.color.account_deactivated_text
                typeface = getLatoBoldTypeface()
                textSize = 12f
                gravity = Gravity.CENTER
                // The learn-more format string takes the privacy-policy string as its argument, so
                // it needs one placeholder.
                text = context.getString(
                        R.string.account_deactivated_learn_more,
                        context.getString(R.string.account_deactivated_privacy_policy)
                )
            }.lparams(wrapContent, wrapContent) {
                topMargin = dip(39)
            }
        }.lparams(width = matchParent)

        frameLayout {
            id = View.generateViewId()

            reactivateButton = button {
                id = View.generateViewId()

                // corner radius is half the button height, rounded down to whole pixels
                background =
                        createBackgroundSelector(
                                this,
                                R.color.pink_red, R.color.pink_red_dark,
                                (context.dip(45) / 2).toFloat()
                        )
                // Keeps the string's own case instead of the button's default all-caps.
                isAllCaps = false
                textSize = 16f
                textColorResource = R.color.account_deactivated_btn_text
                typeface = getArialRoundedBoldTypeface()
                setText(R.string.account_deactivated_reactivate)
            }.lparams(matchParent, context.dip(45)) {
                // With 56dp side margins the button is 112dp narrower than the frame. Centering it
                // in 256dp less the 17dp bottom margin puts its top at (256 - 17 - 45) / 2 = 97dp,
                // so its bottom edge is 114dp above the frame's bottom.
                gravity = Gravity.CENTER
                leftMargin = context.dip(56)
                rightMargin = context.dip(56)
                bottomMargin = dip(17)
            }
        }.lparams(width = matchParent, height = dip(256)) {
            alignParentBottom()
        }

        closeButton = imageView(R.drawable.ic_btn_close_pressed) {
            id = View.generateViewId()
        }.lparams(
                width = dip(46.7f),
                height = dip(46.7f)
        ) {
            // Added last, so it is drawn over the frame. Its box spans 50 to 96.7dp above the
            // bottom, just under the reactivate button's lower edge at 114dp.
            centerHorizontally()
            alignParentBottom()
            bottomMargin = dip(50)
        }
    }.also { containerView = ui.view }

}
