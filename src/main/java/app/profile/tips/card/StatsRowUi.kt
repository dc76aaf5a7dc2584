/*
 * Builds a centred horizontal row of two equally sized tip cards, coins first and likes second. A
 * tap on either card's root calls onCoinsTap or onLikesTap. Those fields are read at click time,
 * so handlers can be assigned after createView.
 */
package app.profile.tips.card

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import com.videochat.olivelite.R
import app.ui.views.mountComponent
import app.ui.views.dp
import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.linearLayout

class StatsRowUi : AnkoComponent<Context> {

    lateinit var likesBox: TipCardUi
    lateinit var coinsBox: TipCardUi

    /**
     * Defaults to a no-op, so a tap before a handler is assigned does nothing.
     */
    var onCoinsTap: () -> Unit = {}
    var onLikesTap: () -> Unit = {}

    override fun createView(ui: AnkoContext<Context>): View = with(ui) {
        linearLayout {
            id = View.generateViewId()
            gravity = Gravity.CENTER_HORIZONTAL

            val itemWidth = dp(36.0)
            // Height is about 0.837 of the width and is truncated by toInt. For example, a 430px
            // width gives 359.99999…, so the card is 359px tall.
            val itemHeight = itemWidth * 0.8372093

            mountComponent(
                TipCardUi(itemHeight.toInt(), R.string.my_profile_coins, R.drawable.ic_me_stats_coins_encircled_arrow)
            ) {
                coinsBox = this
                root.setOnClickListener { onCoinsTap() }
            }.layoutParams = LinearLayout.LayoutParams(itemWidth, itemHeight.toInt())

            mountComponent(
                TipCardUi(itemHeight.toInt(), R.string.my_profile_likes, R.drawable.ic_me_stats_heart)
            ) {
                likesBox = this
                root.setOnClickListener { onLikesTap() }
            }.layoutParams = LinearLayout.LayoutParams(itemWidth, itemHeight.toInt())
        }
    }
}
