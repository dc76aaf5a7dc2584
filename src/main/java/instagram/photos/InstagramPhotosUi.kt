/*
 * Builds the photo screen's layout in code: a toolbar header above a three-column grid. The
 * fragment reads headerComponent and recyclerView only after createView has run, so those lateinit
 * fields must not be touched earlier. The list is pulled 40dp up under the header and given 40dp
 * of list padding. The header is then raised to the front so it draws over the top of the list.
 */
package instagram.photos

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.instagram.photos.ui.SpacingDecoration
import app.ui.layout.ToolbarHeader
import app.ui.views.mountComponent
import app.util.DpUtil
import utils.UiUtils
import com.videochat.olivelite.R
import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.below
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.recyclerview.v7.recyclerView
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.wrapContent

class InstagramPhotosUi : AnkoComponent<Context> {

    lateinit var headerComponent: ToolbarHeader
    lateinit var recyclerView: RecyclerView
    lateinit var rootView: View

    override fun createView(ui: AnkoContext<Context>): View {
        val layout = ui.relativeLayout {
            id = View.generateViewId()
            UiUtils.setBackgroundColorRes(this, R.color.input_data_background)

            // Assigned here so that later lines can place the list below the header's root view
            // and bring that view to the front.
            mountComponent(ToolbarHeader(R.string.instagram_photos_title)) {
                headerComponent = this
            }.lparams(width = matchParent, height = wrapContent)

            recyclerView {
                id = View.generateViewId()
                overScrollMode = View.OVER_SCROLL_NEVER
                UiUtils.setListPadding(this, UiUtils.dpToPx(context, 40))
                // Lets items scroll through the padding area instead of being cut off at its edge.
                clipToPadding = false
            }.lparams(width = matchParent, height = matchParent) {
                // Pulls the list 40dp up so its top overlaps the header; the bringToFront call
                // below keeps the header drawn over it.
                topMargin = -UiUtils.dpToPx(context, 40)
                marginStart = UiUtils.dpToPx(context, 32)
                marginEnd = UiUtils.dpToPx(context, 32)
                below(headerComponent.getRootView())
            }.let {
                recyclerView = it
                recyclerView.layoutManager = GridLayoutManager(it.context, 3).apply {
                    spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                        // Item view types 0, 1 and 3 take the whole row
                        override fun getSpanSize(position: Int): Int {
                            // Every other type takes one of the three spans, so those items sit
                            // three to a row. With no adapter attached the type is null, which
                            // also gives one span.
                            val type = recyclerView.adapter?.getItemViewType(position)
                            return if (type == 0 || type == 1 || type == 3)
                                3
                            else
                                1
                        }
                    }
                }
                recyclerView.addItemDecoration(SpacingDecoration(DpUtil.dpToPx(5, recyclerView.context)))
            }

            // Raised after the list is added, because a later child draws on top and would
            // otherwise cover the header.
            headerComponent.getRootView().bringToFront()
        }
        rootView = ui.view
        return layout
    }
}
