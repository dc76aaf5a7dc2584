/*
 * A view that draws one diagonal line from its top-left to its bottom-right corner, using a red
 * paint 2dp wide. setColor takes a color resource id, resolved through ContextCompat, not an ARGB
 * value. It does not invalidate, so the new color shows on the next redraw.
 */
package app.image.anim

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import org.jetbrains.anko.dip

class PaintView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : View(context, attrs, defStyle) {

    var paint: Paint = Paint().apply {
        this.color = Color.RED
        this.strokeWidth = context.dip(2).toFloat()
    }

    override fun onDraw(canvas: Canvas) {
        canvas.drawLine(0f, 0f, width.toFloat(), height.toFloat(), paint)
    }

    fun setColor(color: Int) {
        paint.color = ContextCompat.getColor(context, color)
    }
}
