/*
 * Adapts a no-argument lambda into a View click listener, ignoring the view.
 */
package app.chat.gift

import android.view.View

class ActionClickListener2 (val action: () -> Unit): View.OnClickListener {
    override fun onClick(v: View?) {
        action.invoke()
    }
}
