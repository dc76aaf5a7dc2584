/*
 * Builds the login screen's layout as a white LinearLayout holding a toolbar header, and exposes
 * both views so the fragment can add the WebView and wire up the header.
 */
package app.instagram.login

import android.view.View
import android.widget.LinearLayout
import app.ui.views.mountComponent
import app.ui.layout.ToolbarHeader
import com.videochat.olivelite.R
import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.wrapContent
import org.jetbrains.anko.backgroundColorResource

class InstagramLoginUi : AnkoComponent<InstagramLoginFragment> {

    /**
     * Assigned while createView runs; the fragment appends the WebView here.
     */
    lateinit var root: LinearLayout

    /**
     * Captured in the mount block; the fragment uses its back button and status bar height.
     */
    lateinit var headerComponent: ToolbarHeader

    override fun createView(ui: AnkoContext<InstagramLoginFragment>): View =
        with(ui) {
            linearLayout {
                id = View.generateViewId()
                root = this

                backgroundColorResource = R.color.white

                mountComponent(ToolbarHeader(R.string.edit_profile_title)) {
                    headerComponent = this
                }.lparams(width = matchParent, height = wrapContent)
            }
        }
}
