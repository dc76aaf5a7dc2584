package app.call.rating

import android.view.View

/**
 * Adapts a no-argument lambda to a click listener; the clicked view is ignored.
 * Runs onClickAction on every click; the clicked view is ignored.
 */
class CancelClickListener(private val callback: () -> Unit) : View.OnClickListener {
    override fun onClick(v: View?) = callback()
}
