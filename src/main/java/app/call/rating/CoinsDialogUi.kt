/*
 * Builds a centered rounded card that shows a coin icon, a title, a subtitle, a balance strip and
 * a cancel/continue row, using Anko builders. createView creates the whole tree in one pass and
 * stores the views that callers must fill or wire into lateinit fields. Text for the title,
 * subtitle and coin count, and the icon image, are not set here, so callers supply them after
 * createView returns. setCancelListener and setContinueListener read lateinit fields, so they work
 * only after createView has run. Calling them before that throws
 * UninitializedPropertyAccessException.
 */
package app.call.rating

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import app.ui.views.getArialRoundedBoldTypeface
import app.ui.views.getLatoBoldTypeface
import app.ui.views.getLatoRegularTypeface
import com.videochat.olivelite.R
import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.backgroundColorResource
import org.jetbrains.anko.cardview.v7.cardView
import org.jetbrains.anko.dip
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.horizontalMargin
import org.jetbrains.anko.imageView
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.view
import org.jetbrains.anko.wrapContent

class CoinsDialogUi : AnkoComponent<ViewGroup> {

    /**
     * Each of these lateinit fields is assigned only inside createView. Reading one earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var coinIcon: ImageView
    lateinit var titleView: TextView
    lateinit var subtitleView: TextView
    lateinit var coinsView: TextView
    lateinit var cancelView: TextView
    lateinit var continueView: View
    /**
     * This field holds the grey balance strip (label, coin image and coinsView), not the
     * cancel/continue row. It is assigned through apply once that strip's layout params are set.
     */
    lateinit var buttonRow: View
    lateinit var root: ViewGroup

    /**
     * Wraps the lambda so a tap on the cancel text runs it. Because setOnClickListener replaces
     * any earlier listener, only the most recent lambda fires.
     */
    fun setCancelListener(listener: () -> Unit) {
        cancelView.setOnClickListener(CancelClickListener(listener))
    }

    /**
     * Continue works the same way as cancel and has the same rule: it must be called after
     * createView.
     */
    fun setContinueListener(listener: () -> Unit) {
        continueView.setOnClickListener(ContinueClickListener(listener))
    }

    /**
     * Stays at zero until createView converts it to pixels. It is then used for the icon height
     * and for half of the content's top margin.
     */
    private var imageSize: Int = 0

