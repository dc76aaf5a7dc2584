/*
 * Exposes the app configuration as a flow, an admob-enabled StateFlow, a job and a refresh
 * trigger.
 */
package app.settings

import app.settings2.AppConfig
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow

interface AppConfigGateway {
    val job: Job?
    val configUpdates: Flow<AppConfig>
    val admobEnabledFlow: StateFlow<Boolean>
    fun refresh()
}
