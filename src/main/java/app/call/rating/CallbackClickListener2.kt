/*
 * Turns a no-argument lambda into a click listener that ignores the clicked view.
 */
package app.call.rating

import android.view.View

class CallbackClickListener2(private val callback: () -> Unit) : View.OnClickListener {
    override fun onClick(v: View?) = callback()
}
