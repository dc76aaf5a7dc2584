package app.call.rating

import android.view.View

/**
 * Turns a plain lambda into a View.OnClickListener and ignores the view argument.
 */
class ActionClickListener(private val callback: () -> Unit) : View.OnClickListener {
    override fun onClick(v: View?) = callback()
}
