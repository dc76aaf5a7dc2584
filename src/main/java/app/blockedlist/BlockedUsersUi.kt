/*
 * Builds the blocked-users screen in code with Anko: a toolbar header on top, an empty-state view
 * and a list that share the space below it, and a looping loading animation centred over them.
 * createView fills the public view fields that the fragment reads later. setupRecycler then
 * attaches the given adapter, a vertical layout manager and row dividers to the list, so it must
 * run after createView.
 */
package app.blockedlist

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.blocked.empty.EmptyBlockedUi
import app.blocked.row.BlockedUsersAdapter
import app.ui.views.mountComponent
import app.ui.views.setVisible
import app.ui.layout.ToolbarHeader
import app.recycler.decor.DividerDecoration
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable
import com.videochat.olivelite.R
import org.jetbrains.anko.dip
import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.alignParentBottom
import org.jetbrains.anko.below
import org.jetbrains.anko.centerInParent
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.recyclerview.v7.recyclerView
import org.jetbrains.anko.horizontalMargin
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.wrapContent

class BlockedUsersUi : AnkoComponent<Context> {

    /**
     * Every lateinit view field here is set only inside createView; reading one earlier throws.
     */
    lateinit var headerView: ToolbarHeader

    lateinit var listEmptyView: EmptyBlockedUi
    /**
     * Holds the header's generated id so that siblings can be placed below it.
     */
    var headerId = 0

    lateinit var blockedUsersRecycler: RecyclerView

    lateinit var loadingImageView: LottieAnimationView

    lateinit var root: View

    override fun createView(ui: AnkoContext<Context>): View {
        val relativeLayout = with(ui) {
            relativeLayout {
                id = View.generateViewId()

                // The id is generated before the header is mounted so that the views added after
                // it can refer to it.
                headerId = View.generateViewId()
                mountComponent(ToolbarHeader(titleResId = R.string.blocked_list_title)) {
                    root.id = headerId
                    headerView = this
                }.lparams(matchParent, wrapContent)

                mountComponent(EmptyBlockedUi()) {
                    listEmptyView = this
                    // Starts hidden; the fragment shows it only when the list comes back empty.
                    setVisible(root, false)
                }.lparams(matchParent, wrapContent) {
                    below(headerId)
                    topMargin = dip(6)
                    // The empty view and the list cover the same area, from below the header to
                    // the bottom, and the fragment shows only one at a time.
                    alignParentBottom()
                }

                blockedUsersRecycler = recyclerView {
                    id = View.generateViewId()
                }.lparams(matchParent, wrapContent) {
                    alignParentBottom()
                    below(headerId)
                    horizontalMargin = dip(31)
                }
                // Added last, so in the RelativeLayout it is drawn on top of the list and the
                // empty view.
                loadingImageView = ankoView({ LottieAnimationView(it) }, theme = 0) {
                    id = View.generateViewId()
                    setAnimation(R.raw.loading_animation)
                    // Loops until the fragment cancels it when loading stops.
                    repeatCount = LottieDrawable.INFINITE
                    repeatMode = LottieDrawable.RESTART
                }.lparams(dip(33), dip(32.7f)) {
                    centerInParent()
                }
            }
        }
        // Kept so that setupRecycler can take a context from it.
        root = ui.view
        return relativeLayout
    }

    fun setupRecycler(adapter: BlockedUsersAdapter) {
        val layoutManager = LinearLayoutManager(root.context, RecyclerView.VERTICAL, false)
        // 1px-by-1dp gray line between rows
        val divider = ColorDrawable().apply {
            color = Color.parseColor("#d3d3d3")
            setBounds(0, 0, blockedUsersRecycler.dip(1), blockedUsersRecycler.dip(1))
        }
        // The decoration is added before the adapter and layout manager are set.
        blockedUsersRecycler.addItemDecoration(DividerDecoration(divider))
        blockedUsersRecycler.adapter = adapter
        blockedUsersRecycler.layoutManager = layoutManager
        // Turns off the overscroll edge effect at the ends of the list.
        blockedUsersRecycler.overScrollMode = View.OVER_SCROLL_NEVER
    }

}
