/*
 * Builds a view made of a single ProgressBar, with nothing for a caller to fill in.
 */
package app.chat.message.ui

import android.view.View
import android.view.ViewGroup
import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.progressBar

class PlaceholderUi : AnkoComponent<ViewGroup> {
    private lateinit var root: View

    override fun createView(ui: AnkoContext<ViewGroup>): View {
        with(ui) {
            progressBar {
                id = View.generateViewId()
            }
        }
        // root keeps the progress bar built above.
        root = ui.view
        return root
    }
}
