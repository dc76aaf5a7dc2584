/*
 * Stacks the gift panel vertically: a header, then a pager that takes the leftover height, then
 * the footer. Each mounted sub-component is stored in a field, so the header, pager and footer are
 * reachable through this object once createView returns.
 */
package app.chat.gift

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import androidx.viewpager.widget.ViewPager
import app.ui.views.mountComponent
import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.dip
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.support.v4.viewPager
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.verticalPadding

class GiftPanelUi : AnkoComponent<Context> {

    lateinit var root: View
    lateinit var header: GiftHeaderUi

    lateinit var viewPager: ViewPager

    lateinit var footer: EmojiFooterUi

    override fun createView(ui: AnkoContext<Context>) = with(ui) {
        val layout = verticalLayout {
            id = View.generateViewId()

            verticalPadding = dip(15)

            // These LinearLayout params replace whatever params the mounted view had, which fixes
            // the header at 36 dp.
            mountComponent(this, GiftHeaderUi()) { header = this }.layoutParams =
                LinearLayout.LayoutParams(matchParent, dip(36))

            // A weight of 1 gives the pager the height that remains after the fixed-height header
            // and footer.
            viewPager = viewPager {
                id = View.generateViewId()
                overScrollMode = View.OVER_SCROLL_NEVER
            }.lparams(matchParent, matchParent) { weight = 1f }

            // The footer uses the same height for itself and its rounded buttons
            val footerHeight = dip(33)
            mountComponent(this, EmojiFooterUi(footerHeight)) { footer = this }.layoutParams =
                LinearLayout.LayoutParams(matchParent, footerHeight)
        }

        // root is taken from the context's view and is assigned only here.
        root = ui.view

        layout
    }
}
