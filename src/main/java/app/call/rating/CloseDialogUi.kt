/*
 * Builds, in code with Anko, a rounded card with a large icon straddling its top edge, a centered
 * title and message, and a close button in the card's top end corner. Every vertical offset is
 * derived from iconSize: the card is pushed down by half of it, and the text by that half plus
 * 35dp. closeView is set only while createView builds the tree, so callers attach listeners after
 * that call.
 */
package app.call.rating

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import app.ui.views.getArialRoundedBoldTypeface
import app.ui.views.getLatoRegularTypeface
import com.videochat.olivelite.R
import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.cardview.v7.cardView
import org.jetbrains.anko.dip
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.imageView
import org.jetbrains.anko.padding
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textResource
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent

class CloseDialogUi(
    @DrawableRes val iconRes: Int,
    @StringRes val titleRes: Int,
    @StringRes val messageRes: Int
) : AnkoComponent<ViewGroup> {

    /**
     * Reading it before createView throws UninitializedPropertyAccessException, and each
     * createView call repoints it to the new tree's button.
     */
    lateinit var closeView: ImageView

    override fun createView(ui: AnkoContext<ViewGroup>): View = with(ui) {
        // The icon sits on top of the card, overlapping it by half its size
        val iconSize = dip(118)
        frameLayout {
            id = View.generateViewId()

            relativeLayout {
                id = View.generateViewId()

                frameLayout {
                    id = View.generateViewId()

                    cardView {
                        id = View.generateViewId()
                        radius = dip(19).toFloat()

                        frameLayout {
                            id = View.generateViewId()

                            // A 50dp square with 15dp padding keeps a 20dp image but gives a
                            // larger touch area, and END gravity pins it to the card's top end
                            // corner.
                            closeView = imageView {
                                id = View.generateViewId()
                                padding = dip(15)
                                imageResource = R.drawable.promo_close_icon
                            }.lparams(dip(50), dip(50)) {
                                gravity = Gravity.END
                            }

                            verticalLayout {
                                id = View.generateViewId()
                                gravity = Gravity.CENTER_HORIZONTAL

                                textView {
                                    id = View.generateViewId()
                                    gravity = Gravity.CENTER_HORIZONTAL

                                    textResource = titleRes
                                    textSize = 20f
                                    textColorResource = R.color.text_blue_lagoon
                                    typeface = getArialRoundedBoldTypeface()
                                }.lparams(wrapContent, wrapContent)

                                textView {
                                    id = View.generateViewId()
                                    gravity = Gravity.CENTER_HORIZONTAL

                                    textResource = messageRes
                                    textSize = 19f
                                    textColorResource = R.color.text_blue_lagoon
                                    typeface = getLatoRegularTypeface()
                                }.lparams(wrapContent, wrapContent) {
                                    topMargin = dip(17)
                                }

                            }.lparams(wrapContent, wrapContent) {
                                // At density 2, dip(35) is 70px and iconSize / 2 is 236 / 2 =
                                // 118px, so the text starts 188px down the card. That clears both
                                // the icon's overhang and the 100px close button. Integer division
                                // drops odd halves: 177px at density 1.5 gives 88.
                                topMargin = dip(35) + iconSize / 2
                                marginStart = dip(30)
                                marginEnd = dip(30)
                                bottomMargin = dip(40)
                            }
                        }.lparams(wrapContent, wrapContent)
                    }

                }.lparams(wrapContent, wrapContent) {
                    topMargin = iconSize / 2
                    marginStart = dip(30)
                    marginEnd = dip(30)
                    addRule(RelativeLayout.CENTER_HORIZONTAL)
                }
                // Declared after the card's frame with only horizontal centering, so it sits at
                // the RelativeLayout's top and is drawn over the card.
                imageView {
                    id = View.generateViewId()

                    imageResource = iconRes
                }.lparams(iconSize, iconSize) {
                    addRule(RelativeLayout.CENTER_HORIZONTAL)
                }
            }.lparams(wrapContent, wrapContent) {
                // FrameLayout centers within the space left after margins, so this lifts the
                // dialog 25dp above center.
                gravity = Gravity.CENTER
                bottomMargin = dip(50)
            }
        }
    }
}
