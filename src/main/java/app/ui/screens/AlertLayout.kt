/*
 * Builds a root frame holding two full-width frames. The first is a full-size content container
 * with the companion's fixed id. The second is an alert container added after it, so it draws on
 * top; it wraps its height and sits 40dp from the top. createView must run before either lateinit
 * field is read.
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

class AlertLayout : AnkoComponent<Context> {
  override fun createView(ui: AnkoContext<Context>): View {
    ui.frameLayout {
      id = View.generateViewId()

      this@AlertLayout.contentLayout = frameLayout {
        id = CONTAINER_ID
      }.lparams(width = matchParent, height = matchParent)

      this@AlertLayout.alertContainer = frameLayout {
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
     * Generated once, when the companion is first used, and shared by every instance.
     */
    val CONTAINER_ID = View.generateViewId()
  }

  lateinit var alertContainer: FrameLayout
  lateinit var contentLayout: FrameLayout

}
