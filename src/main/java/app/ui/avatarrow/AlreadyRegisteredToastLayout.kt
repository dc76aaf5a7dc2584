/*
 * Builds the already-registered banner in code with Anko. A clickable outer frame that fills the
 * width holds a 70dp rounded card. On the card's left is a two-line text column, and on its right
 * is a close icon. AlreadyRegisteredToast inflates this view and sets its single click listener on
 * the returned outer frame.
 */
package app.ui.avatarrow

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import com.videochat.olivelite.R
import app.ui.views.createBackgroundRounded
import app.ui.views.getArialRoundedBoldTypeface
import app.ui.views.getLatoRegularTypeface
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.dip
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.imageView
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textResource
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent

class AlreadyRegisteredToastLayout: AnkoComponent<Context> {
    override fun createView(ui: AnkoContext<Context>): View {
        return ui.frameLayout {
            // View.generateViewId returns an id not yet handed out in this process, so inflating
            // the banner more than once never produces clashing ids.
            id = View.generateViewId()
            // The close icon has no listener of its own, so a tap anywhere on the banner,
            // including on the icon, reaches the listener the toast sets on this frame.
            isClickable = true

            frameLayout {
                background = createBackgroundRounded(
                    this,
                    R.color.button_blue_cyan_default,
                    dip(12).toFloat()
                )

                verticalLayout {
                    textView {
                        textResource = R.string.toast_already_registered_title
                        textColorResource = R.color.white
                        typeface = getArialRoundedBoldTypeface(this)
                        textSize = 16F
                    }
                    textView {
                        textResource = R.string.toast_already_registered_body
                        textColorResource = R.color.white
                        typeface = getLatoRegularTypeface(this)
                        textSize = 12F
                    }
                }.lparams(wrapContent, wrapContent) {
                    gravity = Gravity.CENTER_VERTICAL
                    marginStart = context.dip(20)
                }

                imageView {
                    imageResource = R.drawable.ic_close_white
                }.lparams(wrapContent, wrapContent) {
                    gravity = Gravity.END or Gravity.CENTER_VERTICAL
                    marginEnd = context.dip(20)
                }
            }.lparams(height = context.dip(70), width = matchParent) {
                leftMargin = context.dip(10)
                rightMargin = context.dip(10)
                topMargin = context.dip(30)
            }

            // This is set last, so it replaces any params Anko assigned. With wrap_content height,
            // the frame measures as 30dp top margin plus the 70dp card, which is 100dp.
            layoutParams = ViewGroup.LayoutParams(matchParent, wrapContent)
        }
    }
}
