/*
 * Runs the wrapped lambda on every click, ignoring the clicked view.
 */
package app.call.rating

import android.view.View

class ThirdActionClickListener(private val action: () -> Unit) : View.OnClickListener {
    override fun onClick(view: View?) {
        action()
    }
}
