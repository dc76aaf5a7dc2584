/*
 * Forwards each non-null loading flag to MessagesFragment.setLoading and drops null values.
 */
package app.chat.messages

import androidx.lifecycle.Observer

class FlagObserver(
  private val fragment: MessagesFragment
) : Observer<Boolean?> {

  override fun onChanged(value: Boolean?) {
    if (value != null) {
      fragment.setLoading(value)
    }
  }
}
