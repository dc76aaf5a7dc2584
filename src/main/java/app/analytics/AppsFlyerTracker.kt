/*
 * Sends each event to AppsFlyer, turning its JSON parameters into a map; context comes from
 * BaseAnalyticsGateway.
 */
package app.analytics

import com.appsflyer.AppsFlyerLib
import org.json.JSONObject

class AppsFlyerTracker : BaseAnalyticsGateway() {

    override fun sendEvent(event: String, params: JSONObject) {
        AppsFlyerLib.getInstance().logEvent(
            context,
            event,
            toMap(params)
        )
    }

    private fun toMap(params: JSONObject): Map<String, Any> {
        val map = HashMap<String, Any>()
        // getString stores every value as text, so numbers and booleans arrive as strings.
        params.keys().forEach { map[it] = params.getString(it) }
        return map
    }

}
