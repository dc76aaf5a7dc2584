/*
 * Applies each observed non-null value, truncated to an Int, as the height of the status bar
 * background in the fragment component.
 */
package app.chat.messages

import android.widget.LinearLayout
import androidx.lifecycle.Observer

class StatusBarHeightObserver<T>(private val fragment: MessagesFragment) : Observer<T> {
    override fun onChanged(value: T) {
        value?.let {
            // Throws ClassCastException if T is not a Number; a value such as 24.7 becomes 24.
            val height = (it as Number).toInt()
            val component = fragment.createComponent()
            component.statusBarBg.layoutParams =
                (component.statusBarBg.layoutParams as LinearLayout.LayoutParams).apply {
                    this.height = height
                }
        }
    }
}
