/*
 * Shared click listener that ignores every click it receives.
 */
package app.ui.views

import android.view.View

internal object NoOpCircleClickListener : View.OnClickListener {
    override fun onClick(view: View?) {
        /* noop */
    }
}
