/*
 * Wraps a lambda as a click listener, and each click runs it whatever view was clicked.
 */
package app.call.rating

import android.view.View

class ConfirmClickListener(
  private val onClickAction: () -> Unit
) : View.OnClickListener {
  override fun onClick(v: View) {
    onClickAction()
  }
}
