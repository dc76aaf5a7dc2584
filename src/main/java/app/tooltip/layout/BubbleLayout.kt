/*
 * Builds a vertical bubble: a rounded label with white text on the cyan-blue colour, centred above
 * a small triangle tail.
 */
package app.tooltip.layout

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.View
import androidx.core.content.ContextCompat
import app.ui.views.createRoundedShape
import com.videochat.olivelite.R
import org.jetbrains.anko.*

class BubbleLayout(private val textRes: Int) : AnkoComponent<Context> {

    override fun createView(ui: AnkoContext<Context>): View = with(ui) {
        verticalLayout {
            id = View.generateViewId()
            val color = ContextCompat.getColor(context, R.color.text_blue_cyan)

            gravity= Gravity.CENTER_HORIZONTAL

            textView {
                id = View.generateViewId()
                background = createRoundedShape(color, context.dip(12))
                // `setText(Int)` looks up a string resource, so an id with no matching string
                // throws `Resources.NotFoundException`.
                this.setText(textRes)
                textColor=Color.WHITE
                setPaddingRelative(context.dip(23), context.dip(10), context.dip(23), context.dip(10))
            }.lparams(wrapContent, wrapContent)

            imageView {
                id = View.generateViewId()
                imageResource = R.drawable.context_dialog_bottom_triangle
                // The triangle drawable is turned half a turn; it sits directly under the label as
                // the bubble's tail.
                rotation=180f
            }.lparams(dip(15), dip(15))

            // Applied to the root itself, so the bubble wraps the label's width.
            lparams(wrapContent , wrapContent)
        }
    }
}
