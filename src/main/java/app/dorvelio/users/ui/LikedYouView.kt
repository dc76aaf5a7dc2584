/*
 * Builds the liked-you screen as one RelativeLayout: a toolbar header on top, an empty-state view
 * and a filtered list header both stretched from below the header to the bottom, a bottom-centred
 * buy button and a centred loading animation. createView stores each piece in a public field, so
 * it must run before hideLoading, updateBuyPremiumVisibility or any field access. Until then those
 * calls throw for uninitialized lateinit properties. The empty view and the buy button start
 * hidden and the loading animation starts visible. Callers switch them through the fields and the
 * two helper methods.
 */
package app.dorvelio.users.ui

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import app.ui.layout.ToolbarHeader
import app.ui.views.createBackgroundSelector
import app.ui.views.getArialRoundedBoldTypeface
import app.ui.views.mountComponent
import app.ui.views.setVisible
import com.airbnb.lottie.LottieAnimationView
import com.videochat.olivelite.R
import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.alignParentBottom
import org.jetbrains.anko.backgroundColorResource
import org.jetbrains.anko.centerHorizontally
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.dip
import org.jetbrains.anko.horizontalPadding
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textView
import org.jetbrains.anko.wrapContent
import app.ui.views.dp

class LikedYouView : AnkoComponent<Context> {

    lateinit var rootView: View
        private set

    lateinit var headerView: ToolbarHeader

    lateinit var emptyView: UsersLikedYouEmptyView

    lateinit var filteredView: UsersLikedYouHeaderView

    lateinit var buyPremiumBtn: TextView
    lateinit var loadingImageView: LottieAnimationView

    /**
     * Stops the looping animation before hiding it, so it does not keep running while invisible.
     */
    fun hideLoading() {
        loadingImageView.cancelAnimation()
        loadingImageView.setVisible(false)
    }

    override fun createView(ui: AnkoContext<Context>): View = with(ui) {
        relativeLayout {
            id = View.generateViewId()

            // The empty view and the filtered view both anchor below this id.
            val titleId = View.generateViewId()

            backgroundColorResource = R.color.input_data_background

            mountComponent(ToolbarHeader(R.string.users_liked_you_title)) {
                rootView.id = titleId
                headerView = this
            }.lparams(matchParent, wrapContent)


            mountComponent(UsersLikedYouEmptyView()) {
                emptyView = this

                rootView.setVisible(false)
            }.lparams(matchParent, wrapContent) {
                // Same rules as the filtered view below, so the two overlap and their visibility
                // decides which one shows.
                addRule(RelativeLayout.BELOW, titleId)
                addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
            }

            mountComponent(UsersLikedYouHeaderView()) {
                filteredView = this
            }.lparams(matchParent, wrapContent) {
                addRule(RelativeLayout.BELOW, titleId)
                addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
            }


            val buyPremiumHeight = dip(44)

            buyPremiumBtn = textView {
                horizontalPadding = dip(40)

                setVisible(false)

                gravity = Gravity.CENTER
                isAllCaps = true

                val darkPrimary = R.color.pink_red
                val light = R.color.pink_red_dark
                // The corner radius is half the height, giving rounded ends: at density 3, dip(44)
                // is 132 px and the radius is 66f.
                background = createBackgroundSelector(darkPrimary, light, buyPremiumHeight / 2f)

                textColorResource = R.color.white
                textSize = 16f
                typeface = getArialRoundedBoldTypeface()
                setText(R.string.users_liked_you_see_likes_btn)
            }.lparams(wrapContent, buyPremiumHeight) {

                alignParentBottom()
                centerHorizontally()

                bottomMargin = dp(7)
            }

            loadingImageView = ankoView({ LottieAnimationView(it) }, theme = 0) {
                id = View.generateViewId()

                setAnimation(R.raw.loading_animation)
                repeatCount = -1
                repeatMode = 1
            }.lparams(dip(33), dip(32.7f)) {
                addRule(RelativeLayout.CENTER_IN_PARENT)
            }
        }.apply {
            this@LikedYouView.rootView = ui.view
        }
    }

    /**
     * Shown only for a non-premium user with a non-empty list; either flag being true hides it.
     */
    fun updateBuyPremiumVisibility(isPremium: Boolean, areEmpty: Boolean) {
        buyPremiumBtn.setVisible(!isPremium && !areEmpty)
    }
}
