/*
 * Builds the in-match room screen as one ConstraintLayout that starts hidden. It lays out a
 * profile card, a drag-handle overlay, an end-side column of like and leave buttons, a chat
 * button, chat input, a message list and a full-screen gift panel against shared guidelines and
 * one barrier. createView must run first, because it fills every lateinit view reference and root,
 * and it points the heart animation at the like button. Children added later draw above earlier
 * ones, so the gift container, added last among the views, covers everything when shown. hide,
 * showTabs, hideTabs and setGiftsHeight then act on those references.
 */
package app.live.room.ui

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.constraintlayout.widget.Barrier
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import app.chat.gift.GiftPanelUi
import app.chat.matched.ui.MatchedChatInputView
import app.chat.matched.ui.MessageListView
import app.heart.animation.HeartLayout
import app.ui.flyanim.FlyAnimationLayout
import app.ui.views.createBackgroundRounded as backgroundRounded
import app.ui.views.createRoundedBackground as backgroundRoundedCorners
import app.ui.views.mountComponent as component
import app.ui.views.connectToParentSides
import app.ui.views.endMargin
import app.ui.views.horizontalConnectToParentSides
import app.ui.views.startMargin
import app.ui.views.topMargin
import app.ui.views.visible
import app.ui.views.dp as dpToPx
import app.ui.views.dp as dpToPxInt
import app.ui.views.dp as dpToPxRounded
import com.daimajia.androidanimations.library.Techniques
import com.daimajia.androidanimations.library.YoYo
import com.videochat.olivelite.R
import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.backgroundColorResource
import org.jetbrains.anko.constraint.layout.barrier
import org.jetbrains.anko.constraint.layout.constraintLayout
import org.jetbrains.anko.constraint.layout.guideline
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.dip
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.horizontalMargin
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.imageView
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.wrapContent

class RoomLayout : AnkoComponent<Context> {
    /**
     * Pixel sizes, set at the start of createView and zero until then; buttonSize is the side of
     * the like, leave and chat buttons.
     */
    private var buttonSize = 0
    private var sideMargin = 0

    /**
     * These ids are generated before any child is added so that a view can constrain to one
     * declared after it. For example, barrierId is used by the leave, like and chat buttons and
     * the chat input, but the barrier itself is built last.
     */
    private var edgeOffset = 0
    private var endOffset = 0
    private var startGuidelineId = 0
    private var endGuidelineId = 0
    private var barrierId = 0
    private var giftsHeight = 0
    private var heartAnchorId = 0
    private var leaveAnchorId = 0
    private var leaveContainerId = 0
    private var likeButtonId = 0

    private var chatInputId = 0
    private var topGuidelineId = 0
    private var startGuidelineEndId = 0
    private var centerGuidelineId = 0

    /**
     * Assigned at the end of createView. hide reads it, so calling hide earlier throws on the
     * lateinit access.
     */
    lateinit var root: View

    /**
     * The overlay and chat button listeners call whatever lambda these properties hold at click
     * time, so callers can replace them after createView.
     */
    var onOverlayClick: () -> Unit = {}
    var onChatButtonClick: () -> Unit = {}

    /**
     * Despite its name, this is a horizontal guideline sideMargin (24dp) below the top, and the
     * profile card's top aligns to it.
     */
    lateinit var startGuideline: Guideline
    lateinit var miniProfilePreview: ProfileCardView
    lateinit var giftsPanel: MessageListView
    lateinit var chatInputView: MatchedChatInputView
    lateinit var removeBlurView: BlurLayout
    lateinit var leaveMatchButtonView: LeaveMatchButtonView
    lateinit var  leaveIcon: ImageView
    lateinit var likeButtonView: LikeButtonView
    lateinit var chatButtonView: View
    lateinit var heartLayout: HeartLayout
    lateinit var gradientView: FlyAnimationLayout

    lateinit var giftsComponent: GiftPanelUi
    lateinit var giftsContainer: FrameLayout
    lateinit var giftPlayView: ImageView
    lateinit var giftsBGContainer: FrameLayout
    lateinit var dimOverlay: View