    override fun createView(ui: AnkoContext<ViewGroup>): View = with(ui) {
        // dip converts density-independent units to pixels. For example, at density 2.0 the value
        // 100 becomes 200 px.
        imageSize = dip(100)
        val root = frameLayout {
            // generateViewId gives ids that do not clash with ids from resources, so these
            // builder-made views can still be told apart.
            id = View.generateViewId()

            relativeLayout {
                id = View.generateViewId()
                cardView {
                    id = View.generateViewId()
                    radius = dip(19).toFloat()
                    // This local root shadows the class field. It refers to the card's vertical
                    // content column, not the outer frame.
                    val root = verticalLayout {
                        id = View.generateViewId()
                        gravity = Gravity.CENTER_HORIZONTAL

                        // The icon has no drawable here. Its height is fixed to imageSize while
                        // its width follows whatever image the caller sets.
                        coinIcon = imageView {
                            id = View.generateViewId()

                        }.lparams {
                            width = wrapContent
                            height = imageSize
                            topMargin = dip(30)
                        }

                        titleView = textView {
                            id = View.generateViewId()
                            gravity = Gravity.CENTER_HORIZONTAL
                            textSize = 20F
                            textColorResource = R.color.text_blue_lagoon
                            typeface = getLatoBoldTypeface()
                        }.lparams {
                            width = wrapContent
                            height = wrapContent
                            topMargin = dip(15)
                            horizontalMargin = dip(15)
                        }

                        subtitleView = textView {
                            id = View.generateViewId()
                            gravity = Gravity.CENTER_HORIZONTAL
                            textSize = 16F
                            textColorResource = R.color.text_blue_lagoon
                            typeface = getLatoRegularTypeface()
                        }.lparams {
                            width = wrapContent
                            height = wrapContent
                            topMargin = dip(15)
                            horizontalMargin = dip(10)
                        }

                        // The balance strip spans the card width on a light background, with its
                        // label, coin image and count centered in one row.
                        linearLayout {

                            backgroundColorResource = R.color.back_e4ecf0
                            gravity = Gravity.CENTER

                            textView {
                                setText(R.string.my_coins)
                                textSize = 16F
                                textColorResource = R.color.text_dark_cerulean
                                typeface = getLatoRegularTypeface()
                            }

                            // The 10 dp top and bottom margins on this 16 dp image set the strip
                            // height to about 36 dp, because the text views only wrap their
                            // content.
                            imageView(R.drawable.coin_icon) {}.lparams {
                                width = dip(16)
                                height = dip(16)
                                marginStart = dip(3)
                                topMargin = dip(10)
                                bottomMargin = dip(10)
                            }

                            // The strip shows the count text empty until a caller sets it.
                            coinsView = textView {
                                textSize = 16F
                                textColorResource = R.color.text_dark_cerulean
                                typeface = getLatoRegularTypeface()
                            }.lparams() {
                                width = wrapContent
                                height = wrapContent
                                marginStart = dip(3)
                            }

                        }.lparams(width = matchParent, height = wrapContent) {
                            topMargin = dip(20)
                        }.apply {
                            buttonRow = this
                        }

                        linearLayout {

                            id = View.generateViewId()

                            // The cancel and continue texts each have a fixed 140 dp by 50 dp size
                            // and share the row with a divider between them.
                            textView() {
                                id = View.generateViewId()
                                textColorResource = R.color.text_color_gray_3
                                gravity = Gravity.CENTER
                                setText(R.string.button_cancel)
                                textSize = 16F
                                typeface = getArialRoundedBoldTypeface()
                            }.lparams {
                                width = dip(140)
                                height = dip(50)
                            }.apply {
                                cancelView = this
                            }

                            // The divider fills the 50 dp row exactly: a 10 dp top margin, 30 dp
                            // of line and a 10 dp bottom margin make 10 + 30 + 10 = 50.
                            view {
                                backgroundColorResource = R.color.settings_divider_color
                            }.lparams { width = dip(1)
                                height = dip(30)
                                bottomMargin = dip(10)
                                topMargin = dip(10)
                            }

                            textView() {
                                id = View.generateViewId()
                                gravity = Gravity.CENTER
                                setText(R.string.button_continue)
                                textColorResource = R.color.pink_red
                                textSize = 16F
                                typeface = getArialRoundedBoldTypeface()
                            }.lparams {
                                width = dip(140)
                                height = dip(50)
                            }.apply {
                                continueView = this
                            }

                        }.lparams(width = matchParent, height = dip(50))

                    }.lparams(width = matchParent, height = wrapContent) {
                        // This margin is half the icon height plus 21 dp. At density 1 that is 100
                        // / 2 + 21 = 71 px.
                        topMargin = imageSize / 2 + dip(21)
                        horizontalMargin = dip(30)
                        bottomMargin = dip(27)
                    }

                    // -1 and -2 are MATCH_PARENT and WRAP_CONTENT. This makes the column as wide
                    // as the card and as tall as its children, and it replaces the params assigned
                    // just above.
                    root.layoutParams = FrameLayout.LayoutParams(-1, -2)

                }.lparams(width = dip(280), height = wrapContent) {
                }
            }.lparams(width = wrapContent, height = wrapContent) {
                // Gravity centers the card wrapper in the outer frame, and the 50 dp bottom margin
                // shifts it above the true center.
                gravity = Gravity.CENTER
                bottomMargin = dip(50)
            }

        }
        // The qualified name is needed because the local root shadows the field. The frame is
        // stored and also returned as the built view.
        this@CoinsDialogUi.root = root
        root
    }
}
