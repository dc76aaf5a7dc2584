/*
 * Builds the web content layout in code with Anko: a pale gray frame holding a WebView pushed down
 * 75 dp and a blue banner header laid over the top. Both views are stored in fields so the
 * fragment can load pages and wire the back button after createView runs.
 */
package d.a.a.a.a.webcontent

import android.content.Context
import android.view.View
import android.webkit.WebView
import app.ui.views.mountComponent as component
import app.ui.layout.BlueBannerComponent
import com.videochat.olivelite.R
import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.backgroundColorResource
import org.jetbrains.anko.dip
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.webView
import org.jetbrains.anko.wrapContent

class WebContentUi(private val titleRes: Int)
    : AnkoComponent<Context> {

    /**
     * Set only inside createView; reading either field earlier throws.
     */
    lateinit var webView: WebView
    lateinit var headerView: BlueBannerComponent

    override fun createView(ui: AnkoContext<Context>) =
            with(ui) {

                frameLayout {

                    id = View.generateViewId()

                    backgroundColorResource = R.color.pale_gray
                    // web view
                    webView {
                        id = View.generateViewId()
                        this@WebContentUi.webView = this
                    }.lparams(matchParent, wrapContent) {
                        // Leaves room for the banner, which sits at the top of the same frame.
                        topMargin = dip(75)
                    }
                    // Added after the web view, so it is drawn above it.
                    component(BlueBannerComponent(titleRes)) {
                        this@WebContentUi.headerView = this
                    }.lparams(matchParent, wrapContent)
                }
                // Returns the root frame built within this AnkoContext.
                view
            }
}
