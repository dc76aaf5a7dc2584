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
import app.bodyTypeface
import app.borderedRoundedBackground
import app.gradientRoundedBackground
import app.ui.views.logDebug
import app.ui.views.mountComponent
import app.roundedBackground
import app.roundedShape
import app.ui.views.setVisible
import app.titleTypeface
import app.ui.views.ScreenSize
import app.ui.views.dp
import app.ui.views.dpHeight
import org.jetbrains.anko.*
import org.jetbrains.anko.support.v4.viewPager

class ProfileViewUi : AnkoComponent<Context> {

    private lateinit var titleView: TextView
    lateinit var backButton: ImageView
    lateinit var settingsButton: ImageView

    lateinit var premiumContainer: LinearLayout
    private lateinit var premiumBadge: ImageView

    lateinit var statsUi: StatsRowUi

    lateinit var pageIndicator: CircleIndicator
    private lateinit var viewPager: ViewPager

    lateinit var avatarImage: ImageView
    /**
     * Zero until createView runs.
     */
    private var avatarSize = 0

    private lateinit var cameraIcon: ImageView
    private lateinit var bottomIcon: ImageView

    private lateinit var userIdView: TextView
    private lateinit var copyView: View
    private lateinit var headerOverlay: View

    /**
     * Read-only access to a privately held view.
     */
    fun getCopyView(): View = copyView

    fun getViewPager(): ViewPager = viewPager

