/*
 * Builds a chat screen with Anko: a header with back button, avatar, name, online dot, status and
 * action buttons, an optional quick-reply strip, the message list, a centred hello section with a
 * receipt button, an input container drawn over the list, and a bottom panel that hosts a gift UI.
 * createView must run first, because it fills the lateinit view fields that the other methods and
 * the listener classes read. Clicks leave the view through nullable callbacks assigned by callers,
 * and a null callback turns the click into a no-op. The bottom panel starts at zero height.
 * setBottomHeight records a height but applies it at once only in the Idle or Loading state;
 * otherwise the height waits for applyBottomHeight. relaunchPresenter restarts an animated dots
 * hint on the attached input presenter's text field.
 */
package app.chat.gift

import android.graphics.Color
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.chat.messages.ContactUsButtonLayout
import app.chat.messages.InputTextLayout
import app.profile.model.UserRole
import app.ui.base.Action
import app.ui.views.createBackgroundRounded
import app.ui.views.createRoundedShape
import app.ui.views.latoBoldTypeface
import app.ui.views.latoRegularTypeface
import app.ui.views.mountComponent
import app.ui.views.visible
import com.videochat.olivelite.R
import d.o.a.j
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.jetbrains.anko.*
import org.jetbrains.anko.recyclerview.v7.recyclerView

