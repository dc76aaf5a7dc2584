/*
 * Spawns hearts on a timer from a point centered over targetView and restarts when the layout's
 * size changes. startAnimation needs a recorded nonzero size and an initialized targetView. It
 * builds a config and creates the animator before scheduling HeartSpawnTask, which reads
 * mAnimatorHeart. The animating flag survives a start made before sizing, so onSizeChanged can
 * retry once targetView lays out.
 */
package app.heart.animation

import android.content.Context
import android.graphics.Point
import android.graphics.Rect
import android.view.View
import android.widget.FrameLayout
import app.ui.views.logDebug
import com.videochat.olivelite.R
import java.util.Timer

/**
 * 动画容器, 对应一个动画的view
 */
class HeartLayout(context: Context) : FrameLayout(context) {

    private val logTag = "HeartLayout"

    private val period: Long = 500
    var timer: Timer? = null
    lateinit var mAnimatorHeart: HeartAnimator
    var heartResId = R.drawable.ic_like
    lateinit var targetView: View//目标view
    private var animating: Boolean = false
    var xInitOffset: Int = 0
    var yInitOffset: Int = 0
    var layoutWidth: Int = 0
    var layoutHeight: Int = 0

    fun startAnimation(delay: Long = 0, period: Long = this.period) {
        logDebug(this, logTag, "startAnimation")
        // Set even when the size is unknown, so a later onSizeChanged retries the start.
        animating = true
        if (layoutHeight > 0 && layoutWidth > 0) {
            // Cancelling the earlier timer also clears animating, hence the flag is set again.
            stopAnimation()
            animating = true
            val config = HeartAnimator.HeartConfig(targetView.context)
            val targetRect = Rect()
            getGlobalVisibleRect(targetRect)
            val targetRectV = Rect()
            targetView.getGlobalVisibleRect(targetRectV)
            val targetX = targetRectV.left + targetRectV.width() / 2 - config.width / 2
            // Upward distance from this layout's bottom to the target's center, plus half a heart;
            // e.g. bottoms 1000 and 900, target height 100, heart height 80 give 190.
            val targetY = (targetRect.bottom - targetRectV.bottom) + targetRectV.height() / 2 + config.height / 2
            val offsetCenter = Point(targetX, targetY)

            config.xOffset = offsetCenter.x + xInitOffset
            config.yOffset = offsetCenter.y + yInitOffset
            mAnimatorHeart = BezierHeartAnimator(config)
            timer = Timer()
            timer?.scheduleAtFixedRate(HeartSpawnTask(this), delay, period)
        }
    }

    fun stopAnimation() {
        logDebug(this, logTag, "stopAnimation")
        // When no timer exists, nothing changes, including the animating flag.
        timer?.run {
            cancel()
            purge()
            timer = null
            animating = false
        }
    }

    override fun clearAnimation() {
        // Stops every heart's animation and then drops all child views.
        for (i in 0..childCount - 1) {
            getChildAt(i).clearAnimation()
        }
        removeAllViews()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        layoutHeight = h
        layoutWidth = w;
        if (animating) {
            targetView.addOnLayoutChangeListener(object : OnLayoutChangeListener {
                override fun onLayoutChange(
                    v: View?,
                    left: Int,
                    top: Int,
                    right: Int,
                    bottom: Int,
                    oldLeft: Int,
                    oldTop: Int,
                    oldRight: Int,
                    oldBottom: Int
                ) {
                    // Detaches itself so the restart happens only on the target's first layout
                    // after this size change.
                    targetView.removeOnLayoutChangeListener(this)
                    if (animating) {
                        startAnimation()
                    }
                }

            })
        }
    }

}
