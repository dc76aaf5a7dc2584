/*
 * Logs one Amplitude event, with the type and parameters fixed at construction, on every send
 * call.
 */
package app.analytics

import com.amplitude.api.Amplitude
import org.json.JSONObject

class AmplitudeEventSender(
    private val eventType: String?,
    private val params: JSONObject?
) {

    fun send() {
        with(Amplitude.getInstance()) {
            logEvent(eventType, params)
        }
    }

}
