/*
 * Inflates CostCardLayout into a wrap-content PopupWindow, puts `count` in the cost text and loads
 * `imageUrl` into the icon. It never shows the popup itself; callers use `popup`, `contentView`
 * and `anchor`.
 */
package app.tooltip

import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import app.tooltip.layout.CostCardLayout
import app.ui.views.loadImage
import org.jetbrains.anko.AnkoContext

class CostPopup(private val targetView: View, imageUrl: String, count: Int) {
    val contentView: View
    val popup: PopupWindow
    val anchor get() = targetView

    init {
        val layout = CostCardLayout()
        contentView = layout.createView(AnkoContext.create(targetView.context))
        contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
        popup = PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT)

        // The layout's views are lateinit and assigned only inside `createView`, so these lines
        // must come after it.
        layout.costView.text = count.toString()
        layout.iconView.loadImage(imageUrl)
    }
}
