/*
 * Forwards every click to the given action, ignoring the clicked view.
 */
package app.call.rating

import android.view.View

class CallbackClickListener4(@JvmField val action: () -> Unit) : View.OnClickListener {
    override fun onClick(v: View?) {
        action.invoke()
    }
}
