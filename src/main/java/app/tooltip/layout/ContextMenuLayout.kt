/*
 * Builds a context menu: a rounded horizontal bar with Copy, Resend and Delete labels split by
 * thin white dividers, and a triangle pointer placed under the bar in a RelativeLayout.
 * `copyView`, `resendView` and `deleteView` are lateinit and assigned inside `createView`, so
 * callers can attach click listeners only after it runs. The pointer's horizontal position is
 * computed from copyView's measured width, which is measured partway through `createView`.
 */
package app.tooltip.layout

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import app.ui.views.roundedShape
import com.videochat.olivelite.R
import org.jetbrains.anko.*

class ContextMenuLayout : AnkoComponent<Context> {
    lateinit var copyView: View
    lateinit var resendView: View
    lateinit var deleteView: View

    override fun createView(ui: AnkoContext<Context>): View = ui.relativeLayout {
        id = View.generateViewId()
        val color = ContextCompat.getColor(context, R.color.text_blue_cyan)
        // Shared by the bar's side padding and the pointer's end margin, so both use the same
        // inset.
        val paddingSides = context.dip(23)

        val content=linearLayout {
            // A real id is required here because the pointer's `below` and `ALIGN_END` rules refer
            // to it.
            id = View.generateViewId()
            background=color.roundedShape(context.dip(12))
            gravity = Gravity.CENTER
            leftPadding = paddingSides
            rightPadding = paddingSides

            copyView=textView{
                id = View.generateViewId()
                textResource = R.string.context_dialog_copy
                textColor=Color.WHITE
                topPadding = context.dip(10)
                bottomPadding = context.dip(10)
            }

            // Each divider is 1dp wide and 20dp tall, with 20dp of space on both sides.
            view {
                id = View.generateViewId()
                backgroundColorResource = R.color.white
            }.lparams(context.dip(1), context.dip(20)) {
                marginStart=context.dip(20)
                marginEnd=context.dip(20)
            }

            resendView=textView{
                id = View.generateViewId()
                textResource = R.string.context_dialog_resend
                textColor=Color.WHITE
                topPadding = context.dip(10)
                bottomPadding = context.dip(10)
            }

            view {
                id = View.generateViewId()
                backgroundColorResource = R.color.white
            }.lparams(context.dip(1), context.dip(20)) {
                marginStart=context.dip(20)
                marginEnd=context.dip(20)
            }

            deleteView=textView{
                id = View.generateViewId()
                textResource = R.string.context_dialog_delete
                textColor=Color.WHITE
                topPadding = context.dip(10)
                bottomPadding = context.dip(10)
            }
        }

        // Measured early so its width is known while the pointer's margin is computed; this gives
        // the text's natural width, since copyView has no side padding.
        copyView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
        imageView {
            id=View.generateViewId()
            imageResource = R.drawable.context_dialog_bottom_triangle
            rotation=180f
        }.lparams(context.dip(15), context.dip(15)) {
            //align to the end of content
            below(content)
            addRule(RelativeLayout.ALIGN_END, content.id)
            //offset from the end by the side padding plus half of copyView's width
            marginEnd=paddingSides+ copyView.measuredWidth/2 - context.dip(7.5f)
        }
    }
}
