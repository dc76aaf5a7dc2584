/*
 * Runs its lambda on every click and never reads the view.
 */
package app.call.rating

import android.view.View

class InvokeClickListener(private val callback: () -> Unit) : View.OnClickListener {
    override fun onClick(v: View?) = callback()
}