class OpenChatView : AnkoComponent<OpenChatView> {
    /**
     * Starts as Loaded, so setBottomHeight only stores heights until the state becomes Idle or
     * Loading or applyBottomHeight is called directly.
     */
    var state: PanelState = PanelState.Loaded
    /**
     * Last height requested through setBottomHeight, in pixels; it stays zero until set, which
     * matches the panel's initial zero height.
     */
    private var bottomHeight: Int = 0
    lateinit var root: View
    lateinit var chatRecycler: RecyclerView
    lateinit var chatLayoutManager: LinearLayoutManager
    var onBackClick: (() -> Unit)? = null
    var onSecondaryClick: (() -> Unit)? = null
    var avatarSize: Int = 0
    lateinit var avatarView: ImageView
    var onlineIndicator: View? = null
    var statusView: TextView? = null
    var nameView: TextView? = null
    lateinit var moreButtonView: View
    lateinit var videoCallButton: ImageView
    lateinit var helloAvatar: ImageView
    var helloSize: Int = 0
    var helloTitle: TextView? = null
    /**
     * Read-only aliases for the header avatar and the large hello avatar; reading either before
     * createView throws, because the backing fields are lateinit.
     */
    val headerAvatarView get() = avatarView
    val largeAvatarView get() = helloAvatar
    var backButton: ImageView? = null
    var dimView: View? = null
    /**
     * Non-null view of dimView; reading it before createView has assigned dimView throws a
     * NullPointerException.
     */
    val statusBarBg: View get() = dimView!!
    var quickReplyRecycler: RecyclerView? = null
    lateinit var bottomContainer: FrameLayout
    lateinit var giftsComponent: GiftPanelUi
    lateinit var inputContainer: FrameLayout
    lateinit var helloLayout: LinearLayout
    var receiptButton: View? = null
    var presenter : InputTextLayout? = null
    var controller : ContactUsButtonLayout? = null
    var senderRole: UserRole = UserRole.USER
    var onGetReceiptClick: (() -> Unit)? = null
    /**
     * Invoked with Unit by ChatClickListener; while it is null, those clicks do nothing.
     */
    var chatClickHandler: Action<Unit>? = null
    override fun createView(ui: AnkoContext<OpenChatView>): View {
        with(ui) {
            relativeLayout {
                // The id is generated before the bottom panel exists, so the chat area can be laid
                // out above it; the panel created later reuses this id.
                val bottomContainerId = View.generateViewId()
                backgroundResource = R.color.open_chat_bg
                relativeLayout {
                    id = View.generateViewId()
                    val container = verticalLayout {
                        id = View.generateViewId()
                        view {
                            id = View.generateViewId()
                            backgroundResource = R.color.black_transparency_20
                            // Zero height at creation, so the strip takes no space unless its
                            // height is changed later.
                            layoutParams = LinearLayout.LayoutParams(matchParent, dip(0))
                            dimView = this
                        }
                        val headerHeight = dip(52)
                        relativeLayout {
                            id = View.generateViewId()
                            backgroundResource = R.color.open_chat_header_bg

                            imageView(R.drawable.ic_chevron_left) {
                                id = View.generateViewId()
                                backButton = this
                                setOnClickListener {
                                    onBackClick?.invoke()
                                }
                                // 10dp of padding on each side of the 52dp square leaves a 32dp
                                // area for the chevron.
                                ui.dip(10).let { padding ->
                                    setPadding(padding, padding, padding, padding)
                                }
                            }.lparams(headerHeight, headerHeight) {
                                marginStart = dip(5)
                                centerVertically()
                            }
                            avatarSize = j.c(this, 7.3)
                            avatarView = imageView {
                                id = View.generateViewId()
                                padding = j.c(this, 0.3)
                            }.lparams(avatarSize, avatarSize) {
                                // The back button ends at 57dp (a 5dp margin plus 52dp of width),
                                // so a 62dp start margin leaves a 5dp gap before the avatar.
                                val avatarMarginStart = dip(10) + headerHeight
                                marginStart = avatarMarginStart
                                val chatAvatarVerticalMargin = dip(5)
                                topMargin = chatAvatarVerticalMargin
                                bottomMargin = chatAvatarVerticalMargin
                                centerVertically()
                            }
                            moreButtonView = imageView {
                                id = View.generateViewId()
                                imageResource = R.drawable.three_dots_blue
                                ui.dip(3).let { padding ->
                                    setPadding(padding, padding, padding, padding)
                                }
                            }.lparams(dip(40), dip(60)) {
                                marginEnd = dip(20)
                                centerVertically()
                                alignParentEnd()
                            }
                            videoCallButton = imageView {
                                id = View.generateViewId()
                                visible = true
                                imageResource = R.drawable.ic_video_call
                            }.lparams(dip(40), dip(40)) {
                                centerVertically()
                                // Sits directly left of the three-dots button, and the name column
                                // is bounded on the right by this button.
                                leftOf(moreButtonView)
                            }
                            verticalLayout {
                                id = View.generateViewId()
                                linearLayout {
                                    gravity = Gravity.CENTER_VERTICAL
                                    var nm = textView {
                                        id = View.generateViewId()
                                        textSize = 15f
                                        textColorResource = R.color.text_dark_cerulean
                                        typeface = latoBoldTypeface
                                        ellipsize = TextUtils.TruncateAt.END
                                    }
                                    nm.layoutParams =  LinearLayout.LayoutParams(wrapContent, wrapContent)
                                    nameView = nm
                                    val indicatorSize = ui.ctx.dip(8)
                                    onlineIndicator = view {
                                        id = View.generateViewId()
                                        visible = false
                                        // The 8dp square gets a corner radius of 4dp, so it draws
                                        // as a circle; it starts hidden.
                                        background = createBackgroundRounded(R.color.green_online_indicator, indicatorSize / 2f)
                                    }.lparams(indicatorSize, indicatorSize) {
                                        marginStart = dip(8)
                                    }
                                }.lparams(wrapContent, wrapContent)
                                statusView = textView {
                                    textSize = 12f
                                    textColorResource = R.color.text_color_gray_3
                                    typeface = latoRegularTypeface
                                    setSingleLine(true)
                                    // Keep the status on one line.
                                    maxLines = 1
                                }.lparams(wrapContent, wrapContent)

                            }.lparams(matchParent, wrapContent) {
                                marginStart = dip(10)
                                // The column fills the space between the avatar and the video
                                // button and is vertically centred in the header.
                                rightOf(avatarView)
                                leftOf(videoCallButton)
                                centerVertically()
                            }
                        }.lparams(matchParent, wrapContent)
                        recyclerView {
                            visible = false
                            backgroundResource = R.color.white
                            // The strip starts hidden; with clipToPadding off, chips scroll
                            // through the 10dp side padding instead of being cut off at it.
                            clipToPadding = false
                            horizontalPadding = dip(10)
                            layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
                            quickReplyRecycler = this
                        }.lparams(matchParent, dip(45)) {
                            topMargin = dip(1)
                        }
                    }.lparams(matchParent, wrapContent)
                    val inputContainerId = View.generateViewId()
                    chatRecycler = recyclerView {
                        id = View.generateViewId()
                        backgroundColor = Color.TRANSPARENT
                        // The 70dp bottom padding, together with clipToPadding off, lets the last
                        // messages scroll clear of the input container, which is aligned to the
                        // bottom and drawn over the list.
                        bottomPadding = dip(70)
                        topPadding = dip(20)
                        clipToPadding = false
                    }
                    chatRecycler.layoutParams = RelativeLayout.LayoutParams(matchParent, wrapContent).apply {
                        // The list is anchored under the header column, so the quick-reply strip
                        // pushes the list down when it is visible.
                        below(container)
                    }
                    // Hello section, toggled by setHelloVisible.
                    helloLayout = verticalLayout {
                        id = View.generateViewId()
                        gravity = Gravity.CENTER_HORIZONTAL
                        visibility = View.INVISIBLE
                        helloSize = dip(160)
                        helloAvatar = imageView {
                            id = View.generateViewId()
                        }.lparams(helloSize, helloSize)
                        helloTitle = textView {
                            gravity = Gravity.CENTER
                            textColorResource = R.color.text_dark_cerulean
                            textSize = 13.3f
                            typeface = latoRegularTypeface
                        }.lparams(wrapContent, wrapContent) {
                            topMargin = dip(20)
                        }
                        // Pill-style "Get receipt" action with icon + label.
                        val receiptHeight = dip(30)
                        val receiptHorizontalPadding = dip(20)
                        linearLayout {
                            gravity = Gravity.CENTER
                            val buttonHorizontalPadding = receiptHorizontalPadding
                            horizontalPadding = buttonHorizontalPadding
                            // The corner radius is half the 30dp height, 15dp, which gives the
                            // button fully rounded ends.
                            background = createRoundedShape(ContextCompat.getColor(context, R.color.blue_1), receiptHeight / 2)

                            imageView(R.drawable.fill_48)
                            textView {
                                id = View.generateViewId()
                                gravity = Gravity.CENTER
                                textResource = R.string.conversation_message_get_receipt
                                textColorResource = R.color.white
                                textSize = 13.3f
                                typeface = latoRegularTypeface
                            }.lparams(wrapContent, wrapContent) {
                                marginStart = dip(5)
                                // A negative top margin lifts the label 2dp relative to the icon.
                                topMargin = -dip(2)
                            }
                            setOnClickListener {
                                onGetReceiptClick?.invoke()
                            }
                        }.lparams(wrapContent, receiptHeight) {
                            topMargin = dip(15)
                        }.also { receiptButton = it }
                    }.lparams(matchParent, wrapContent) {
                        below(container)
                        topMargin = j.d(this@relativeLayout, 15)
                    }

                    inputContainer = frameLayout {
                        id = inputContainerId
                    }.lparams(matchParent, wrapContent) {
                        alignParentBottom()
                        // Sets the gravity of the enclosing relative layout.
                        gravity = Gravity.END
                    }
                    // Raising the header column and then the input container draws both above the
                    // chat list and the hello section; the input container is raised last, so it
                    // is topmost.
                    container.bringToFront()
                    inputContainer.bringToFront()
                }.lparams(matchParent, matchParent) {
                    // The chat area ends where the bottom panel begins, so a taller panel shrinks
                    // it.
                    above(bottomContainerId)
                }
                bottomContainer = frameLayout {
                    id = bottomContainerId
                    backgroundResource = R.color.white
                    // The gift UI fills the panel, and its instance is kept in giftsComponent.
                    mountComponent(GiftPanelUi()) { giftsComponent = this }.layoutParams = FrameLayout.LayoutParams(matchParent, matchParent)
                }.lparams(matchParent, 0) {
                    // A height of 0 keeps the panel collapsed until applyBottomHeight sets the
                    // stored height.
                    alignParentBottom()
                }
            }
        }
        // root is lateinit, so it is only usable after this assignment.
        root = ui.view
        return root
    }

