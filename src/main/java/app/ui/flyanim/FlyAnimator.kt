/*
 * Defines the common shape of fly animations and the Config they read: start and end points,
 * duration in milliseconds, item size and curvature. fromViews fills in the points from two anchor
 * views, so that each point places an item-sized square centered on its anchor, with Y counted
 * upward from the container's bottom. Subclasses flip Y back when they build their paths.
 */
package app.ui.flyanim

import android.content.Context
import android.graphics.Point
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import app.util.DpUtil
import java.util.Random

abstract class FlyAnimator(val mConfig: Config) {

    val random: Random = Random()

    /**
     * Overrides inherit this default, so callers may leave out establishedMass.
     */
    abstract fun animate(child: View, parent: ViewGroup, establishedMass: Boolean = true)

    class Config(val context: Context) {
        var startX: Int = 0
        var startY: Int = 0

        var endX: Int = 0
        var endY: Int = 0

        var duration: Int = 920

        var itemWidth: Int = 0
        var itemHeight: Int = 0

        var curvature: Float = 0f

        init {
            itemWidth = DpUtil.dpToPx(100, context)
            itemHeight = DpUtil.dpToPx(100, context)
        }

        companion object {
            private fun computeAnchorPoint(config: Config, anchor: View, container: ViewGroup, width: Int, height: Int) : Point {
                val container1 = Rect()
                container.getGlobalVisibleRect(container1)

                val anchor1 = Rect()
                anchor.getGlobalVisibleRect(anchor1)
                val anchorCenterX = (anchor1.left + anchor1.width() / 2)
                // This is the distance from the container's bottom up to the anchor's center:
                // container bottom 2000 and anchor 1800–1900 give 2000 − 1900 + 50 = 150, and with
                // item height 300 y becomes 300.
                val anchorCenterY = container1.bottom - anchor1.bottom + anchor1.height() / 2

                val x = anchorCenterX - width / 2
                val y = anchorCenterY + height / 2

                return Point(x, y)
            }

            fun fromViews(startView: View, endView: View, parent: ViewGroup): Config {
                val config = Config(parent.context)
                computeAnchorPoint(config, startView, parent, config.itemWidth, config.itemHeight).let { point ->
                    config.startX = point.x
                    config.startY = point.y
                }

                computeAnchorPoint(config, endView, parent, config.itemWidth, config.itemHeight).let { point ->
                    config.endX = point.x
                    config.endY = point.y
                }

                return config
            }
        }

        // Equality and hash use only the context, so two configs with different points or
        // durations compare equal.
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Config) return false
            return this.context == other.context
        }

        override fun hashCode(): Int {
            return context.hashCode()
        }

        override fun toString(): String {
            return "Config(context=$context)"
        }
    }
}
