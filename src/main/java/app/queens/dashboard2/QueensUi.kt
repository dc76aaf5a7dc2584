/*
 * Builds the dashboard view with Anko: a frame with a background colour holds a two-column grid
 * RecyclerView that fills it. A reference to that RecyclerView is kept in recyclerView.
 */
package app.queens.dashboard2

import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.videochat.olivelite.R
import app.ui.views.dp
import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.bottomPadding
import org.jetbrains.anko.dip
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.leftPadding
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.recyclerview.v7.recyclerView
import org.jetbrains.anko.rightPadding
import org.jetbrains.anko.topPadding

class QueensUi : AnkoComponent<QueensDashboardFragment> {

    /**
     * Only createView sets this field, so reading it before createView runs throws
     * UninitializedPropertyAccessException.
     */
    lateinit var recyclerView: RecyclerView

    override fun createView(ui: AnkoContext<QueensDashboardFragment>) = with(ui) {
        frameLayout {
            // Generated IDs are unique at runtime, and Android needs a view ID to save and restore
            // that view's state.
            id = View.generateViewId()
            backgroundResource = R.color.open_chat_bg
            recyclerView {
                id = View.generateViewId()
                layoutManager = GridLayoutManager(context, 2)
                // With clipToPadding off, tiles scroll through the top and bottom padding instead
                // of being cut off at its edge.
                clipToPadding = false
                topPadding = dip(10)
                bottomPadding = dip(20)
                leftPadding = dp(2)
                rightPadding = dp(2)
            }.apply {
                recyclerView = this
            }.lparams(matchParent, matchParent)
        }
    }
}
