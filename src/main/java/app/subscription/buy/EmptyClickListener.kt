/*
 * A single shared click listener that accepts any click and does nothing.
 */
package app.subscription.buy

import android.view.View

/**
 * Пустой [View.OnClickListener]
 */
internal object EmptyClickListener : View.OnClickListener {
    override fun onClick(view: View) {}
}
