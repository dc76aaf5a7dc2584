/*
 * Builds a rounded, translucent banner with an avatar icon, a message and a sticker, and the whole
 * row delegates its clicks to onClickAction. isEnabled gates show(): after setState(false), show()
 * keeps the banner hidden until setState(true) is called. The banner starts hidden, and createView
 * must run first because root is lateinit.
 */
package app.matching.view2

import android.content.Context
import android.view.Gravity
import android.view.View
import com.videochat.olivelite.R
import app.ui.views.createBackgroundRounded
import app.ui.views.getLatoRegularTypeface
import app.ui.views.setVisible
import org.jetbrains.anko.*

class NoAvatarView : AnkoComponent<Context> {

    lateinit var root: View

    var isSelected = false

    var isEnabled = true

    // Defaults to a no-op, so a click that happens before a real action is assigned does nothing.
    var onClickAction: () -> Unit = NoOpAction

    /** Shown only while enabled. */
    fun show() = setVisible(root, isEnabled)

    fun hide() = setVisible(root, false)

    /** Keeps whether the user lacks a photo, which show() reads on each return to idle. */
    fun setState(visible: Boolean) {
        isEnabled = visible
        if (visible) show() else hide()
    }

    override fun createView(ui: AnkoContext<Context>): View = with(ui) {
        linearLayout {
            gravity = Gravity.CENTER_VERTICAL
            setVisible(this, false)

            background = createBackgroundRounded(this, R.color.white_transparent_70, dip(12))

            imageView(R.drawable.ic_angry_avatar) {
            }.lparams(dip(40), wrapContent) {
                marginStart = dip(10)
            }

            textView(R.string.no_avatar_label_body) {
                textColorResource = R.color.text_blue_cyan
                textSize = 13.3f
                typeface = getLatoRegularTypeface()
            }.lparams(wrapContent, wrapContent) {
                // Weight 1 lets the text take the width left between the 40dp icon and the 76dp
                // sticker.
                weight = 1f
                margin = dip(10)
            }

            val sticker = dip(76)
            imageView(R.drawable.matching_back_btn) {

            }.lparams(sticker, sticker)
        }
    }.also {
        // The listener holds this component rather than the current lambda, so reassigning
        // onClickAction later still takes effect.
        it.setOnClickListener(NoAvatarClickListener(this))
        root = it
    }

    object NoOpAction : () -> Unit {
        override fun invoke() {

        }
    }
}