    override fun createView(ui: AnkoContext<Context>): View {
        val layout = with(ui) {
            constraintLayout {
                id = View.generateViewId()
                // Nothing in this class sets the layout visible again, so the owner must show root
                // itself.
                visibility = View.GONE

                sideMargin = dip(24)
                buttonSize = dip(48)
                // The dp helper converts 8.6dp to whole pixels. This inset is used by both
                // vertical edge guidelines.
                edgeOffset = dpToPx(8.6)
                endOffset = dip(25)

                likeButtonId = View.generateViewId()
                chatInputId = View.generateViewId()
                barrierId = View.generateViewId()
                heartAnchorId = View.generateViewId()
                leaveAnchorId = View.generateViewId()
                leaveContainerId = View.generateViewId()
                startGuidelineId = View.generateViewId()
                endGuidelineId = View.generateViewId()
                topGuidelineId = View.generateViewId()
                startGuidelineEndId = View.generateViewId()
                centerGuidelineId = View.generateViewId()

                layoutParams = ConstraintLayout.LayoutParams(matchParent, matchParent)

                startGuideline = guideline {
                    id = startGuidelineId
                }.lparams(0, 0) {
                    orientation = ConstraintLayout.LayoutParams.HORIZONTAL
                    guideBegin = sideMargin
                }

                guideline {
                    id = endGuidelineId
                }.lparams(0, 0) {
                    orientation = ConstraintLayout.LayoutParams.HORIZONTAL
                    guideEnd = endOffset
                }

                guideline {
                    id = topGuidelineId
                }.lparams(0, 0) {
                    orientation = ConstraintLayout.LayoutParams.VERTICAL
                    guideBegin = edgeOffset
                }

                guideline {
                    id = startGuidelineEndId
                }.lparams(0, 0) {
                    orientation = ConstraintLayout.LayoutParams.VERTICAL
                    guideEnd = edgeOffset
                }

                guideline {
                    id = centerGuidelineId
                }.lparams(0, 0) {
                    orientation = ConstraintLayout.LayoutParams.VERTICAL
                    guideEnd = buttonSize / 2 + edgeOffset
                }

                component(ProfileCardView()) {
                    // The card's id is heartAnchorId so that the dim overlay below can attach its
                    // top to the card's bottom.
                    root.id = heartAnchorId
                    miniProfilePreview = this
                }.lparams {
                    startToStart = ConstraintLayout.LayoutParams.PARENT_ID
                    setMarginStart(dip(8))
                    topToTop = startGuidelineId
                }

                // A 44dp square placed 15.7dp under the profile card, with its start at the 8.6dp
                // vertical guideline, holding a 26dp drag handle.
                frameLayout {
                    id = View.generateViewId()
                    dimOverlay = this
                    background = backgroundRounded(R.color.black_transparency_20, dip(16))
                    setOnClickListener {
                        onOverlayClick()
                    }

                    imageView {
                        id = View.generateViewId()
                        imageResource = R.drawable.ic_ch_drag_handle
                    }.lparams(dip(26), dip(26)) {
                        gravity = Gravity.CENTER_HORIZONTAL
                        topMargin = dip(8.3F)
                    }

                }.lparams(dip(44), dip(44)) {
                    topToBottom = heartAnchorId
                    startToStart = topGuidelineId
                    topMargin = dip(15.7F)
                }

                component(MessageListView()) {
                    root.id = View.generateViewId()
                    giftsPanel = this
                    root.apply {
                        // With 48dp buttons and a 25dp end offset, this is 8 + 48 + 48 + 25 =
                        // 129dp.
                        topMargin = dip(8) + buttonSize + buttonSize + endOffset
                        startMargin = dpToPx(3.4)
                        endMargin = dpToPxInt(20)
                    }
                }.lparams(0, dpToPxRounded(56)) {
                    startToStart = ConstraintLayout.LayoutParams.PARENT_ID
                    endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
                    bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
                }

                // The circle is resized to buttonSize. The button sits in the band between the
                // barrier and the guideline 25dp above the bottom, centered on centerGuideline.
                component(LeaveMatchButtonView()) {
                    root.id = leaveContainerId
                    leaveMatchButtonView = this
                    val size = buttonSize
                    val bgParams = circleBackground.layoutParams
                    bgParams.width = size
                    bgParams.height = size
                    circleBackground.layoutParams = bgParams
                }.lparams {
                    bottomToTop = endGuidelineId
                    topToBottom = barrierId
                    startToStart = centerGuidelineId
                    endToEnd = centerGuidelineId
                }

                // Fills the layout. Its targetView is set only after the build, once
                // likeButtonView exists.
                ankoView({ HeartLayout(it) }, 0) {
                    id = View.generateViewId()
                    heartLayout = this
                    heartResId = R.drawable.red_heart_with_white_border
                }.lparams(ConstraintLayout.LayoutParams.MATCH_CONSTRAINT, ConstraintLayout.LayoutParams.MATCH_CONSTRAINT) {
                    connectToParentSides()
                }

                component(LikeButtonView()) {
                    root.id = likeButtonId
                    likeButtonView = this
                }.lparams(buttonSize, buttonSize) {
                    // Stacks 8dp above the barrier, on the same center line as the leave button,
                    // forming the end-side column.
                    bottomToTop = barrierId
                    bottomMargin = dip(8)
                    startToStart = centerGuidelineId
                    endToEnd = centerGuidelineId
                }

                // Added after the heart layout and like button, so it draws above them.
                ankoView({ FlyAnimationLayout(it) }, 0) {
                    id = View.generateViewId()
                    gradientView = this
                }.lparams(ConstraintLayout.LayoutParams.MATCH_CONSTRAINT, ConstraintLayout.LayoutParams.MATCH_CONSTRAINT) {
                    connectToParentSides()
                }

                imageView {
                    id = View.generateViewId()
                    chatButtonView = this
                    setOnClickListener {
                        onChatButtonClick()
                    }
                    imageResource = R.drawable.ic_ch_chat_button
                }.lparams(buttonSize, buttonSize) {
                    // Starts at the 8.6dp vertical guideline and shares the leave button's band
                    // between the barrier and the bottom guideline.
                    startToEnd = topGuidelineId
                    bottomToTop = endGuidelineId
                    topToBottom = barrierId
                }

                // Covers every view added before it. The leave icon, chat input and gift views
                // come later and stay above it.
                component(BlurLayout()) {
                    root.id = View.generateViewId()
                    removeBlurView = this
                }.lparams {
                    connectToParentSides()
                }

                // leaveContainerId and leaveMatchButtonView.root.id are the same id, so the
                // hang-up glyph is centered on the leave button both ways. It is drawn above the
                // blur layout.
                leaveIcon = imageView {
                    imageResource = R.drawable.ic_ch_hangup_button
                }.lparams {
                    topToTop = leaveContainerId
                    bottomToBottom = leaveMatchButtonView.root.id
                    startToStart = centerGuidelineId
                    endToEnd = centerGuidelineId
                }

                component(MatchedChatInputView()) {
                    root.id = chatInputId
                    chatInputView = this
                }.lparams(ConstraintLayout.LayoutParams.MATCH_CONSTRAINT, wrapContent) {
                    bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
                    horizontalConnectToParentSides()
                    horizontalMargin = dip(10)
                    // Its top attaches to the barrier, which also takes this view's top into
                    // account, so the chat input feeds the barrier position.
                    topToBottom = barrierId
                }

                // A 50dp hidden image centered in the layout; resetViewsToInitial hides it again.
                giftPlayView = imageView {
                    id = View.generateViewId()
                    adjustViewBounds
                    visible = false
                }.lparams(dpToPxInt(50), dpToPxRounded(50)) {
                    connectToParentSides()
                }

                // A full-screen dim layer, hidden by default and toggled by showTabs and hideTabs.
                // The white panel inside has 15dp rounded top corners, sits at the bottom, and
                // wraps its height until setGiftsHeight fixes it.
                giftsContainer = frameLayout {
                    id = View.generateViewId()
                    visible = false
                    backgroundColorResource = R.color.black_transparency_30

                    giftsBGContainer = frameLayout {
                        background = backgroundRoundedCorners(Color.WHITE, dip(15).toFloat(), dip(15), 0F, 0F)

                        component(GiftPanelUi()) {
                            giftsComponent = this
                        }.lparams(matchParent, matchParent)

                    }.lparams(matchParent, wrapContent) {
                        gravity = Gravity.BOTTOM
                    }

                }.lparams(matchParent, matchParent) {
                    topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                    bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
                    leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID
                    rightToRight = ConstraintLayout.LayoutParams.PARENT_ID
                }

                // Runs along the top of the chat input and the bottom buttons
                barrier {
                    id = barrierId
                    type = Barrier.TOP
                    // Built last because it reads chatButtonView.id and
                    // leaveMatchButtonView.root.id, which exist only once those views are built. A
                    // TOP barrier follows the highest top among the three views.
                    referencedIds = intArrayOf(chatInputId, chatButtonView.id, leaveMatchButtonView.root.id)
                }
            }
        }
        root = ui.view
        // This runs after the build because both views must exist. Hearts from heartLayout use the
        // like button as their target.
        heartLayout.targetView = likeButtonView.root
        return layout
    }