    fun applyBottomHeight() {
        // Reassigning layoutParams, rather than only mutating them, makes the view request a new
        // layout. Example: setBottomHeight(600) in the Loaded state stores 600, and a later call
        // here resizes the panel to 600px.
        bottomContainer.layoutParams = bottomContainer.layoutParams.apply {
            height = bottomHeight
        }
    }

    /**
     * In any other state the value waits for an explicit applyBottomHeight call, and repeated
     * calls keep only the latest height.
     */
    fun setBottomHeight(height: Int) {
        bottomHeight = height
        // Update immediately when idle/loading.
        if (state == PanelState.Idle || state == PanelState.Loading) {
            applyBottomHeight()
        }
    }

    /**
     * Hiding uses GONE, which releases the section's space, whereas the section starts out
     * INVISIBLE and keeps its space.
     */
    fun setHelloVisible(visible: Boolean) {
        if (visible) {
            helloLayout.visibility = View.VISIBLE
        } else {
            helloLayout.visibility = View.GONE
        }
    }

     /**
      * Does nothing when no presenter is attached. Any earlier job is cancelled first, so only one
      * animation runs and each relaunch starts again from one dot.
      */
     fun relaunchPresenter(){
        presenter?.let { textInputPresenter ->
             textInputPresenter.job?.cancel()
             // Captured by the coroutine and reset to 0 on each relaunch.
             var num = 0
             textInputPresenter.job =
                 GlobalScope.launch {
                     // Animates the input hint until the next relaunch cancels the job.
                     val view = textInputPresenter.getEditText()
                     while (true) {
                         // The counter goes from 0 to 1, then 2, then 3, and 3 wraps back to 1, so
                         // the hint shows one, two, then three dots and repeats every 900ms.
                         num = num % 3 + 1
                         // The hint is set on the main thread because the loop runs on
                         // GlobalScope's background dispatcher.
                         withContext(Dispatchers.Main) {
                             view.hint = ".".repeat(num)
                         }
                         // delay is a suspension point, so cancelling the job ends the loop here.
                         delay(300)
                     }
                 }
        }
    }

}
