/*
 * Mutable flags injected into HealthAnalyticsImpl, which reads only enabled and inCall.
 */
package app.data.prefs

class AnalyticsState {

    var status: String? = null

    var inCall = false

    var paused = false

    var enabled = false

    var inMatching = false
}
