/*
 * Builds a centered vertical overlay with a message and a pill-shaped button, and the button's
 * click runs removeBlurCallback. setVisible shows or hides the whole overlay through root.
 * createView must run before setVisible, and removeBlurCallback must be assigned before the button
 * is tapped, because both are lateinit and throw if read while unset.
 */
package app.live.room.ui

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.view.Gravity
import android.view.View
import android.widget.TextView
import app.ui.views.createBackgroundSelector
import app.ui.views.getArialRoundedBoldTypeface
import app.ui.views.getLatoBoldTypeface
import app.ui.views.logDebug
import app.ui.views.setVisible
import com.videochat.olivelite.R
import org.jetbrains.anko.leftPadding
import org.jetbrains.anko.rightPadding
import org.jetbrains.anko.*
import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext

class BlurLayout : AnkoComponent<Context> {

    lateinit var root: View
    lateinit var removeBlurText: TextView
    private lateinit var drawableButtonBackground: Drawable
    private var buttonHeight = 0
    lateinit var removeBlurCallback: () -> Unit

    /**
     * Logs the change, then hands off to the imported two-argument setVisible. The member takes
     * only one argument, so the call with root does not recurse.
     */
    fun setVisible(visible: Boolean) {
        logDebug(
            this@BlurLayout,
            "TEST_BLUR",
            "setVisible="+visible
        )
        setVisible(root, visible)

    }
    override fun createView(ui: AnkoContext<Context>): View {
        return ui.verticalLayout {
            id = View.generateViewId()
            // Set before the selector is built, so the 24dp radius is half of the 48dp height the
            // button gets below, which gives the button fully rounded ends.
            buttonHeight = dip(48)
            drawableButtonBackground = createBackgroundSelector(
                this,
                normalColor = R.color.colorPrimary,
                pressedColor = R.color.colorPrimaryDark,
                radius = buttonHeight / 2
            )
            gravity = Gravity.CENTER
            // Clickable, so touches on the overlay are consumed here instead of reaching the views
            // beneath it.
            isClickable = true

            removeBlurText = textView {
                id = View.generateViewId()
                typeface = getLatoBoldTypeface(this)
                textSize = 16f
                setTextColor(Color.WHITE)
                gravity = Gravity.CENTER_HORIZONTAL
                setText(R.string.matching_remove_blur_text)
            }.lparams {
                width = wrapContent
                height = wrapContent
            }
            textView {
                id = View.generateViewId()
                typeface = getArialRoundedBoldTypeface(this)
                setText(R.string.matching_remove_blur_button)
                background = drawableButtonBackground
                textSize = 20f
                setTextColor(Color.WHITE)
                gravity = Gravity.CENTER
                isClickable = true
                isFocusable = true
                // The 44dp start and end padding sets the pill's width around its text, since the
                // width is wrapContent.
                val buttonSize = dip(44)
                rightPadding = buttonSize
                leftPadding = buttonSize

                setOnClickListener {
                    removeBlurCallback()
                }
            }.lparams {
                width = wrapContent
                height = buttonHeight
                topMargin = dip(13)
            }
        }.also {
            // Stores the built layout so that setVisible can toggle it later.
            root = ui.view
        }
    }
}
