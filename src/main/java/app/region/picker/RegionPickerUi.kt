/*
 * Builds, in code with Anko, a full-screen ConstraintLayout for picking a region: a
 * white-to-transparent gradient overlay, a bottom panel background, a header with a back image and
 * a title, and a countries RecyclerView. Views are created first with generated ids, then one
 * applyConstraintSet block places them by those ids. The root and the gradient start GONE. root,
 * btnBack and imgWhiteGradient are lateinit, so createView must run before any of them is read.
 */
package app.region.picker

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.recyclerview.widget.RecyclerView

import app.ui.views.getArialRoundedBoldTypeface

import com.videochat.olivelite.R

import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.backgroundDrawable
import org.jetbrains.anko.constraint.layout.ConstraintSetBuilder.Side
import org.jetbrains.anko.constraint.layout.applyConstraintSet
import org.jetbrains.anko.constraint.layout.constraintLayout
import org.jetbrains.anko.dip
import org.jetbrains.anko.imageView
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.recyclerview.v7.recyclerView
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textView
import org.jetbrains.anko.view
import org.jetbrains.anko.wrapContent

class RegionPickerUi(private val transitionsContainer: ViewGroup) :
    AnkoComponent<Context> {
    lateinit var root: View
    lateinit var btnBack: ImageView
    lateinit var imgWhiteGradient: ImageView
    private lateinit var rvCountries: RecyclerView

    override
    fun createView(ui: AnkoContext<Context>): View {
        with(ui) {
            constraintLayout {
                id = View.generateViewId()
                visibility = View.GONE

                // A clickable root consumes touches, so taps on empty areas do not reach views
                // behind the picker.
                isClickable = true
                layoutParams = ConstraintLayout.LayoutParams(matchParent, matchParent)

                // A size of 0 x 0 means match-constraint; pinned to all four parent edges below,
                // the overlay fills the whole picker.
                imgWhiteGradient = imageView {
                    id = View.generateViewId()
                    visibility = View.GONE

                    // Clickable for the same reason as the root, so the overlay swallows taps
                    // while shown.
                    isClickable = true
                    // BOTTOM_TOP runs opaque white at the bottom to transparent at the top.
                    backgroundDrawable = GradientDrawable(
                        GradientDrawable.Orientation.BOTTOM_TOP,
                        intArrayOf(Color.WHITE, Color.TRANSPARENT)
                    )
                }.lparams(0, 0)

                val imgChatBg = imageView {
                    id = View.generateViewId()
                    setBackgroundResource(R.drawable.bottom_pannel_blue_bg)
                }.lparams(0, 0)

                // A 37 dp strip that serves as the header's anchor: the back button's start and
                // the title's end and bottom line up with it.
                val lineCanvas = view {
                    id = View.generateViewId()
                }.lparams(matchParent, dip(37))

                btnBack = imageView {
                    id = View.generateViewId()
                    setImageResource(R.drawable.loading_image)
                }.lparams(wrapContent, wrapContent)

                val textTitle = textView {
                    id = View.generateViewId()
                    gravity = Gravity.CENTER_HORIZONTAL
                    textSize = 20f
                    textColorResource = R.color.text_dark_cerulean
                    typeface = getArialRoundedBoldTypeface()
                    setText(R.string.region_reference)
                }

                // With saving disabled, the list does not store or restore its own state, such as
                // its scroll position, across instance-state saves.
                rvCountries = recyclerView {
                    id = View.generateViewId()
                    isSaveEnabled = false
                }.lparams(matchParent, wrapContent)

                applyConstraintSet {
                    // dp converted to pixels for the current density, e.g. 46 dp is 138 px at
                    // density 3.0; used for the list's side and bottom margins.
                    val desiredHorizontalMargin = dip(46)
                    val desiredVerticalMargin = dip(20)

                    imgWhiteGradient {
                        connect(
                            Pair(Side.TOP, Side.TOP) of ConstraintSet.PARENT_ID,
                            Pair(Side.BOTTOM, Side.BOTTOM) of ConstraintSet.PARENT_ID,
                            Pair(Side.START, Side.START) of ConstraintSet.PARENT_ID,
                            Pair(Side.END, Side.END) of ConstraintSet.PARENT_ID
                        )
                    }

                    // Width comes from the start and end links to the parent, and the bottom sits
                    // on the parent's bottom.
                    imgChatBg {
                        connect(
                            Pair(Side.START, Side.START) of ConstraintSet.PARENT_ID,
                            Pair(Side.END, Side.END) of ConstraintSet.PARENT_ID,
                            Pair(Side.BOTTOM, Side.BOTTOM) of ConstraintSet.PARENT_ID
                        )
                    }

                    // Measured from imgChatBg's bottom, so the strip sits 66 dp above the panel's
                    // bottom and moves with it.
                    lineCanvas {
                        connect(
                            Pair(Side.START, Side.START) of ConstraintSet.PARENT_ID margin dip(46),
                            Pair(Side.END, Side.END) of ConstraintSet.PARENT_ID margin dip(46),
                            Pair(Side.BOTTOM, Side.BOTTOM) of imgChatBg.id margin dip(66)
                        )
                    }

                    // No top or bottom link: its vertical position follows the title through the
                    // shared baseline.
                    btnBack {
                        connect(
                            Pair(Side.BASELINE, Side.BASELINE) of textTitle.id,
                            Pair(Side.START, Side.START) of lineCanvas.id
                        )
                    }

                    // The title sits 30dp after the back button and ends at lineCanvas's end.
                    // Its top is 10dp below imgChatBg's top and its bottom is on lineCanvas's
                    // bottom.
                    textTitle {
                        connect(
                            Pair(Side.TOP, Side.TOP) of imgChatBg.id margin dip(10),
                            Pair(Side.BOTTOM, Side.BOTTOM) of lineCanvas.id,
                            Pair(Side.START, Side.END) of btnBack.id margin dip(30),
                            Pair(Side.END, Side.END) of lineCanvas.id
                        )
                    }

                    // The list sits 46 dp from each side and 20 dp above the parent's bottom, with
                    // no top constraint.
                    rvCountries(
                        ChainConstraintsLambda(
                            this,
                            desiredHorizontalMargin,
                            desiredVerticalMargin
                        )
                    )
                }
            }
        }
        // ui.view is the constraintLayout built above, the single top-level view added to ui.
        root = ui.view
        return root
    }
}
