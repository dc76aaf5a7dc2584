/*
 * Builds the screen shown after a match was reported: an avatar with a small gradient label
 * overlapping its bottom edge, a title line, a fixed success message, and a success image drawn
 * centered over them. createView creates the tree with Anko and stores the views that need content
 * in lateinit fields. It sets root from the context once the frame exists. The read-only getters
 * return the same views under second names, so writing through either name changes one view.
 */
package app.call.rating

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.image.ui.ViewFactories
import app.ui.views.getArialRoundedBoldTypeface
import com.videochat.olivelite.R
import org.jetbrains.anko.*
import org.jetbrains.anko.custom.ankoView

class ReportMatchUi : AnkoComponent<ViewGroup> {

    lateinit var root: View
    lateinit var profileContainer: View
    lateinit var imgReportText: ImageView
    lateinit var avatarImage: ImageView
    lateinit var reportIcon: ImageView
    lateinit var reportLabel: TextView
    lateinit var titleText: TextView
    /**
     * Each getter forwards to its lateinit field, so reading one before createView throws
     * UninitializedPropertyAccessException.
     */
    val imgAvatar get() = avatarImage
    val imgGender get() = reportIcon
    val tvAge get() = reportLabel
    val tvName get() = titleText
    val reportImage get() = imgReportText

    override fun createView(ui: AnkoContext<ViewGroup>): View = with(ui) {
        val layout = frameLayout {
            id = View.generateViewId()

            verticalLayout {
                id = View.generateViewId()

                profileContainer = verticalLayout {
                    id = View.generateViewId()
                    gravity = Gravity.CENTER
                    // Avatar side of 123 dip; with a 3.3 dip margin on every side, the avatar
                    // takes about 129.6 dip in each direction.
                    val itemSize = dip(123)

                    avatarImage = imageView {
                        id = View.generateViewId()
                        isClickable = true
                    }.lparams(itemSize, itemSize) {
                        margin = dip(3.3F)
                    }

                    val labelHeight = dip(24)
                    ankoView(ViewFactories.HORIZONTAL_LAYOUT, theme = 0) {
                        id = View.generateViewId()
                        gravity = Gravity.CENTER
                        // Integer halving: at density 1 a 24 px label gives 12 here and 6 px once
                        // it is halved again for the corner radius.
                        val halfHeight = labelHeight / 2
                        backgroundDrawable = GradientDrawable().apply {
                            setOrientation(GradientDrawable.Orientation.TL_BR)
                            setShape(GradientDrawable.RECTANGLE)
                            setCornerRadius((halfHeight / 2).toFloat())
                            setColors(
                                intArrayOf(
                                    Color.parseColor("#00b6f2"),
                                    Color.parseColor("#13c0f4"),
                                    Color.parseColor("#44dcf9"),
                                    Color.parseColor("#71f5ff")
                                )
                            )
                        }

                        reportIcon = imageView {
                            id = View.generateViewId()
                            // Starts with a fixed drawable, so showing any other icon means
                            // setting it through reportIcon after createView.
                            setImageResource(R.drawable.gender_female_icon)
                        }
                        reportLabel = textView {
                            id = View.generateViewId()
                            gravity = Gravity.CENTER
                            textSize = 13F
                            textColor = Color.WHITE
                            typeface = getArialRoundedBoldTypeface()
                        }.lparams {
                            leftMargin = dip(3)
                        }
                    }.lparams(dip(55), labelHeight) { // pulled up so the label overlaps the avatar's bottom edge
                        // At density 1 this is 5 - 24 = -19 px, so 19 of the label's 24 px sit
                        // above the end of the avatar's bottom margin.
                        topMargin = dip(5) + -labelHeight
                    }
                }.lparams(matchParent, wrapContent)

                titleText = textView {
                    id = View.generateViewId()
                    textSize = 20.3F
                    textColorResource = R.color.white_transparent_43
                    typeface = getArialRoundedBoldTypeface()
                }.lparams {
                    gravity = Gravity.CENTER_HORIZONTAL
                    topMargin = dip(2)
                }

                // The success message comes from a string resource and is the only text in the
                // column that is fixed at build time; titleText and reportLabel stay empty here.
                textView {
                    id = View.generateViewId()
                    textResource = R.string.matching_report_success_text
                    textSize = 19.3F
                    gravity = Gravity.CENTER
                    textColor = Color.WHITE
                    typeface = getArialRoundedBoldTypeface()
                }.lparams {
                    gravity = Gravity.CENTER_HORIZONTAL
                    topMargin = dip(16)
                }

            }.lparams(matchParent, wrapContent, Gravity.CENTER)

            // Added after the vertical layout in the same frame, so it is drawn on top of it. Both
            // are centered, and the 50 dip bottom margin shifts the image upward from the center.
            imgReportText = imageView {
                id = View.generateViewId()
                setImageResource(R.drawable.report_success_image)
            }.lparams(wrapContent, wrapContent, Gravity.CENTER) {
                bottomMargin = dip(50)
            }
        }
        // root is taken from the context only after the frame was added to it, while the frame
        // itself is what createView returns.
        root = view
        layout
    }

}
