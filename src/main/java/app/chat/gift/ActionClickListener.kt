/*
 * Adapts a no-argument lambda into a View click listener, ignoring which view was clicked.
 */
package app.chat.gift

import android.view.View

class ActionClickListener(private val action: ()->Unit) : View.OnClickListener {
    override fun onClick(v: View?) {
        action()
    }
}
