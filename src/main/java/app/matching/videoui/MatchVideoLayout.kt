/*
 * Builds a call screen where two card containers share one white frame, one filling it and one
 * shrunk to a rounded inset near the top end, with a countdown badge and an overlay holding a
 * clickable icon laid over them. toggleVideoLayout swaps which card is the inset, flips localInset
 * and reports the new value through onStateChanged; the two prepare methods toggle only when the
 * state differs from the one they want. updateSizes fixes the inset size once from compactMode, so
 * compactMode must be set before the first toggle or badge. createView must run first, since it
 * assigns every lateinit view.
 */
package app.matching.videoui

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import app.ui.views.createRoundedBackground
import app.ui.views.getLatoBoldTypeface
import app.ui.views.getLatoRegularTypeface
import app.ui.views.visible
import com.videochat.olivelite.R
import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.backgroundColorResource
import org.jetbrains.anko.cardview.v7.cardView
import org.jetbrains.anko.dip
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.horizontalPadding
import org.jetbrains.anko.imageView
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.padding
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalPadding
import org.jetbrains.anko.wrapContent

class MatchVideoLayout() : AnkoComponent<Context> {

    /**
     * Starts filling the inner frame; toggleVideoLayout moves it between full size and the inset.
     */
    lateinit var localVideoContainer: CardView

    lateinit var localVideoContainerOverlay: FrameLayout

    /**
     * Starts hidden with visible set to false, and toggleVideoLayout never changes that.
     */
    lateinit var remoteVideoContainer: CardView

    private lateinit var remainingTimeLayout: FrameLayout
    /**
     * Holds the badge's time text only while the badge is shown, and is null otherwise, so callers
     * must check it before setting text.
     */
    var remaining_time_text: TextView? = null
    val remainingTimeText: TextView? get() = remaining_time_text
    lateinit var close_icon: ImageView

    /**
     * Zero means the inset size is not yet computed, and updateSizes uses that as its guard.
     */
    private var videoHeight = 0
    private var videoWidth = 0
    private var rightMargin = 0
    /**
     * Public gap from the top applied to the inset and the overlay, and added to the badge's
     * offset; it is read again on every toggle and badge build.
     */
    var topMargin = 0

    /**
     * Chooses the larger inset and the single-view badge; updateSizes reads it only while sizes
     * are unset, showRemainingTime on every call.
     */
    var compactMode = false

    /**
     * While true, the next toggle shrinks the local card; while false, it shrinks the remote card.
     */
    private var localInset = true

    var onStateChanged: (Boolean) -> Unit = {}


    override fun createView(ui: AnkoContext<Context>): View = with(ui) {
        frameLayout {
            id = View.generateViewId()

            frameLayout {
                backgroundColorResource = R.color.white
                dip(12) // value unused

                localVideoContainer = cardView {
                    id = View.generateViewId()
                    preventCornerOverlap = false
                }.lparams(width = matchParent, height = matchParent)

                remoteVideoContainer = cardView {
                    id = View.generateViewId()
                    visible = false
                }.lparams(width = matchParent, height = matchParent)
            }

            // Empty until showRemainingTime fills it; its top margin is set there and Gravity.END
            // keeps it at the end edge.
            remainingTimeLayout = frameLayout {
            }.lparams(
                width = wrapContent,
                height = wrapContent,
                gravity = Gravity.END
            )

            // Hidden at first; each toggle gives it the inset's size and margins, whichever card
            // is the inset.
            localVideoContainerOverlay = frameLayout {
                id = View.generateViewId()
                visible = false

                close_icon = imageView {
                    id = View.generateViewId()
                    setImageResource(R.drawable.match_video_icon)
                    padding = dip(8)
                    scaleType = ImageView.ScaleType.CENTER_INSIDE
                    isClickable = true
                }.lparams(
                    width = wrapContent,
                    height = dip(36),
                    gravity = Gravity.START or Gravity.BOTTOM
                )
            }.lparams(width = matchParent, height = matchParent)
        }
    }

    /**
     * Works out sizes only once; later compactMode changes leave them as they are. Anko's dip
     * multiplies by density and truncates, so at density 2 the normal mode gives 310 by 200 px
     * with margin 14, and compact mode gives 390 by 211 with margin 15.
     */
    fun updateSizes() {
        if (videoHeight == 0) {
            if (!compactMode) {
                videoHeight = remainingTimeLayout.dip(155)
                videoWidth = remainingTimeLayout.dip(100)
                rightMargin = remainingTimeLayout.dip(7.3f)
            } else {
                videoHeight = remainingTimeLayout.dip(195)
                videoWidth = remainingTimeLayout.dip(105.5f)
                rightMargin = remainingTimeLayout.dip(7.7f)
            }
        }
    }

    /**
     * Toggles only when localInset is false, which restores the local card to full size and makes
     * the remote card the inset.
     */
    fun prepareLocalVideoForMatchingScreen() {
        if (!localInset) {
            toggleVideoLayout()
        }
    }

    /** The local card becomes the inset, if it is not already. */
    fun prepareLocalVideoForMatchedScreen() { if (localInset) toggleVideoLayout() }

