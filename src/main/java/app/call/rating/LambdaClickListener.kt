/*
 * Wraps a lambda as a click listener and ignores the clicked view.
 */
package app.call.rating

import android.view.View

class LambdaClickListener(private val callback: () -> Unit) : View.OnClickListener {
    override fun onClick(v: View?) = callback()
}
