/*
 * Gives a frame layout a touch listener that sorts each gesture by how far the finger moved
 * sideways between down and up. onTouchDown fires on every down event; on up, a distance over the
 * threshold fires onSwipeLeft when the finger moved left and onSwipeRight otherwise. Every
 * callback starts as a no-op and can be replaced at any time.
 */
package app.matching.videoui

import android.content.Context
import android.view.MotionEvent
import android.view.View
import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.frameLayout

class SwipeArea : AnkoComponent<Context> {

    var onTouchDown: () -> Unit = {}
    var onSwipeRight: () -> Unit = {}
    var onSwipeLeft: () -> Unit = {}

    private var downX = 0.0f
    private var upX = 0.0f
    /**
     * In raw pixels from MotionEvent.x, not dp; a distance of exactly 100 is not a swipe.
     */
    private val swipeThreshold = 100f
    lateinit var contentView: View

    override fun createView(ui: AnkoContext<Context>): View {
        val layout = ui.frameLayout {
            setOnTouchListener { view, motionEvent ->
                when (motionEvent.action) {
                    // Returning true claims the gesture so the later ACTION_UP reaches this
                    // listener.
                    MotionEvent.ACTION_DOWN -> {
                        downX = motionEvent.x
                        onTouchDown()
                        true
                    }
                    MotionEvent.ACTION_UP -> {
                        upX = motionEvent.x
                        // Absolute distance: down at 300 and up at 150 gives 150, which is over
                        // 100 and counts as a left swipe.
                        val deltaX = if (downX > upX) {
                            downX - upX
                        } else {
                            upX - downX
                        }

                        if (deltaX > swipeThreshold) {
                            // Do the swipe
                            if (downX > upX) {
                                // Left swipe
                                onSwipeLeft()
                            } else {
                                onSwipeRight()
                            }
                            true
                        } else {
                            false
                        }
                    }
                    else -> {
                        // Moves and cancels are not consumed, and downX is kept until the next
                        // down.
                        false
                    }
                }
            }
        }
        // Assigned only here, so reading contentView before createView throws.
        contentView = ui.view
        return layout
    }
}