    /**
     * Reshapes both cards in one pass, shrinking whichever one now fills the frame and expanding
     * the other, then flips localInset once at the end.
     */
    fun toggleVideoLayout() {
        updateSizes()
        (localVideoContainerOverlay.layoutParams as FrameLayout.LayoutParams).apply {
            width = videoWidth
            height = videoHeight
            topMargin = this@MatchVideoLayout.topMargin
            rightMargin = this@MatchVideoLayout.rightMargin
            gravity = Gravity.END
        }
        // The local card fills the frame now, so it becomes the rounded inset and the remote card
        // goes to full size without corners.
        if (localInset) {
                (localVideoContainer.layoutParams as FrameLayout.LayoutParams).apply {
                    height = videoHeight
                    width = videoWidth
                    topMargin = this@MatchVideoLayout.topMargin
                    rightMargin = this@MatchVideoLayout.rightMargin
                    gravity = Gravity.END
                    localVideoContainer.radius = localVideoContainer.dip(12).toFloat()
                    localVideoContainer.layoutParams = this
                }
                localVideoContainer.let {
                    // Raises the local card above the remote one in the inner frame; the overlay
                    // is raised 100 ms later, after the badge has been raised at the end of this
                    // method, so it ends up above the badge.
                    it.bringToFront()
                    it.postDelayed({
                        localVideoContainerOverlay.bringToFront()
                    }, 100)
                    it.isClickable = true
                }
                (remoteVideoContainer.layoutParams as FrameLayout.LayoutParams).apply {
                    height = ViewGroup.LayoutParams.MATCH_PARENT
                    width = ViewGroup.LayoutParams.MATCH_PARENT
                    topMargin = 0
                    rightMargin = 0
                    gravity = Gravity.NO_GRAVITY
                    remoteVideoContainer.radius = 0.toFloat()
                    remoteVideoContainer.layoutParams = this
                }

            // Both cards share this parent, so one layout request applies both new sets of params.
            remoteVideoContainer.parent.requestLayout()

            // Only the inset card is left clickable.
            remoteVideoContainer.isClickable = false
        } else {
            (localVideoContainer.layoutParams as FrameLayout.LayoutParams).apply {
                height = ViewGroup.LayoutParams.MATCH_PARENT
                width = ViewGroup.LayoutParams.MATCH_PARENT
                topMargin = 0
                rightMargin = 0
                gravity = Gravity.NO_GRAVITY
                localVideoContainer.radius = 0.toFloat()
                localVideoContainer.layoutParams = this
            }
            localVideoContainer.parent.requestLayout()
            localVideoContainer.isClickable = false

            (remoteVideoContainer.layoutParams as FrameLayout.LayoutParams).apply {
                    height = videoHeight
                    width = videoWidth
                    topMargin = this@MatchVideoLayout.topMargin
                    rightMargin = this@MatchVideoLayout.rightMargin
                    gravity = Gravity.RIGHT
                    remoteVideoContainer.radius = remoteVideoContainer.dip(12).toFloat()
                    remoteVideoContainer.layoutParams = this
                }

            // Raises the remote inset above the full-size local card.
            remoteVideoContainer.bringToFront()
            remoteVideoContainer.isClickable = true
        }
        // Flipped after the layout work, so onStateChanged receives the new state.
        localInset = !localInset
        onStateChanged(localInset)
        remainingTimeLayout.bringToFront()
    }

    /**
     * Rebuilds the badge on every call that shows it, so the text view returned by
     * remainingTimeText changes each time.
     */
    fun showRemainingTime(display: Boolean) {
        updateSizes()
        if (display) {

            // Drops any earlier badge so repeated calls do not stack children.
            remainingTimeLayout.removeAllViews()
            remainingTimeLayout.visibility = View.VISIBLE

            // outside compact mode, a rounded bg view holds
            // separate label and time text views
            if (!compactMode) {
                val bgSize = remainingTimeLayout.dip(44)
                remainingTimeLayout.linearLayout {
                    this.gravity = Gravity.CENTER
                    background = createRoundedBackground(
                        Color.parseColor("#aa000000"),
                        bgSize / 2f,
                        0f,
                        0f,
                        bgSize / 2f
                    )
                    horizontalPadding = dip(17)
                    verticalPadding = dip(8)
                    textView {
                        textSize = 10f
                        typeface = getLatoRegularTypeface()
                        textColorResource = R.color.white
                        setText(R.string.matching_remaining_time)
                    }.lparams(width = wrapContent, height = wrapContent)
                    remaining_time_text = textView {
                        textSize = 19.3f
                        typeface = getLatoBoldTypeface()
                        textColorResource = R.color.pink_red
                    }.lparams(width = wrapContent, height = wrapContent) {
                        // The negative margin pulls the time text up toward the label.
                        topMargin = -dip(5)
                    }
                    // Fixes the badge height to bgSize, the same value behind the half-size corner
                    // arguments, while the width follows the text.
                    layoutParams = FrameLayout.LayoutParams(wrapContent, bgSize)
                }
            } else {
                val bgSize = remainingTimeLayout.dip(40)
                remaining_time_text = remainingTimeLayout.textView {
                    gravity = Gravity.CENTER
                    textSize = 16f
                    textColorResource = R.color.white
                    typeface = getLatoBoldTypeface()
                    background = createRoundedBackground(
                        Color.parseColor("#ff0066"),
                        bgSize / 2f,
                        0f,
                        0f,
                        bgSize / 2f
                    )
                }
                // Compact badge is one text view, 170 dp wide and 40 dp high.
                remaining_time_text?.layoutParams =
                    FrameLayout.LayoutParams(remainingTimeLayout.dip(170), bgSize)
            }

            (remainingTimeLayout.layoutParams as FrameLayout.LayoutParams).apply {
                // Places the badge 10 dp below the inset; with topMargin 50 px, videoHeight 310
                // and density 2 that is 50 + 310 + 20 = 380 px.
                topMargin = this@MatchVideoLayout.topMargin + videoHeight +
                        remainingTimeLayout.dip(10)
            }
        } else {
            // Cleared before the views are removed, so callers see null instead of a detached text
            // view; INVISIBLE keeps the layout's space.
            remaining_time_text = null
            remainingTimeLayout.visibility = View.INVISIBLE
            remainingTimeLayout.removeAllViews()
        }
    }
}
