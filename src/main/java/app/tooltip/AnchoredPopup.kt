/*
 * Shows a speech-bubble popup built by BubbleLayout over `targetView`, with `count` passed on as
 * the label's string resource id. The content is measured once when the object is created, so
 * `show()` can offset the popup by its size. `setOnClick` returns `this`, so it can be chained
 * before `show()`. Tapping the bubble dismisses it and then runs the stored callback, and a
 * positive `dismissDelay` also dismisses it automatically.
 */
package app.tooltip

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import app.tooltip.layout.BubbleLayout
import org.jetbrains.anko.AnkoContext

class AnchoredPopup(private val targetView: View, private val count: Int,
        private val dismissDelay: Long) {
    private var onClick: () -> Unit = DefaultClick

    private val contentView: View
    private val popup: PopupWindow

    init {
        contentView = BubbleLayout(count).createView(AnkoContext.create(targetView.context))
        // Fills measuredWidth and measuredHeight for `show()`; without this both stay 0 and the
        // offsets there collapse.
        contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
        popup = PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    fun setOnClick(click: () -> Unit): AnchoredPopup {
        onClick = click
        return this
    }

    fun show() {
        // Moves the popup left by its own width and up by 80% of its height plus the anchor's
        // height; for example, a 50px bubble over a 40px anchor gives a y offset of -(40 + 40) =
        // -80.
        popup.showAsDropDown(targetView, -contentView.measuredWidth, -((contentView.measuredHeight * 0.8f + targetView.height).toInt()), Gravity.END)
        popup.isFocusable = true
        // Focusability set after showing only takes effect on the visible window through
        // `update()`.
        popup.update()
        contentView.setOnClickListener {
            popup.dismiss()
            onClick.invoke()
        }

        // A delay of 0 or less leaves the popup open until it is tapped.
        if (dismissDelay > 0) {
            targetView.postDelayed({
                popup.dismiss()
            }, dismissDelay)
        }
    }

    /**
     * A no-op default, so `onClick` is never null even if `setOnClick` is never called.
     */
    private object DefaultClick: () -> Unit {
        override fun invoke() {

        }
    }
}
