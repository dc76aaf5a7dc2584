/*
 * Builds the password-changed banner. A clickable full-width outer frame holds a 70dp rounded card
 * with a 50dp icon on the left and a title and body column to its right. The outer structure and
 * margins match the already-registered banner, but there is no close icon. Both children are
 * placed by FrameLayout gravity and start margins, not by a linear arrangement, so their
 * horizontal spacing depends on hand-picked offsets.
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
import org.jetbrains.anko.imageView
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textResource
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent

class PasswordChangedToastLayout: AnkoComponent<Context> {
    override fun createView(ui: AnkoContext<Context>): View {
        return ui.frameLayout {
            id = View.generateViewId()
            isClickable = true

            frameLayout {
                background = createBackgroundRounded(
                    this,
                    R.color.button_blue_cyan_default,
                    dip(12).toFloat()
                )

                imageView {
                    setImageResource(R.drawable.toast_password_changed_icon)
                }.lparams(dip(50), dip(50)) {
                    gravity = Gravity.CENTER_VERTICAL
                    marginStart = context.dip(30)
                }

                verticalLayout {
                    textView {
                        textResource = R.string.toast_password_changed_title
                        textColorResource = R.color.white
                        typeface = getArialRoundedBoldTypeface(this)
                        textSize = 16F
                    }
                    textView {
                        textResource = R.string.toast_password_changed_body
                        textColorResource = R.color.white
                        typeface = getLatoRegularTypeface(this)
                        textSize = 12F
                    }
                }.lparams(wrapContent, wrapContent) {
                    gravity = Gravity.CENTER_VERTICAL
                    // This 100dp margin is what keeps the text clear of the icon: the icon ends at
                    // 80dp, which leaves a 20dp gap. If the icon's size or margin changes, this
                    // value must change with it.
                    marginStart = context.dip(100)
                }
            }.lparams(height = context.dip(70), width = matchParent) {
                leftMargin = context.dip(10)
                rightMargin = context.dip(10)
                topMargin = context.dip(30)
            }

            // The outer height wraps to 30dp top margin plus the 70dp card, which is 100dp.
            layoutParams = ViewGroup.LayoutParams(matchParent, wrapContent)
        }
    }
}
