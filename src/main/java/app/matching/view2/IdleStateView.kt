/*
 * Builds the idle matching screen with Anko: a pulsing ring over blinking "tap to start" text, a
 * hidden premium button at the top start, an invisible 80dp video card at the top end, and a
 * bottom row with a promo box and cancel icon placed on either side of an invisible anchor.
 * createView must run before any other member is used, since it assigns every lateinit field, with
 * root set last. The show and hide methods toggle only root. destroyVideo tears down whatever
 * player the player field holds and resets the flag.
 */
package app.matching.view2

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.TextureView
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import com.daimajia.androidanimations.library.Techniques
import com.daimajia.androidanimations.library.YoYo
import com.videochat.olivelite.R
import app.mainflow.MainFlowUi
import app.image.ui.ViewFactories
import app.ui.views.createBackgroundRounded
import app.ui.views.createBackgroundSelector
import app.ui.views.getArialRoundedBoldTypeface
import app.ui.views.getLatoBoldTypeface
import app.ui.views.keepWhileAttached
import app.ui.views.logDebug
import app.ui.views.setVisible
import app.util.DpUtil
import com.google.android.exoplayer2.SimpleExoPlayer
import org.jetbrains.anko.*
import org.jetbrains.anko.cardview.v7.cardView
import org.jetbrains.anko.custom.ankoView

class IdleStateView : AnkoComponent<Context> {
    /**
     * Assigned at the end of createView; calling show or hide before createView throws
     * UninitializedPropertyAccessException.
     */
    lateinit var root: View
    lateinit var tapToStartView: View
    lateinit var premiumContainer: View
    lateinit var videoView: TextureView
    lateinit var videoCard: CardView
    lateinit var promoOneTimeLayout: View
    lateinit var label: TextView
    lateinit var cancelIcon: ImageView

    /**
     * Nullable so destroyVideo can safe-call it; with no player, destroyVideo only logs and clears
     * videoInited.
     */
    private var player: SimpleExoPlayer? = null
    private var videoInited: Boolean = false

    /**
     * Pauses playback, releases the player, then drops the reference, so a second call finds null
     * and changes nothing but the flag.
     */
    fun destroyVideo() {
        logDebug(this, TAG, "destroyVideo, isVideoInited: $videoInited")
        player?.setPlayWhenReady(false)
        player?.release()
        player = null
        videoInited = false
    }

    /**
     * Unlike show, this logs, so hides appear in debug output and shows do not.
     */
    fun hide() {
        logDebug(this, TAG, "hide")
        setVisible(root, false)
    }

    fun show() = setVisible(root, true)

    /**
     * The promo layout is hidden when created, so it stays out of sight until a caller passes true
     * here.
     */
    fun setPromoOneTimeVisible(visible: Boolean) = setVisible(promoOneTimeLayout, visible)

