/*
 * Builds the own-profile screen as one FrameLayout with the Anko DSL and returns its root. Each
 * child is placed by FrameLayout gravity plus a top or bottom margin, not by constraints, so each
 * element's position stands alone and later children draw over earlier ones. The lateinit fields
 * hold the views a caller fills in or wires up, and they exist only after createView has run. The
 * stats row is built by StatsRowUi and mounted as a child. The premium button, pager, indicator,
 * logo and moderation icon all start hidden for the caller to reveal.
 */
package app.profile.tips.card

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.videochat.olivelite.R
import me.relex.circleindicator.CircleIndicator
import app.mainflow.MainFlowUi
import android.graphics.drawable.GradientDrawable
import androidx.core.content.ContextCompat
import app.ui.views.createBackgroundRounded
import app.ui.views.createBackgroundSelectorWithBorder
import app.ui.views.getArialRoundedBoldTypeface
import app.ui.views.getLatoRegularTypeface
import app.ui.views.logDebug
import app.ui.views.mountComponent
import app.ui.views.setVisible
import app.util.DpUtil
import app.ui.views.dp
import app.ui.views.dpHeight
import org.jetbrains.anko.*
import org.jetbrains.anko.support.v4.viewPager

/**
 * Call createView once before anything else; reading any lateinit field before that throws
 * UninitializedPropertyAccessException.
 */
class ProfileViewUi : AnkoComponent<Context> {

    lateinit var nameAndAge: TextView
    lateinit var editView: ImageView
    lateinit var settingsView: ImageView

    lateinit var getPremiumView: LinearLayout
    lateinit var geoIconView: ImageView

    lateinit var coinsLikesRewardComponent: StatsRowUi

    lateinit var viewPagerIndicator: CircleIndicator
    lateinit var viewPager: ViewPager

    lateinit var avatarView: ImageView
    /**
     * Stays 0 until createView runs; after that it holds the avatar frame's width and height in
     * pixels.
     */
    var avatarSize = 0

    lateinit var avatarOnModerationView: ImageView
    lateinit var logoImage: ImageView

    lateinit var userIdView: TextView
    lateinit var copyView: View
    lateinit var statusBarBg: View