    /**
     * Closes the gift panel with its animation, hides the whole layout, and cancels the leave
     * button's countdown if one is running.
     */
    fun hide() {
        hideTabs()
        root.visible = false
        leaveMatchButtonView.countDownJob?.cancel()
    }

    /** Clears what a previous match left: the open gift panel and a playing gift. */
    fun resetViewsToInitial() {
        hideTabs()
        giftPlayView.visible = false
    }

    fun showTabs() {
        // This guard makes repeated calls harmless. The dim layer appears at once, while only the
        // white panel slides up over 200ms.
        if (giftsContainer.visibility != View.VISIBLE) {
            giftsContainer.visible = true
            YoYo.with(Techniques.SlideInUp).duration(200).playOn(giftsBGContainer)
        }
    }

    fun hideTabs() {
        // The container stays visible until the 200ms slide-out ends. A showTabs call during that
        // window does nothing, and onEnd then hides the container.
        if (giftsContainer.visibility == View.VISIBLE) {
            YoYo.with(Techniques.SlideOutDown)
                .duration(200)
                .onEnd {
                    giftsContainer.visible = false
                }.playOn(giftsBGContainer)
        }
    }

    /**
     * Needs createView first. The value is stored and applied to the white panel, and reassigning
     * layoutParams makes the view lay out again at the new height.
     */
    fun setGiftsHeight(height: Int) {
        this.giftsHeight = height
        val params = giftsBGContainer.layoutParams
        params.height = height
        giftsBGContainer.layoutParams = params
    }
}
