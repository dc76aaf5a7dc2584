package app.ui.history

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.RecyclerView
import app.ui.views.createBackgroundRounded
import app.ui.views.createBackgroundSelector
import app.chat.model2.Conversation
import app.ui.views.getArialRoundedBoldTypeface
import app.ui.views.getLatoRegularTypeface
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.video.chat.ui.screens.main.history.ConversationCoordinatorBehavior
import com.videochat.olivelite.R
import java.lang.ref.WeakReference
import org.jetbrains.anko.*
import org.jetbrains.anko.design.appBarLayout
import org.jetbrains.anko.design.collapsingToolbarLayout
import org.jetbrains.anko.design.coordinatorLayout
import org.jetbrains.anko.recyclerview.v7.recyclerView
import org.koin.core.component.KoinComponent

typealias HistoryUi = ConversationHistoryUi

class ConversationHistoryUi: AnkoComponent<Any>, KoinComponent {

    private var mContext: WeakReference<Context?> = WeakReference(null)
    lateinit var root: View
    lateinit var historyList: RecyclerView
    lateinit var searchResults: RecyclerView
    lateinit var tabs: CollapsingToolbarLayout
    lateinit var startButton: TextView
    lateinit var unreadBadge: TextView
    lateinit var overlay: View
    val items: MutableList<Conversation> = mutableListOf()
    val matchingRecycler get() = historyList
    val conversationRecycler get() = searchResults
    val collapsingToolbarLayout get() = tabs
    val startMatchingView get() = startButton
    val unreadMessageCounterView get() = unreadBadge
    val statusBarBg get() = overlay

