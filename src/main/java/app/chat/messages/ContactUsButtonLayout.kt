/*
 * Builds a bottom-aligned relative layout holding one centred "contact us" text button and keeps a
 * reference to it in contactButton. That field stays null until createView has run, so callers
 * must build the view before attaching click handling to the button.
 */
package app.chat.messages

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.ui.views.createBackgroundSelector
import app.ui.views.getArialRoundedBoldTypeface
import com.videochat.olivelite.R
import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.alignParentBottom
import org.jetbrains.anko.centerInParent
import org.jetbrains.anko.dip
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textView
import org.jetbrains.anko.wrapContent

class ContactUsButtonLayout : AnkoComponent<ViewGroup> {

    /**
     * Assigned only inside createView, through the let at the end of the button's builder chain.
     */
    var contactButton: TextView? = null
        private set

    override fun createView(ui: AnkoContext<ViewGroup>): View {
        return with(ui) {
            relativeLayout {
                lparams(width = matchParent, height = wrapContent) {
                    alignParentBottom()
                }
                // One height value drives both the button size and its corner radius, so the two
                // stay in step.
                val buttonHeight = dip(44)
                textView(R.string.conversation_support_contact_us) {
                    gravity = Gravity.CENTER
                    textColorResource = R.color.white
                    textSize = 16f
                    setTypeface(getArialRoundedBoldTypeface(this))
                    // A 44dp button gets a 22dp corner radius, which makes the ends fully rounded;
                    // the selector switches between the normal and pressed blue colours.
                    background =
                        createBackgroundSelector(
                            R.color.button_blue,
                            R.color.button_blue_pressed,
                            buttonHeight / 2
                        )
                }.lparams(
                    width = dip(247),
                    height = buttonHeight
                ) {
                    centerInParent()
                    // The button is centred in a wrap-content parent, so this margin adds space
                    // below the button.
                    bottomMargin = dip(42)
                }.let {
                    contactButton = it
                }
            }
            // Returns the root built by the AnkoContext, which is the relative layout above.
            view
        }
    }
}