    override fun createView(ui: AnkoContext<Context>): View = with(ui) {
        frameLayout {
            id = View.generateViewId()

            // Start time for the inflate duration that is logged as the block's last step.
            val startMillis = System.currentTimeMillis()

            // Runs before any dp or dpHeight call below, so every size in this tree is computed
            // after DpUtil has the context.
            DpUtil.init(context)

            val buttonSize = dp(10.6)

            backgroundColorResource = R.color.my_profile_background

            // A 24dp strip across the top. As the first child it is drawn under everything added
            // after it.
            statusBarBg = view {
                id = View.generateViewId()
                backgroundColorResource = R.color.black_transparency_20
            }.lparams(width = matchParent, height = dip(24))

            // Generated up front and applied to the mounted stats row further down.
            val statsId = View.generateViewId()

            textView {
                id = View.generateViewId()
                textResource = R.string.my_profile_title
                textSize = 16f
                textColorResource = R.color.screen_title
                typeface = getArialRoundedBoldTypeface()
            }.lparams(width = wrapContent, height = wrapContent) {
                gravity = Gravity.CENTER_HORIZONTAL
                topMargin = dpHeight(5.3)
            }

            editView = imageView {
                id = View.generateViewId()
                imageResource = R.drawable.profile_back_icon
                setOnClickListener { }
            }.lparams(width = buttonSize, height = buttonSize) {
                topMargin = dpHeight(5.8)
                marginStart = dp(4.2)
            }
            settingsView = imageView {
                id = View.generateViewId()
                imageResource = R.drawable.profile_settings_icon
                setOnClickListener { }
            }.lparams(width = buttonSize, height = buttonSize) {
                gravity = Gravity.END
                topMargin = dpHeight(5.8)
                marginEnd = dp(4.2)
            }

            val avatarId = View.generateViewId()

            imageView {
                id = View.generateViewId()
                imageResource = R.drawable.profile_header_image
            }.lparams(width = dp(78), height = dpHeight(21.4)) {
                gravity = Gravity.CENTER_HORIZONTAL
                topMargin = dpHeight(9.8)
            }

            // The avatar frame is a square of this side. Half of it is used as the border radius,
            // which makes the bordered frame a circle.
            avatarSize = dp(33.5)

            frameLayout {
                id = View.generateViewId()
                background = createBackgroundSelectorWithBorder(
                    R.color.transparent,
                    R.color.transparent,
                    avatarSize / 2,
                    R.color.avatar_border,
                    dip(2)
                )

                // White disc inset 7dp from the bordered frame. Its radius, avatarSize / 2 minus
                // 5dp, is 2dp more than its own half-width of avatarSize / 2 minus 7dp.
                view {
                    id = avatarId
                    background = createBackgroundRounded(R.color.white, avatarSize / 2 - dip(5))
                }.lparams(width = matchParent, height = matchParent) {
                    margin = dip(7)
                }

                // Inset 14dp, which is 7dp inside the white disc, so a white band shows between
                // the photo and the border.
                avatarView = imageView {
                    id = avatarId
                }.lparams(width = matchParent, height = matchParent) {
                    margin = dip(14)
                }

                // Camera icon centred over the avatar. It stays hidden until a caller calls
                // setVisible on it.
                avatarOnModerationView = imageView {
                    id = View.generateViewId()
                    imageResource = R.drawable.profile_camera_icon
                    setVisible(false)
                }.lparams(width = dp(12.4), height = dpHeight(6.2)) {
                    gravity = Gravity.CENTER
                }
            }.lparams(width = avatarSize, height = avatarSize) {
                gravity = Gravity.CENTER_HORIZONTAL
                topMargin = dpHeight(12.3)
            }

            // Name-and-age text followed by a round white badge of badgeSize, centred as one row
            // at dpHeight(32) below the top.
            linearLayout {
                gravity = Gravity.CENTER
                nameAndAge = textView {
                    id = View.generateViewId()
                    textSize = 20f
                    textColorResource = R.color.text_blue_cyan
                    typeface = getArialRoundedBoldTypeface()
                }
                val badgeSize = dp(4.2)
                geoIconView = imageView {
                    id = View.generateViewId()
                    background = createBackgroundRounded(R.color.white, badgeSize / 2)
                    padding = dip(1)
                }.lparams(width = badgeSize, height = badgeSize) {
                    marginStart = dip(5)
                }
            }.lparams(width = wrapContent, height = wrapContent, gravity = Gravity.CENTER_HORIZONTAL) {
                topMargin = dpHeight(32)
            }

            // The whole row, text plus copy icon, is stored in copyView, so one click target
            // covers both.
            copyView = linearLayout {
                gravity = Gravity.CENTER
                userIdView = textView {
                    id = View.generateViewId()
                    textSize = 14.3f
                    textColorResource = R.color.profile_user_id
                    typeface = getLatoRegularTypeface()
                }
                imageView {
                    id = View.generateViewId()
                    imageResource = R.drawable.profile_id_copy_icon
                    topPadding = dip(2)
                    bottomPadding = dip(1)
                }.lparams(width = dip(18), height = dip(17))
            }.lparams(width = wrapContent, height = wrapContent) {
                gravity = Gravity.CENTER_HORIZONTAL
                topMargin = dpHeight(37)
            }

            // The block runs with the StatsRowUi as receiver, so the field stores the component
            // itself, not its root view. The returned view then gets statsId and its layout
            // params.
            mountComponent(StatsRowUi()) {
                coinsLikesRewardComponent = this
            }.apply { id = statsId }.lparams(width = wrapContent, height = wrapContent) {
                gravity = Gravity.CENTER_HORIZONTAL
                topMargin = dpHeight(42.3)
            }

            // Button height. Half of it is the corner radius, which gives pill ends, and 0.7 of it
            // is the side padding. For example, a 60px height gives a 30px radius and 42px of
            // padding on each side.
            val promoHeight = dpHeight(6.9)
            getPremiumView = linearLayout {
                id = View.generateViewId()
                setVisible(false)
                background = gradientRoundedBackground(R.color.colorAccent, R.color.colorAccentDark, promoHeight / 2)
                gravity = Gravity.CENTER
                leftPadding = (promoHeight * 0.7).toInt()
                rightPadding = leftPadding
                imageView {
                    id = View.generateViewId()
                    imageResource = R.drawable.profile_premium_icon
                }
                textView {
                    id = View.generateViewId()
                    textResource = R.string.my_profile_get_premium
                    textSize = 16f
                    textColorResource = R.color.white
                    typeface = getArialRoundedBoldTypeface()
                }.lparams(width = wrapContent, height = wrapContent) {
                    marginStart = dip(5)
                }
                setOnClickListener { }
            }.lparams(width = wrapContent, height = promoHeight) {
                gravity = Gravity.CENTER_HORIZONTAL or Gravity.BOTTOM
                // pageLimit goes through dip(), so it is treated as dp; the button sits that
                // far above the bottom edge.
                bottomMargin = dip(MainFlowUi.pageLimit)
            }

            // Pager and its dot indicator stacked vertically in a block dp(100.0) wide, anchored
            // to the bottom edge with no horizontal gravity set.
            verticalLayout {
                id = View.generateViewId()
                viewPager = viewPager {
                    id = View.generateViewId()
                    setVisible(false)
                    overScrollMode = View.OVER_SCROLL_NEVER
                }.lparams(width = matchParent, height = dip(70))

                // include inflates the layout resource and casts its root to CircleIndicator, so
                // that layout's root must be a CircleIndicator or this throws ClassCastException.
                viewPagerIndicator = include<CircleIndicator>(R.layout.my_profile_pager_indicator) {
                    id = View.generateViewId()
                    setVisible(false)
                }.lparams(width = matchParent, height = dpHeight(1.9)) {
                    topMargin = dip(5)
                }
            }.lparams(width = dp(100.0), height = wrapContent) {
                gravity = Gravity.BOTTOM
                bottomMargin = dpHeight(26.9)
            }

            logoImage = imageView {
                id = View.generateViewId()
                setVisible(false)
                setImageResource(R.drawable.profile_bottom_icon)
            }.lparams(width = dp(32.7), height = dpHeight(8.4)) {
                gravity = Gravity.CENTER_HORIZONTAL or Gravity.BOTTOM
                bottomMargin = dpHeight(20.6)
            }

            // Elapsed milliseconds from startMillis to the end of building the tree.
            logDebug("ProfileView", "Inflate: " + (System.currentTimeMillis() - startMillis))
        }
        // with(ui) returns this, which is the root FrameLayout created inside the block.
        ui.view
    }
}

/**
 * Resolves both color resources against this view's context and blends them left to right. radius
 * takes any Number and is converted to float, so both Int and Double sizes work.
 */
private fun View.gradientRoundedBackground(startColorRes: Int, endColorRes: Int, radius: Number) = GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,
    intArrayOf(ContextCompat.getColor(context, startColorRes), ContextCompat.getColor(context, endColorRes))).apply { cornerRadius = radius.toFloat() }