    override fun createView(ui: AnkoContext<Any>): View {
        // Held weakly so this component does not keep the Activity or its context alive after the
        // screen is gone.
        mContext = WeakReference(ui.ctx)
        // 15dp horizontal padding for the history list; the search section below declares its own
        // 10dp padding.
        val padding = ui.ctx.dip(15)

        with(ui) {
            verticalLayout {
                backgroundColorResource = R.color.chat_history_header_bg
                id = View.generateViewId()
                // Starts at zero height, so it takes no space and draws nothing until its height
                // is changed.
                this@ConversationHistoryUi.overlay = view {
                    backgroundColorResource = R.color.black_transparency_20
                }.lparams(width = matchParent, height = dip(0))

                coordinatorLayout {
                    backgroundColorResource = R.color.white
                    id = View.generateViewId()
                    layoutParams = CoordinatorLayout.LayoutParams(matchParent, matchParent)

                    val appbar = appBarLayout(R.style.HistoryScreen_Transparent) {
                        backgroundColorResource = R.color.chat_history_header_bg
                        id = View.generateViewId()
                        bottomPadding = dip(15)

                        tabs = collapsingToolbarLayout {
                            id = View.generateViewId()
                            verticalLayout {
                                id = View.generateViewId()
                                relativeLayout {
                                    id = View.generateViewId()
                                    textView {
                                        id = View.generateViewId()
                                        setText(R.string.messages_matches_filter_title)
                                        textColorResource = R.color.text_dark_cerulean
                                        typeface = getArialRoundedBoldTypeface()
                                        textSize = 16f
                                    }.lparams(wrapContent, wrapContent) {
                                        marginStart = dip(25)
                                        centerVertically()
                                    }
                                }.lparams(matchParent, wrapContent) {
                                    topMargin = dip(10)
                                }

                                // Both children share this frame. The list is added last, so it
                                // draws over the centred empty-state block.
                                frameLayout {
                                    id = View.generateViewId()
                                    verticalLayout {
                                        setGravity(Gravity.CENTER)
                                        textView {
                                            id = View.generateViewId()
                                            setGravity(Gravity.CENTER_HORIZONTAL)
                                            setText(R.string.messages_matches_no_history)
                                            textColorResource = R.color.text_blue_cyan_opacity_50
                                            textSize = 14.7f
                                            typeface = getLatoRegularTypeface()
                                        }.lparams(wrapContent, wrapContent) {
                                            topMargin = dip(15)
                                        }

                                        startButton = textView {
                                            id = View.generateViewId()
                                            setGravity(Gravity.CENTER)
                                            setText(R.string.messages_matches_no_history_start_now)
                                            textSize = 16f
                                            textColorResource = R.color.colorPrimary
                                            typeface = getArialRoundedBoldTypeface()

                                            background = createBackgroundSelector(
                                                R.color.white,
                                                R.color.colorWhite90translucent,
                                                dip(17)
                                            )

                                        }.lparams(dip(156), dip(34)) {
                                            topMargin = dip(10)
                                            bottomMargin = dip(15)
                                        }
                                    }.lparams(wrapContent, matchParent) {
                                        gravity = Gravity.CENTER
                                    }
                                    historyList = recyclerView {
                                        backgroundResource = R.color.chat_history_header_bg
                                        id = View.generateViewId()
                                        leftPadding = padding
                                        rightPadding = padding
                                        // Lets items scroll through the side padding instead of
                                        // being cut off at its edge.
                                        clipToPadding = false
                                    }.lparams(width = matchParent, height = wrapContent) {
                                        topMargin = dip(10)
                                    }
                                }.lparams(width = matchParent, height = wrapContent)

                                view {
                                    id = View.generateViewId()
                                    backgroundColorResource = R.color.conversation_item_divider
                                }.lparams(matchParent, dip(1))
                            }.lparams(wrapContent, wrapContent) {
                                // LayoutParams has no minimumHeight, so this sets the collapsing
                                // toolbar's own minimum height. EXIT_UNTIL_COLLAPSED stops
                                // collapsing at that height.
                                minimumHeight = dip(75)
                                // With a multiplier of 0.4, this block moves at 40% of the scroll
                                // distance while the bar collapses.
                                collapseMode = CollapsingToolbarLayout.LayoutParams.COLLAPSE_MODE_PARALLAX
                                parallaxMultiplier = 0.4f
                            }
                        }.lparams(width = matchParent, height = wrapContent) {
                            // SCROLL lets the header leave with content scrolling,
                            // EXIT_UNTIL_COLLAPSED keeps the minimum height on screen, and SNAP
                            // settles the bar fully open or fully collapsed when the gesture ends.
                            scrollFlags = AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL or
                                    AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED or
                                    AppBarLayout.LayoutParams.SCROLL_FLAG_SNAP
                        }
                    }.lparams(width = matchParent, height = wrapContent)

                    relativeLayout {
                        id = View.generateViewId()
                        val title_text_view = textView {
                            id = View.generateViewId()
                            textSize = 12.7f
                            textColorResource = R.color.text_dark_cerulean
                            typeface = getArialRoundedBoldTypeface()
                            setText(R.string.messages_conversation_title)
                        }.lparams(wrapContent, wrapContent) {
                            marginStart = dip(15)
                        }
                        // The unread badge is sized to the title's measured height
                        title_text_view.measure(0, 0)
                        // measure(0, 0) passes UNSPECIFIED specs, so this is the title's natural
                        // height before layout. Both sides of the badge use it, which gives a
                        // square badge that matches the text line.
                        val size_unread = title_text_view.measuredHeight

                        unreadBadge = textView {
                            id = View.generateViewId()
                            // Hidden by default and takes no room until it is made visible.
                            visibility = View.GONE
                            setGravity(Gravity.CENTER)
                            background = createBackgroundRounded(
                                R.color.counter_oval_background,
                                size_unread
                            )
                            textSize = 10f
                            textColorResource = R.color.white
                            typeface = getArialRoundedBoldTypeface()
                        }.lparams(size_unread, size_unread) {
                            marginStart = dip(10)
                            rightOf(title_text_view)
                        }
                        // The list's bottom padding and the fade view's height both use this
                        // value. Change them together, or the last items will end up under the
                        // fade or leave a gap.
                        val padding_focus = dip(130)
                        // Shadows the outer 15dp padding inside this block.
                        val padding = dip(10)
                        searchResults = recyclerView {
                            id = View.generateViewId()
                            topPadding = padding
                            // Keeps the last items clear of the fade overlay at the bottom
                            bottomPadding = padding_focus
                            // Lets rows scroll into the bottom padding, so they can pass under the
                            // fade before leaving the list.
                            clipToPadding = false
                        }.lparams(
                            width = matchParent,
                            height = matchParent
                        ) {
                            below(title_text_view)
                        }


                        view {
                            id = View.generateViewId()
                            val drawable = GradientDrawable()
                            drawable.shape = GradientDrawable.LINEAR_GRADIENT
                            // BOTTOM_TOP puts the first colour at the bottom. Alpha falls from FF
                            // to 00 over eleven stops, so the fade is opaque white at the bottom
                            // edge and clear at its top.
                            drawable.orientation = GradientDrawable.Orientation.BOTTOM_TOP
                            drawable.colors = intArrayOf(
                                Color.parseColor("#FFFFFFFF"),
                                Color.parseColor("#FBFFFFFF"),
                                Color.parseColor("#F4FFFFFF"),
                                Color.parseColor("#E6FFFFFF"),
                                Color.parseColor("#D2FFFFFF"),
                                Color.parseColor("#B7FFFFFF"),
                                Color.parseColor("#96FFFFFF"),
                                Color.parseColor("#70FFFFFF"),
                                Color.parseColor("#44FFFFFF"),
                                Color.parseColor("#13FFFFFF"),
                                Color.parseColor("#00FFFFFF"),
                            )
                            background = drawable
                        }.lparams(width = matchParent, height = padding_focus) {
                            // Pinned to the bottom so it covers exactly the 130dp bottom padding
                            // of the list.
                            alignParentBottom()
                        }

                    }.lparams(
                        width = matchParent,
                        height = matchParent
                    ) {
                        // The custom behaviour positions this content relative to the app bar. The
                        // negative margin then pulls it 24dp up so it overlaps the bar's lower
                        // edge.
                        behavior = ConversationCoordinatorBehavior()
                        topMargin = dip(-24)
                    }

                    // The content block is added after the app bar and would draw over the
                    // overlapping 24dp strip. Bringing the bar to the front keeps it on top.
                    appbar.bringToFront()
                }
            }.layoutParams = ViewGroup.LayoutParams(matchParent, matchParent)
        }
        root = ui.view
        return root
    }
}
