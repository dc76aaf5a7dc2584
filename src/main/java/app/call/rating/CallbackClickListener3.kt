/*
 * Adapts a no-argument Kotlin lambda into a View click listener, ignoring the clicked view.
 */
package app.call.rating

import android.view.View

class CallbackClickListener3(private val callback: () -> Unit) : View.OnClickListener {
    override fun onClick(v: View?) {
        callback()
    }
}
