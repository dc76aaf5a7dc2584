// Stand-in for SquareProgressBar (ch.halcyon:squareprogressbar, not served here): an image with the
// progress drawn as a line along its square edge, clockwise from the top middle.
package ch.halcyon.squareprogressbar

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.graphics.CornerPathEffect
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PathMeasure
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout

open class SquareProgressBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : RelativeLayout(context, attrs) {
    val imageView = ImageView(context)
    private val bar = SquareProgressView(context)
    private var progress = 0.0
    private var opacity = false
    private var isFadingOnProgress = false

    init {
        addView(imageView, LayoutParams(-1, -1))
        addView(bar, LayoutParams(-1, -1))
    }

    fun setImageBitmap(bitmap: Bitmap?) = imageView.setImageBitmap(bitmap)

    fun setImageScaleType(scaleType: ImageView.ScaleType) { imageView.scaleType = scaleType }

    fun setImageGrayscale(greyscale: Boolean) {
        imageView.colorFilter = if (greyscale) ColorMatrixColorFilter(ColorMatrix().apply { setSaturation(0f) }) else null
    }

    fun setColor(colorString: String) = bar.setColor(Color.parseColor(colorString))

    fun setClearOnHundred(clearOnHundred: Boolean) { bar.clearOnHundred = clearOnHundred }

    /** Bar width in dp; the image is inset by the same amount. */
    fun setWidth(width: Int) {
        val px = (width * resources.displayMetrics.density).toInt()
        imageView.setPadding(px, px, px, px)
        bar.setWidthInPx(px.toFloat())
    }

    /** [progress] in percent; with opacity on, the image's alpha follows it (falls as it grows when fading). */
    fun setProgress(progress: Double) {
        this.progress = progress
        bar.progress = progress
        val percent = progress.coerceIn(0.0, 100.0).toFloat()
        imageView.alpha = if (!opacity) 1f else if (isFadingOnProgress) 1 - percent / 100 else percent / 100
    }

    fun setOpacity(opacity: Boolean) = setOpacity(opacity, isFadingOnProgress)

    fun setOpacity(opacity: Boolean, isFadingOnProgress: Boolean) {
        this.opacity = opacity
        this.isFadingOnProgress = isFadingOnProgress
        setProgress(progress)
    }

    fun setRoundedCorners(useRoundedCorners: Boolean, radius: Float) = bar.setRoundedCorners(useRoundedCorners, radius)

    fun drawOutline(drawOutline: Boolean) { bar.outline = drawOutline; bar.invalidate() }

    fun drawStartline(drawStartline: Boolean) { bar.startline = drawStartline; bar.invalidate() }

    fun drawCenterline(drawCenterline: Boolean) { bar.centerline = drawCenterline; bar.invalidate() }
}

class SquareProgressView(context: Context) : View(context) {
    var progress = 0.0
        set(value) { field = value; invalidate() }
    var clearOnHundred = false
    var outline = false
    var startline = false
    var centerline = false
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        color = Color.BLACK
        strokeWidth = 10 * resources.displayMetrics.density
    }
    private val line = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE; color = Color.BLACK; strokeWidth = 1f }

    fun setColor(color: Int) { paint.color = color; invalidate() }

    fun setWidthInPx(width: Float) { paint.strokeWidth = width; invalidate() }

    fun setRoundedCorners(useRoundedCorners: Boolean, radius: Float) {
        paint.pathEffect = if (useRoundedCorners) CornerPathEffect(radius) else null
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        val stroke = paint.strokeWidth
        val half = stroke / 2
        val w = width.toFloat()
        val h = height.toFloat()
        if (outline) {
            canvas.drawRect(0f, 0f, w, h, line)
            canvas.drawRect(stroke, stroke, w - stroke, h - stroke, line)
        }
        if (centerline) canvas.drawRect(half, half, w - half, h - half, line)
        if (startline) canvas.drawLine(w / 2, 0f, w / 2, stroke, line)
        if (clearOnHundred && progress >= 100.0) return
        val edge = Path().apply {
            moveTo(w / 2, half)
            lineTo(w - half, half)
            lineTo(w - half, h - half)
            lineTo(half, h - half)
            lineTo(half, half)
            close()
        }
        val measure = PathMeasure(edge, false)
        val done = Path()
        measure.getSegment(0f, measure.length * progress.coerceIn(0.0, 100.0).toFloat() / 100, done, true)
        canvas.drawPath(done, paint)
    }
}
