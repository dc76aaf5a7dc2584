/*
 * Builds a full-size content container with the companion's fixed id, plus an unclickable frame
 * above it that is 40dp from the top and wraps its height. Only the content container is kept in a
 * field; the top frame is reachable only through the view tree.
 */
package app.ui.screens

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.dip
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.wrapContent

class OverlayLayout : AnkoComponent<Context> {
  override fun createView(ui: AnkoContext<Context>): View {
    ui.frameLayout {
      id = View.generateViewId()

      this@OverlayLayout.contentLayout = frameLayout {
        id = CONTAINER_ID
      }.lparams(width = matchParent, height = matchParent)

      frameLayout {
        id = View.generateViewId()
        isClickable = false
        isFocusable = false
      }.lparams {
        width = matchParent
        height = wrapContent
        topMargin = dip(40)
      }
    }
    return ui.view
  }

  companion object {
    /**
     * Distinct from AlertLayout's id, since each comes from its own generateViewId call.
     */
    val CONTAINER_ID = View.generateViewId()
  }

  lateinit var contentLayout: FrameLayout

}
