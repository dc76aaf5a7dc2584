/*
 * Runs the given lambda on each click and ignores the view argument.
 */
package app.call.rating

import android.view.View

class ContinueClickListener(private val callback: () -> Unit) : View.OnClickListener {
    override fun onClick(v: View?) = callback()
}
