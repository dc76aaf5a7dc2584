/*
 * Creates a grid of 3 rows by 4 columns that fills its parent, and exposes it as gridLayout so
 * cells can be added after createView.
 */
package app.chat.gift

import android.view.View
import android.view.ViewGroup
import android.widget.GridLayout
import androidx.fragment.app.Fragment
import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.gridLayout
import org.jetbrains.anko.matchParent

class GridPanelUi : AnkoComponent<Fragment> {

    lateinit var root: View
    lateinit var gridLayout: GridLayout

    override fun createView(ui: AnkoContext<Fragment>): View {
        val layout = with(ui) {
            gridLayout {
                id = View.generateViewId()

                // The grid is stored in the field as soon as it exists, before its properties are
                // set.
                this@GridPanelUi.gridLayout = this

                // ALIGN_BOUNDS aligns the children by their raw view edges rather than by their
                // margins.
                alignmentMode = GridLayout.ALIGN_BOUNDS

                rowCount = 3
                columnCount = 4

                layoutParams = ViewGroup.LayoutParams(matchParent, matchParent)
            }
        }

        root = ui.view

        return layout
    }
}
