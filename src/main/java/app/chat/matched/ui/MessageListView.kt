/*
 * Hosts the chat message RecyclerView inside a bottom-aligned layout with a vertical gradient
 * background. createView assigns the recycler, so it must run before setupRecycler. setupRecycler
 * then attaches a reversed vertical layout manager and smooth-scrolls to position 0 whenever the
 * adapter reports inserted items.
 */
package app.chat.matched.ui

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.recyclerview.v7.recyclerView
import org.jetbrains.anko.relativeLayout

class MessageListView : AnkoComponent<Context> {

  private lateinit var recyclerLayoutManager: LinearLayoutManager
  private lateinit var chatRecycler: RecyclerView
  lateinit var root: View
    private set

  val layoutManager: LinearLayoutManager get() = recyclerLayoutManager

  fun setupRecycler(context: Context, adapter: ChatAdapter) {
    // With reverseLayout, adapter position 0 sits at the bottom edge, so scrolling to 0 brings the
    // bottom of the list into view.
    recyclerLayoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false).apply {
      reverseLayout = true
    }
    adapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
      override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
        // layoutManager returns recyclerLayoutManager, which is set just above, before this
        // observer can fire.
        layoutManager.smoothScrollToPosition(chatRecycler, null, 0)
      }
    })
    chatRecycler.adapter = adapter
    chatRecycler.layoutManager = layoutManager
    chatRecycler.overScrollMode = View.OVER_SCROLL_NEVER
  }

  override fun createView(ui: AnkoContext<Context>): View {
    return with(ui) {
      relativeLayout {
        id = View.generateViewId()
        background = GradientDrawable().apply {
          // BOTTOM_TOP places the first color at the bottom, fading to the second at the top.
          orientation = GradientDrawable.Orientation.BOTTOM_TOP
          colors = intArrayOf(Color.parseColor("#98000000"), Color.parseColor("#00000000"))
        }
        gravity = Gravity.BOTTOM

        chatRecycler = recyclerView {
          // With saving disabled, the recycler's scroll position is not restored through the view
          // hierarchy's saved state.
          isSaveEnabled = false
          id = View.generateViewId()
          backgroundColor = Color.TRANSPARENT
        }.lparams(width = matchParent, height = matchParent)
      }
        .apply {
          root = this
        }
    }
  }
}
