/*
 * Observes a nullable Boolean for MessagesFragment and ignores null values.
 */
package app.chat.messages

import androidx.lifecycle.Observer

class VideoCallObserver(
  private val fragment: MessagesFragment
) : Observer<Boolean?> {

  override fun onChanged(value: Boolean?) {
    if (value != null) {
      val inputLayout = fragment.createComponent().inputTextLayout
    }
  }
}
