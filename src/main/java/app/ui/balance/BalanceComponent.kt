/*
 * Builds a small balance badge: a rounded pill holding an amount text and a coin icon, laid out
 * with Anko. The builder stores the root and the text view in public fields so callers can place
 * the badge and set the amount after createView has run. Before createView both fields are null.
 */
package app.ui.balance

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.TextView

import app.ui.views.createBackgroundRounded
import app.ui.views.getLatoRegularTypeface

import com.videochat.olivelite.R

import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.dip
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.horizontalPadding
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.imageView
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalPadding
import org.jetbrains.anko.wrapContent

class BalanceComponent : AnkoComponent<Context> {

    var rootView: View? = null
    /**
     * Assigned inside createView; callers write the balance text through it.
     */
    var amountText: TextView? = null

    override fun createView(ui: AnkoContext<Context>): View = ui.frameLayout {
        id = View.generateViewId()

        // Pill height of 28dp, also used to derive the corner radius.
        val balanceHeight = dip(28)

        linearLayout {
            id = View.generateViewId()
            // Content sits at the end, vertically centred, when the pill is wider than its
            // children.
            gravity = Gravity.END or Gravity.CENTER_VERTICAL
            // A radius of half the height, 14dp for a 28dp pill, makes the ends fully round.
            background = createBackgroundRounded(R.color.balance_bg, balanceHeight / 2)
            horizontalPadding = dip(7)
            verticalPadding = dip(2)

            amountText = textView {
                id = View.generateViewId()
                textSize = 12f
                textColorResource = R.color.text_blue_cyan
                typeface = getLatoRegularTypeface()
            }.lparams {
                // Keeps a 3dp gap between the amount and the coin icon.
                marginEnd = dip(3)
            }

            imageView {
                id = View.generateViewId()
                imageResource = R.drawable.balance_coin_icon
            }.lparams(
                    width = wrapContent,
                    height = dip(24)
            ) {
            }
        }.lparams(
                width = wrapContent,
                height = balanceHeight
        ) {
        }
    }.also { rootView = it }

}
