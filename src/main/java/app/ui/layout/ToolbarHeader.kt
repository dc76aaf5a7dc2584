/*
 * Builds a white toolbar header with Anko: a translucent spacer at the top sized for the status
 * bar, then a 60dp row with a back button at the start, a centered title from a string resource
 * and an optional trailing component at the end. createView must run first, because it fills the
 * lateinit references that setStatusBarHeight and the root accessors read.
 */
package app.ui.layout

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.annotation.StringRes
import app.ui.views.backButton
import app.ui.views.getArialRoundedBoldTypeface
import app.ui.views.mountComponent
import com.videochat.olivelite.R
import org.jetbrains.anko.*

class ToolbarHeader(
        @StringRes private val titleResId: Int,
        private val trailingContent: AnkoComponent<Context>? = null
) : AnkoComponent<Context> {

    lateinit var root: View
    // The JvmName renames the property getter so that on the JVM it does not clash with the
    // getRootView() function below, which has the same signature.
    @get:JvmName("rootView") val rootView get() = root
    fun getRootView(): View = root
    lateinit var statusBarBg: View
    lateinit var backButtonView: ImageView

    fun setStatusBarHeight(height: Int) {
        // The cast holds because statusBarBg sits inside the vertical layout, and reassigning
        // layoutParams requests a new layout so the height change shows.
        val lp = statusBarBg.layoutParams as LinearLayout.LayoutParams
        lp.height = height
        statusBarBg.layoutParams = lp
    }

    override fun createView(ui: AnkoContext<Context>): View {
        val parentPadding = ui.ctx.dip(16)
        return with(ui) {
            verticalLayout {
                id = View.generateViewId()
                backgroundColorResource = R.color.white
                statusBarBg = view {
                    id = View.generateViewId()
                    backgroundColorResource = R.color.black_transparency_20
                }.lparams(width = matchParent, height = dip(24))
                frameLayout {
                    id = View.generateViewId()
                    leftPadding = parentPadding
                    rightPadding = parentPadding
                    val size = dip(50)
                    backButtonView = backButton().lparams(width = size, height = size, gravity = Gravity.CENTER_VERTICAL)
                    textView {
                        id = View.generateViewId()
                        textResource = titleResId
                        textColorResource = R.color.text_dark_cerulean
                        textSize = 16f
                        typeface = getArialRoundedBoldTypeface()
                    }.lparams { gravity = Gravity.CENTER }
                    trailingContent?.let { content ->
                        mountComponent(this@frameLayout, content, null).lparams(
                                width = wrapContent,
                                height = wrapContent,
                                gravity = Gravity.END or Gravity.CENTER_VERTICAL
                        )
                    }
                }.lparams(width = matchParent, height = dip(60))
            }.apply { root = ui.view }
        }
    }

}
