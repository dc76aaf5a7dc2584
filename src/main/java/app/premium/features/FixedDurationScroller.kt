/*
 * Scroller whose two startScroll overloads both pass the mutable duration field to the superclass,
 * so the timing depends only on that field.
 */
package app.premium.features

import android.content.Context
import android.view.animation.Interpolator
import android.widget.Scroller

// Ignores the requested scroll duration and always uses [duration] milliseconds.
class FixedDurationScroller(context: Context, interpolator: Interpolator) : Scroller(context, interpolator) {
    @JvmField
    var duration: Int = 5000

    override fun startScroll(startX: Int, startY: Int, dx: Int, dy: Int, duration: Int) {
        // this.duration is needed because the parameter of the same name shadows the field.
        super.startScroll(startX, startY, dx, dy, this.duration)
    }

    override fun startScroll(startX: Int, startY: Int, dx: Int, dy: Int) {
        super.startScroll(startX, startY, dx, dy, this.duration)
    }
}