    /**
     * Children of the root frame overlap and are placed only by gravity and margins, and later
     * children draw on top of earlier ones.
     */
    override fun createView(ui: AnkoContext<Context>): View = with(ui) {
        frameLayout {
            id = View.generateViewId()

            val startMillis = System.currentTimeMillis()

            // Called ahead of every dp and dpHeight call in this layout.
            ScreenSize.init(context)

            val buttonSize = dp(10.6)

            backgroundColorResource = R.color.my_profile_background

            headerOverlay = view {
                id = View.generateViewId()
                backgroundColorResource = R.color.black_transparency_20
            }.lparams(width = matchParent, height = dip(24))

            // Generated here and assigned to the stats component further down.
            val statsId = View.generateViewId()

            textView {
                id = View.generateViewId()
                textResource = R.string.my_profile_title
                textSize = 16f
                textColorResource = R.color.screen_title
                typeface = titleTypeface()
            }.lparams(width = wrapContent, height = wrapContent) {
                gravity = Gravity.CENTER_HORIZONTAL
                topMargin = dpHeight(5.3)
            }

            backButton = imageView {
                id = View.generateViewId()
                imageResource = 2131230856
                setOnClickListener { }
            }.lparams(width = buttonSize, height = buttonSize) {
                topMargin = dpHeight(5.8)
                marginStart = dp(4.2)
            }
            settingsButton = imageView {
                id = View.generateViewId()
                imageResource = 2131230864
                setOnClickListener { }
            }.lparams(width = buttonSize, height = buttonSize) {
                gravity = Gravity.END
                topMargin = dpHeight(5.8)
                marginEnd = dp(4.2)
            }

            val avatarId = View.generateViewId()

            imageView {
                id = View.generateViewId()
                imageResource = 2131231305
            }.lparams(width = dp(78), height = dpHeight(21.4)) {
                gravity = Gravity.CENTER_HORIZONTAL
                topMargin = dpHeight(9.8)
            }

            // Side length of the square avatar frame; each radius below is derived from it.
            avatarSize = dp(33.5)

            frameLayout {
                id = View.generateViewId()
                // A corner radius of half the side makes the square frame render as a circle with
                // a 2dip border.
                background = borderedRoundedBackground(
                    R.color.transparent,
                    R.color.transparent,
                    avatarSize / 2,
                    R.color.avatar_border,
                    dip(2)
                )

                // Drawn in order: white disc inset 7dip, photo inset 14dip on top, then the camera
                // icon centred and hidden by default.
                view {
                    id = avatarId
                    background = roundedBackground(R.color.white, avatarSize / 2 - dip(5))
                }.lparams(width = matchParent, height = matchParent) {
                    margin = dip(7)
                }

                avatarImage = imageView {
                    id = avatarId
                }.lparams(width = matchParent, height = matchParent) {
                    margin = dip(14)
                }

                cameraIcon = imageView {
                    id = View.generateViewId()
                    imageResource = 2131231162
                    setVisible(false)
                }.lparams(width = dp(12.4), height = dpHeight(6.2)) {
                    gravity = Gravity.CENTER
                }
            }.lparams(width = avatarSize, height = avatarSize) {
                gravity = Gravity.CENTER_HORIZONTAL
                topMargin = dpHeight(12.3)
            }

            linearLayout {
                gravity = Gravity.CENTER
                titleView = textView {
                    id = View.generateViewId()
                    textSize = 20f
                    textColorResource = R.color.text_blue_cyan
                    typeface = titleTypeface()
                }
                val badgeSize = dp(4.2)
                premiumBadge = imageView {
                    id = View.generateViewId()
                    // Radius of half the side gives a round badge.
                    background = roundedShape(R.color.white, badgeSize / 2)
                    padding = dip(1)
                }.lparams(width = badgeSize, height = badgeSize) {
                    marginStart = dip(5)
                }
            }.lparams(width = wrapContent, height = wrapContent, gravity = Gravity.CENTER_HORIZONTAL) {
                topMargin = dpHeight(32)
            }

            copyView = linearLayout {
                gravity = Gravity.CENTER
                userIdView = textView {
                    id = View.generateViewId()
                    textSize = 14.3f
                    textColorResource = R.color.profile_user_id
                    typeface = bodyTypeface()
                }
                imageView {
                    id = View.generateViewId()
                    imageResource = 2131230909
                    topPadding = dip(2)
                    bottomPadding = dip(1)
                }.lparams(width = dip(18), height = dip(17))
            }.lparams(width = wrapContent, height = wrapContent) {
                gravity = Gravity.CENTER_HORIZONTAL
                topMargin = dpHeight(37)
            }

            mountComponent(StatsRowUi()) {
                // Applies to the enclosing frame layout
                id = statsId
                statsUi = this
            }.lparams(width = wrapContent, height = wrapContent) {
                gravity = Gravity.CENTER_HORIZONTAL
                topMargin = dpHeight(42.3)
            }

            // Pill shape: the radius is half the height and horizontal padding is 0.7 of the
            // height, so a height of 100px gives radius 50 and 70px padding on each side.
            val promoHeight = dpHeight(6.9)
            premiumContainer = linearLayout {
                id = View.generateViewId()
                setVisible(false)
                background = gradientRoundedBackground(R.color.colorAccent, R.color.colorAccentDark, promoHeight / 2)
                gravity = Gravity.CENTER
                leftPadding = (promoHeight * 0.7).toInt()
                rightPadding = leftPadding
                imageView {
                    id = View.generateViewId()
                    imageResource = 2131231118
                }
                textView {
                    id = View.generateViewId()
                    textResource = R.string.my_profile_get_premium
                    textSize = 16f
                    textColorResource = R.color.white
                    typeface = titleTypeface()
                }.lparams(width = wrapContent, height = wrapContent) {
                    marginStart = dip(5)
                }
                setOnClickListener { }
            }.lparams(width = wrapContent, height = promoHeight) {
                gravity = Gravity.CENTER_HORIZONTAL or Gravity.BOTTOM
                // bottomBarHeight goes through dip(), so it is treated as dp; the button sits that
                // far above the bottom edge.
                bottomMargin = dip(MainFlowUi.bottomBarHeight)
            }

            verticalLayout {
                id = View.generateViewId()
                viewPager = viewPager {
                    id = View.generateViewId()
                    setVisible(false)
                    // Turns off the overscroll edge effect at both ends of the pager.
                    overScrollMode = View.OVER_SCROLL_NEVER
                }.lparams(width = matchParent, height = dip(70))

                // Inflated from an XML layout resource rather than built in code; hidden along
                // with the pager until shown.
                pageIndicator = include<CircleIndicator>(R.layout.my_profile_pager_indicator) {
                    id = View.generateViewId()
                    setVisible(false)
                }.lparams(width = matchParent, height = dpHeight(1.9)) {
                    topMargin = dip(5)
                }
            }.lparams(width = dp(100.0), height = wrapContent) {
                gravity = Gravity.BOTTOM
                bottomMargin = dpHeight(26.9)
            }

            bottomIcon = imageView {
                id = View.generateViewId()
                setVisible(false)
                setImageResource(2131231250)
            }.lparams(width = dp(32.7), height = dpHeight(8.4)) {
                gravity = Gravity.CENTER_HORIZONTAL or Gravity.BOTTOM
                bottomMargin = dpHeight(20.6)
            }

            // Elapsed milliseconds since startMillis, covering everything built above.
            logDebug("ProfileView", "Inflate: " + (System.currentTimeMillis() - startMillis))
        }
        // Inside with(ui) this is the root frame layout created above.
        ui.view
    }
}
