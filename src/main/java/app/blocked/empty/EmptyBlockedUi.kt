/*
 * Shows the empty state of the blocked list: a text label centred in a RelativeLayout, with an
 * image stacked just above it and centred horizontally. The root is only set once createView has
 * run.
 */
package app.blocked.empty

import android.content.Context
import android.view.View

import com.videochat.olivelite.R

import app.ui.views.getArialRoundedBoldTypeface

import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.above
import org.jetbrains.anko.centerHorizontally
import org.jetbrains.anko.centerInParent
import org.jetbrains.anko.dip
import org.jetbrains.anko.imageView
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textView
import org.jetbrains.anko.wrapContent

class EmptyBlockedUi : AnkoComponent<Context> {
    /**
     * Assigned only at the end of createView, so reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var root: View
    override fun createView(ui: AnkoContext<Context>): View = with(ui) {
        relativeLayout {
            id = View.generateViewId()
            // Made before the image is built so that above(textId) can refer to the text view,
            // which only takes this id further down.
            val textId = View.generateViewId()
            imageView(R.drawable.blocked_empty_image).lparams(wrapContent, wrapContent) {
                // assigns a new id to the enclosing layout, not to the image
                id = View.generateViewId()
                above(textId)
                centerHorizontally()
                bottomMargin = context.dip(29.2f)
            }
            textView(R.string.blocked_list_empty) {
                id = textId
                textSize = 20f
                textColorResource = R.color.text_blue_lagoon
                typeface = getArialRoundedBoldTypeface()
            }.lparams(wrapContent, wrapContent) {
                centerInParent()
            }
        }.also { root = view }
    }
}
