/*
 * Builds the in-call screen in code with Anko and keeps handles to its views so the call screen
 * can drive them. createView stacks every child in one FrameLayout, so each later child draws over
 * the earlier ones. The order is a full-screen SwipeArea, the remote video frame, a top-right
 * column with the local preview and an info pill, the message list, the bottom buttons and chat
 * input, a centred gift image and, last, a full-screen gift overlay. Every lateinit field is set
 * inside createView, so it must run before any other member is used. hideGifts and
 * resetViewsToInitial hide the overlay again after it has been shown elsewhere.
 */
package app.call.incall

import android.animation.Animator
import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.isVisible
import com.daimajia.androidanimations.library.Techniques
import com.daimajia.androidanimations.library.YoYo
import app.ui.views.createBackgroundRounded
import com.video.chat.createCornerRadiusBackground
import app.ui.views.getArialRoundedBoldTypeface
import app.ui.views.mountComponent
import app.ui.views.setVisible
import app.chat.gift.GiftPanelUi
import app.matching.videoui.SwipeArea
import app.chat.matched.ui.MatchedChatInputView
import app.chat.matched.ui.MessageListView
import com.videochat.olivelite.R
import d.o.a.j
import app.ui.views.endMargin
import app.ui.views.startMargin
import app.ui.views.topMargin
import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.backgroundColorResource
import org.jetbrains.anko.cardview.v7.cardView
import org.jetbrains.anko.dip
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.imageView
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.padding
import org.jetbrains.anko.singleLine
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout

class InCallView : AnkoComponent<Context> {
    override fun createView(ui: AnkoContext<Context>): View {
        with(ui) {
            frameLayout {
                this.id = View.generateViewId()
                // The root starts INVISIBLE, so it keeps its layout space but draws nothing.
                // Nothing in this class makes it visible, and resetViewsToInitial puts it back to
                // this state.
                this.visibility = View.INVISIBLE
                this.fitsSystemWindows = true
                // Mounted first and at full size, so it lies under every other child. It is kept
                // in chatComponent and exposed as gestureDetectContainer.
                mountComponent(SwipeArea()) {
                    chatComponent = this
                }.layoutParams = FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT
                )
                // Empty full-screen frame above the SwipeArea. It is exposed as remoteContainer,
                // and its views are added from outside this class.
                contentLayout = frameLayout {}.apply {
                    this.id = View.generateViewId()
                    layoutParams = FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT
                    )
                }
                val width = j.b(this, 29)
                // The preview box keeps a fixed aspect: if width came out as 140 px, height would
                // be (140 * 1.85714286).toInt() = 260 px.
                val height = (width * 1.85714286).toInt()
                topRightLayout = verticalLayout {
                    gravity = Gravity.END
                    // The outer frame, the inner frame and the card all get the same width ×
                    // height. The camera button below is drawn over the card inside that box.
                    frameLayout {
                        frameLayout {
                            localContainer = cardView {
                                this.id = View.generateViewId()
                                radius = dip(12).toFloat()
                            }.lparams(width = width, height = height)
                        }.lparams(width = width, height = height)
                        // Hidden at first and exposed as changeCameraView. With only BOTTOM as its
                        // gravity, FrameLayout puts it at the bottom-start corner of the preview
                        // box.
                        actionButtonView = imageView {
                            this.id = View.generateViewId()
                            setImageResource(R.drawable.ic_call_video_off)
                            padding = dip(8)
                            scaleType = ImageView.ScaleType.CENTER_INSIDE
                            isClickable = true
                            setVisible(false)
                        }.lparams(
                            width = dip(40),
                            height = dip(36)
                        )
                        {
                            gravity = Gravity.BOTTOM
                        }
                    }.lparams(width = width, height = height)

                    // The pill is 24 dp high with a 12 dp corner radius, which is half its height,
                    // so both ends are fully round.
                    val cornerRadius = dip(24)
                    // A LinearLayout is horizontal by default, so the crown, the name text and the
                    // badge sit in one row, pushed to the end and centred vertically.
                    infoLayout = linearLayout {
                        gravity = Gravity.END or Gravity.CENTER_VERTICAL
                        background = createBackgroundRounded(
                            R.color.white_transparent_20,
                            cornerRadius / 2f
                        )

                        imageView {
                            adjustViewBounds = true
                            padding = dip(2)
                            setImageResource(R.drawable.ic_visual_crown)
                        }.lparams(
                            width = ViewGroup.LayoutParams.WRAP_CONTENT,
                            height = ViewGroup.LayoutParams.MATCH_PARENT
                        ) {
                            marginEnd = dip(3)
                        }
                        // Exposed as timerView.
                        nameTextView = textView {
                            textColor = Color.WHITE
                            textSize = 15.3f
                            typeface = getArialRoundedBoldTypeface()
                        }.lparams(
                            width = ViewGroup.LayoutParams.WRAP_CONTENT,
                            height = ViewGroup.LayoutParams.WRAP_CONTENT
                        ) {
                            marginEnd = dip(3)
                        }
                        // With the 24 dp pill, the badge is 24 - 4 = 20 dp high with a 10 dp
                        // radius. That leaves 2 dp of the pill showing above and below it.
                        val badgeHeight = cornerRadius - dip(4)
                        // Exposed as coinsPerMinuteView. singleLine keeps its text on one line
                        // within the fixed 40 dp width.
                        badgeTextView = textView {
                            gravity = Gravity.CENTER
                            background =
                                createBackgroundRounded(
                                    R.color.circle_profile_bg_color,
                                    badgeHeight / 2f
                                )
                            singleLine = true
                            setTextColor(Color.WHITE)
                            textSize = 8.7f
                            typeface = getArialRoundedBoldTypeface()
                        }.lparams(
                            width = dip(40),
                            height = badgeHeight
                        ) {
                            marginEnd = dip(2)
                        }
                    }.lparams(
                        width = ViewGroup.LayoutParams.WRAP_CONTENT,
                        height = cornerRadius
                    ) {
                        topMargin = dip(5)
                    }
                }.lparams {
                    this.width = ViewGroup.LayoutParams.WRAP_CONTENT
                    this.height = ViewGroup.LayoutParams.WRAP_CONTENT
                    gravity = Gravity.END
                    marginEnd = dip(8)
                }

                // Message list
                mountComponent(MessageListView()) {
                    // The mounted MessageListView gets a generated id and is stored in giftsPanel,
                    // which is exposed as chatMessagesView.
                    root.id = View.generateViewId()
                    giftsPanel = this
                }.apply {
                    // These layout params replace any set while mounting. The margins are set only
                    // after this assignment, so the new params do not drop them.
                    layoutParams = FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        j.d(this, 56),
                        Gravity.BOTTOM
                    )
                    topMargin = dip(115)
                    endMargin = j.b(this, 20)
                    startMargin = j.a(this, 3.4)
                }
                val buttonSize = dip(47)
                // A 47 dp square at the bottom-start corner. Each tap calls onClickAction.
                giftButton = imageView {
                    this.id = View.generateViewId()
                    setImageResource(R.drawable.ic_gift_ic_bg)
                    setOnClickListener {
                        // onClickAction is read at tap time, so a handler assigned after
                        // createView still takes effect.
                        onClickAction.invoke()
                    }
                }.lparams(
                    width = buttonSize,
                    height = buttonSize
                ) {
                    gravity = Gravity.BOTTOM
                    marginStart = dip(22)
                    bottomMargin = dip(25)
                }
                // An 80 dp chat head, bottom-centred and exposed as chatButton.
                // keyboardStateChanged hides it while the keyboard shows.
                chatHeadView = imageView(R.drawable.chat_head_bg)
                    .lparams(width = dip(80), height = dip(80)) {
                        gravity = Gravity.BOTTOM + Gravity.CENTER_HORIZONTAL
                        bottomMargin = dip(25)
                    }
                mountComponent(MatchedChatInputView()) {
                    chatInputView = this
                }.apply {
                    layoutParams = FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT,
                        Gravity.BOTTOM
                    ).apply {
                        leftMargin = dip(12)
                        // Copies the left margin so the input sits 12 dp in from both sides.
                        rightMargin = leftMargin
                    }
                }
                // Exposed as hangUpButton. It gets the same 47 dp size and 25 dp bottom margin as
                // the gift button, but sits at the bottom-end corner.
                endCallView = imageView {
                    this.id = View.generateViewId()
                    setImageResource(R.drawable.ic_ring_end_call)
                }.lparams(width = buttonSize, height = buttonSize) {
                    gravity = Gravity.BOTTOM + Gravity.END
                    bottomMargin = dip(25)
                    marginEnd = dip(12)
                }

                // Centred and hidden at creation. resetViewsToInitial hides it again.
                giftPlayView = imageView {
                    this.id = View.generateViewId()
                    adjustViewBounds
                    setVisible(false)
                }.lparams(
                    width = j.b(this, 50),
                    height = j.d(this, 50)
                ) {
                    gravity = Gravity.CENTER
                }
                // Added last, so this full-screen dimmed overlay draws over every other child. It
                // stays hidden until ShowGiftsOnEnd or other code makes it visible.
                giftsContainer = frameLayout {
                    this.id = View.generateViewId()
                    setVisible(false)
                    backgroundColorResource = R.color.black_transparency_30
                    // The white sheet holding the gift panel is pinned to the bottom. Its height
                    // wraps its content until giftsHeight sets a fixed value.
                    giftsBGContainer =
                        frameLayout {
                            background =
                                createCornerRadiusBackground(
                                    Color.WHITE,
                                    dip(15),
                                    dip(15),
                                    0f,
                                    0f
                                )
                            mountComponent(GiftPanelUi()) {
                                giftsComponent = this
                                // bind is called on the header as soon as the panel is mounted,
                                // inside the same init block that stores it.
                                giftsComponent.header.bind()
                            }.layoutParams = FrameLayout.LayoutParams(
                                FrameLayout.LayoutParams.MATCH_PARENT,
                                FrameLayout.LayoutParams.MATCH_PARENT
                            )
                        }.lparams(
                            width = ViewGroup.LayoutParams.MATCH_PARENT,
                            height = ViewGroup.LayoutParams.WRAP_CONTENT
                        ) {
                            gravity = Gravity.BOTTOM
                        }
                }.lparams(
                    width = FrameLayout.LayoutParams.MATCH_PARENT,
                    height = FrameLayout.LayoutParams.MATCH_PARENT
                )
            }
        }
        // The root is kept in rootView for updateBottomOffset and resetViewsToInitial. Both throw
        // UninitializedPropertyAccessException if called before this runs.
        return ui.view.also { rootView = it }
    }


    /**
     * The getter returns the last value set, not the measured height. Assigning the params back to
     * the sheet is what makes it lay out again with the new height, and this needs createView to
     * have run.
     */
    var giftsHeight: Int = 0
        set(value) {
            field = value
            giftsBGContainer.run {
                layoutParams = layoutParams.apply { height = value }
            }
        }

    /**
     * Does nothing while the overlay is hidden. Otherwise only the sheet slides down over 200 ms,
     * and the dimmed overlay is hidden when the slide ends.
     */
    fun hideGifts() {
        if (giftsContainer.isVisible) {
            YoYo.with(Techniques.SlideOutDown)
                .duration(200)
                .onEnd(object : YoYo.AnimatorCallback {
                    override fun call(animator: Animator?) {
                        giftsContainer.setVisible(false)
                    }
                })
                .playOn(giftsBGContainer)
        }
    }

    /**
     * All of these are assigned in createView. Reading one before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var rootView: View
    lateinit var chatInputView: MatchedChatInputView
    lateinit var chatComponent: SwipeArea
    lateinit var giftsComponent: GiftPanelUi
    lateinit var giftPlayView: ImageView
    lateinit var giftsContainer: FrameLayout
    lateinit var giftsBGContainer: FrameLayout
    lateinit var giftsPanel: MessageListView

    lateinit var chatHeadView: ImageView

    lateinit var endCallView: ImageView
    lateinit var contentLayout: FrameLayout

    lateinit var localContainer: FrameLayout
    private lateinit var infoLayout: ViewGroup
    private lateinit var nameTextView: TextView
    private lateinit var badgeTextView: TextView
    private lateinit var actionButtonView: ImageView
    private lateinit var topRightLayout: LinearLayout

    /**
     * No-op by default, so tapping the gift button before a handler is assigned does nothing.
     */
    var onClickAction: (() -> Unit) = {}

    // The names the call screen (CallFragment and its observers) reads for these views.
    lateinit var giftButton: ImageView
    /**
     * These are getters, so each read goes to the lateinit field behind it and needs createView to
     * have run first.
     */
    val hangUpButton get() = endCallView
    val chatButton get() = chatHeadView
    val changeCameraView get() = actionButtonView
    val goddessEarnView get() = infoLayout
    val coinsPerMinuteView get() = badgeTextView
    val timerView get() = nameTextView
    val chatMessagesView get() = giftsPanel
    val videoView get() = localContainer
    val previewLayout get() = topRightLayout
    val remoteContainer get() = contentLayout
    val gestureDetectContainer get() = chatComponent
    var onHangUp: () -> Unit = {}

    /**
     * Replaces all four paddings of the root, so the left, top and right padding become 0 and only
     * the bottom takes offset.
     */
    fun updateBottomOffset(offset: Int) = rootView.setPadding(0, 0, 0, offset)

    fun keyboardStateChanged(visible: Boolean) = chatHeadView.setVisible(!visible)

    // The controls a tap on the video or a lost focus put away: the chat input.
    fun hideControls() = chatInputView.hideInput()

    fun showControls() = chatInputView.showInput()

    /**
     * Returns the root, the gift overlay, the gift image and the chat input to their hidden state.
     * Other views keep whatever state they were left in.
     */
    fun resetViewsToInitial() {
        rootView.visibility = View.INVISIBLE
        giftsContainer.setVisible(false)
        giftPlayView.setVisible(false)
        hideControls()
    }
}
