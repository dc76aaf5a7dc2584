/*
 * Animates the input hint as if it were being typed. Every 50 ms it writes a longer prefix on the
 * main thread, until the input holds non-blank text or the shared cycles counter reaches
 * maxCycles. It then restores the full hint.
 */
package app.chat.messages

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

/**
 * Types the input hint letter by letter while the input is blank, for at most [maxCycles] rounds.
 */
class TypeMessageAnimation(
  private val layout: InputTextLayout,
  private val cycles: Ref.IntRef,
  private val maxCycles: Int
) {
  suspend fun startTypeMessageAnimation() {
    var position = 0
    while (layout.editText.text.toString().isBlank() && cycles.element < maxCycles) {
      position++
      if (position < layout.inputMessageHint.length && layout.inputMessageHint[position] == ' ') {
        position++
      }
      if (position > layout.inputMessageHint.length) {
        position = 0
        cycles.element++
        delay(1500)
      }
      delay(50)

      withContext(Dispatchers.Main) {
        layout.editText.hint = layout.inputMessageHint.substring(0, position)
      }
    }

    withContext(Dispatchers.Main) {
      layout.editText.hint = layout.inputMessageHint
    }

  }
}
