package app.call.rating

import android.view.View

/**
 * Runs the given callback on every click and ignores the clicked view.
 * Turns a plain lambda into a View.OnClickListener and ignores the view argument.
 */
class ActionClickListener(
    private val callback: () -> Unit
) : View.OnClickListener {

    override fun onClick(view: View) {
        callback()
    }
}
