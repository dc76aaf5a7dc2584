/*
 * Defines how image collection is started, with optional text and a call type whose value is the
 * string sent, and how it is stopped.
 */
package app.data.matching

import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.channels.ReceiveChannel
import java.io.File

interface AdultDetectRepository {
   fun startCollection(textContent: String?, callType: CallType): ReceiveChannel<CancellableContinuation<File>>
   fun stopCollection()

   enum class CallType(val value: String) {
      MATCHING("matching"),
      DIRECT_CALL("directCall"),
   }
}
