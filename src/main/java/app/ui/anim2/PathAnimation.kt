/*
 * Moves a view along a path: each frame takes the interpolated fraction of the path's length, so
 * 0.25 of a 200-unit path gives the point 50 units along, and translates to it.
 */
package app.ui.anim2

import android.graphics.Path
import android.graphics.PathMeasure
import android.view.animation.Animation
import android.view.animation.Transformation

class PathAnimation(path: Path) : Animation() {

    private val pathMeasure = PathMeasure(path, false)
    private val pointBuffer = FloatArray(2)

    override fun applyTransformation(interpolatedTime: Float, t: Transformation) {
        val elapsedLength = pathMeasure.length * interpolatedTime
        pathMeasure.getPosTan(elapsedLength, pointBuffer, null)

        t.matrix.setTranslate(pointBuffer[0], pointBuffer[1])
    }
}
