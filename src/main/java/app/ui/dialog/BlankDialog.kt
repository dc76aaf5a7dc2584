/*
 * Shows a dialog whose only content is a LoadingUi view built with Anko. inflateView clears
 * anything already in the container before it adds that view. If the fragment has no context,
 * nothing is added.
 */
package app.ui.dialog

import android.view.ViewGroup
import app.call.rating.LoadingUi
import app.ui.dialog2.BaseDialog
import org.jetbrains.anko.AnkoContext

class BlankDialog : BaseDialog() {
    private var ui: LoadingUi? = null

    /**
     * The tag comes from the runtime class name, so a subclass would get its own tag.
     */
    override val dialogTag: String = this::class.java.simpleName

    override fun inflateView(viewGroup: ViewGroup) {
        context?.run {
            val aContext = AnkoContext.Companion.create(this, viewGroup, false)

            LoadingUi().also { ui = it }.run {
                val view = createView(aContext)

                viewGroup.run {
                    removeAllViews()
                    addView(view)
                }
            }
        }
    }

    override fun onTeardown() {
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