    override fun createView(ui: AnkoContext<Context>): View = with(ui) {
        frameLayout {
            id = View.generateViewId()
            layoutParams = FrameLayout.LayoutParams(matchParent, matchParent)

            // tap to start
            tapToStartView = frameLayout {
                id = View.generateViewId()
                // The margins below use integer division of this height. For a height of 1922,
                // bottomMargin is 640, the ring's top margin is 320, and the text's top margin is
                // 480 * 2 = 960, not 961, because the division by 4 happens before the
                // multiplication.
                val deviceHeight = DpUtil.screenSize.y
                layoutParams = FrameLayout.LayoutParams(wrapContent, wrapContent).apply {
                    gravity = Gravity.CENTER_HORIZONTAL
                    bottomMargin = deviceHeight / 3
                }

                imageView {
                    id = View.generateViewId()
                    val ringDrawable = resources.getDrawable(R.drawable.circle)
                    // Each 2 s pass runs from 0 to 1 and then restarts while the ring is in a
                    // window. RingPulseListener turns this into a ring that grows while it fades out.
                    val animation = ValueAnimator.ofFloat(0f, 1f).apply {
                        repeatCount = ValueAnimator.INFINITE
                        repeatMode = ValueAnimator.RESTART
                        duration = 2000
                    }
                    // The listener is attached before start, so the very first frame already
                    // applies the 0..1 value to scale and alpha.
                    animation.addUpdateListener(RingPulseListener(this))
                    setImageDrawable(ringDrawable)
                    animation.start()
                    keepWhileAttached(animation)
                    // With a width of matchParent and a height of wrapContent, adjustViewBounds
                    // lets the height follow the drawable's aspect ratio, so the ring is not
                    // stretched.
                    adjustViewBounds = true
                }.lparams(matchParent, wrapContent, Gravity.CENTER_HORIZONTAL) {
                    topMargin = deviceHeight / 6
                }

                textView(R.string.matching_tap_to_start) {
                    id = View.generateViewId()
                    textColor = Color.WHITE
                    textSize = 20f
                    typeface = getLatoBoldTypeface()
                    // A 1 s fade-in repeated in REVERSE mode gives an endless 2 s blink: 1 s up,
                    // then 1 s back down.
                    YoYo.with(Techniques.FadeIn).duration(1000).repeat(ValueAnimator.INFINITE).repeatMode(ValueAnimator.REVERSE).playOn(this)
                }.lparams(wrapContent, wrapContent, Gravity.CENTER_HORIZONTAL) {
                    topMargin = deviceHeight / 4 * 2
                }
            }.lparams(matchParent, matchParent) {
                bottomMargin = dip(100)
            }

            // premium button
            verticalLayout {
                // Starts hidden but clickable, so once shown it takes the taps for the whole
                // button area.
                premiumContainer = frameLayout {
                    setVisible(this, false)
                    isClickable = true

                    ankoView(ViewFactories.HORIZONTAL_LAYOUT, 0) {
                        id = View.generateViewId()
                        gravity = Gravity.CENTER
                        // The row copies the container's pressed state, which lets the selector
                        // background switch between colorAccent and colorAccentDark when the outer
                        // frame is touched.
                        isDuplicateParentStateEnabled = true
                        background = createBackgroundSelector(this, R.color.colorAccent, R.color.colorAccentDark, dip(16))
                        imageView {
                            id = View.generateViewId()
                            setImageResource(R.drawable.matching_purchase_ic)
                        }.lparams(wrapContent, wrapContent) {
                            leftMargin = dip(11)
                        }
                        textView {
                            id = View.generateViewId()
                            textResource = R.string.matching_premium
                            textSize = 16f
                            textColor = Color.WHITE
                            typeface = getArialRoundedBoldTypeface()
                        }.lparams(wrapContent, wrapContent) {
                            rightMargin = dip(18)
                        }
                    }.lparams(wrapContent, matchParent) {
                        verticalMargin = dip(5)
                    }
                }.lparams(wrapContent, dip(42)) {
                    // sets the id of the enclosing vertical layout
                    id = View.generateViewId()
                    leftMargin = dip(19)
                    bottomMargin = dip(20)
                }
            }.lparams(wrapContent, wrapContent) {
                topMargin = dip(38)
            }

            // video preview
            videoCard = cardView {
                id = View.generateViewId()
                radius = dip(12).toFloat()
                // INVISIBLE rather than GONE, so the card keeps its 80dp slot at the top end even
                // before it is revealed.
                visibility = View.INVISIBLE
                // The TextureView fills the card, so the card's 12dp corner radius frames the
                // video preview.
                videoView = textureView {
                    id = View.generateViewId()
                }.lparams(dip(80), dip(80))
            }.lparams(dip(80), dip(80), Gravity.END) {
                topMargin = dip(38)
                rightMargin = dip(19)
            }

            view {
                id = View.generateViewId()
            }.lparams(matchParent, matchParent, Gravity.BOTTOM)
            // This 44dp value sets the row height and the size of both the promo box and the
            // cancel icon, so all three stay the same size.
            val offset = dip(44)
            relativeLayout {
                isClickable = false

                // invisible anchor that the promo and cancel views are placed around
                val anchor = view {
                    id = View.generateViewId()
                    visibility = View.INVISIBLE
                }.lparams(dip(205), dip(40)) {
                    centerInParent()
                }

                promoOneTimeLayout = frameLayout {
                    setVisible(this, false)

                    frameLayout {
                        background = createBackgroundRounded(this, R.color.black_transparency_20, dip(16))
                        imageView(R.drawable.matching_arrow_bt_ic) {
                            id = View.generateViewId()
                            adjustViewBounds = true
                            scaleType = ImageView.ScaleType.CENTER_INSIDE
                        }.lparams(matchParent, dip(28)) {
                            topMargin = dip(2)
                        }

                        label = textView {
                            id = View.generateViewId()
                            gravity = Gravity.CENTER_HORIZONTAL
                            textSize = 9.3f
                            typeface = getArialRoundedBoldTypeface()

                            singleLine = true
                            maxLines = 1

                            textColorResource = R.color.white
                        }.lparams(matchParent, wrapContent, Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL)
                    }.lparams(offset, offset, Gravity.CENTER_HORIZONTAL)
                }.lparams(matchParent, offset) {
                    // The width is matchParent, but the leftOf and alignParentStart rules limit
                    // this view to the space between the parent's start and the 205dp anchor. The
                    // inner 44dp box is centered in that space.
                    leftOf(anchor)
                    alignParentStart()
                    centerVertically()
                }

                cancelIcon = imageView {
                    id = View.generateViewId()
                    imageResource = R.drawable.arrow_bt_ic
                    // Hidden when created. There is no helper like setPromoOneTimeVisible for it,
                    // so callers change its visibility through the cancelIcon field.
                    setVisible(this, false)
                }.lparams(offset, offset) {
                    // This mirrors the promo layout: the icon sits in the space between the
                    // anchor's end and the parent's end.
                    endOf(anchor)
                    alignParentEnd()
                    centerVertically()
                }
            }.lparams(matchParent, offset) {
                gravity = Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
                // MainFlowUi.pageLimit is treated as a dp value and converted to pixels to lift
                // the row off the bottom edge.
                bottomMargin = dip(MainFlowUi.pageLimit)
            }
        }.also { root = ui.view }
    }

    companion object {
        const val TAG = "IdleStateView"
    }
}
